/*
 * Contract for something that reports activity, exposes a fragment and flag, and dismisses.
 */
package panel;

import androidx.fragment.app.Fragment;

public interface FragmentHost {
    boolean isActive();
    Fragment getFragment();
    Boolean getExpandedFlag();
    void dismiss();
}
