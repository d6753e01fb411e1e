package util;

import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;

/**
 * The shared-element transition of an image between two screens: its bounds, clip, transform and
 * image matrix change together.
 */
public class SharedImageTransition extends TransitionSet {
    public SharedImageTransition() {
        setOrdering(ORDERING_TOGETHER);
        addTransition(new ChangeBounds());
        addTransition(new ChangeClipBounds());
        addTransition(new ChangeTransform());
        addTransition(new ChangeImageTransform());
    }
}
