package android.support.v7.preference;

/**
 * Stand-in for the support library's Preference, for the one member this app uses: the change
 * listener, whose onPreferenceChange(newValue) returns whether the change is kept. It gets only the
 * new value: the settings screen hands the framework preferences' changes on to it.
 */
public class Preference {
    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Object newValue);
    }
}
