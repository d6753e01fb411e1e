/*
 * Static fallbacks for FragmentHost: each ignores its host argument and returns null,
 * Boolean.FALSE or false, or does nothing.
 */
package panel;

import androidx.fragment.app.Fragment;

public final class FragmentDefaults {
    public static Fragment defaultFragment(FragmentHost host) {
        return null;
    }

    public static Boolean defaultBoolean(FragmentHost host) {
        return Boolean.FALSE;
    }

    public static boolean defaultFlag(FragmentHost host) {
        return false;
    }

    public static void doNothing(FragmentHost host) {}
}
