package android.support.v7.preference;

/**
 * Stand-in for the support library's Preference, for the one member this app uses: the change
 * listener b, whose a(newValue) returns whether the change is kept. The settings screen hands the
 * framework preferences' changes on to it.
 */
public class Preference {
    public interface b {
        boolean a(Object newValue);
    }
}
