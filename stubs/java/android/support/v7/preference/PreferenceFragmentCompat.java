package android.support.v7.preference;

/**
 * Stand-in for the support library's PreferenceFragmentCompat: the framework's PreferenceFragment
 * does the work.
 */
public abstract class PreferenceFragmentCompat extends android.preference.PreferenceFragment {
}
