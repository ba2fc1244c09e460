package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager: hands on to the framework's fragment manager.
 */
public class FragmentManager {
    private final android.app.FragmentManager fragmentManager;

    public FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** Shows the fragment in the container view, in place of what the container showed. */
    public void replace(int containerViewId, Fragment fragment) {
        fragmentManager.beginTransaction().replace(containerViewId, fragment).commitNowAllowingStateLoss();
    }

    /** Takes the container's fragment away. */
    public void clear(int containerViewId) {
        android.app.Fragment shown = fragmentManager.findFragmentById(containerViewId);
        if (shown != null) {
            fragmentManager.beginTransaction().remove(shown).commitNowAllowingStateLoss();
        }
    }
}
