/*
 * Robolectric test of shareMediaList from a fragment, which shares two, one and zero content URIs
 * and reads what the host activity was asked to start. Each share is wrapped in a chooser, so the
 * test unwraps the send intent from EXTRA_INTENT before checking its action and streams.
 */
package app.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing from the gallery: one item goes as a single stream, several as a list, none not at all. */
@RunWith(RobolectricTestRunner.class)
public class GalleryExtKtTest {
    private static Fragment attached(FragmentActivity activity) {
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment before it returns, so the share calls run on an attached
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        return fragment;
    }

    @Test
    public void sharesOneOrManyAndNothingForAnEmptyList() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = attached(activity);
        Uri a = Uri.parse("content://media/external/images/media/1");
        Uri b = Uri.parse("content://media/external/images/media/2");

        GalleryExtKtKt.shareMediaList(fragment, new ArrayList<>(Arrays.asList(a, b)), "image/*");
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // the latest share.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        GalleryExtKtKt.shareMediaList(fragment, new ArrayList<>(Arrays.asList(a)), "image/*");
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(a, send.getParcelableExtra(Intent.EXTRA_STREAM));

        GalleryExtKtKt.shareMediaList(fragment, new ArrayList<>(), "image/*");
        // An empty list starts nothing, which leaves the queue empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
