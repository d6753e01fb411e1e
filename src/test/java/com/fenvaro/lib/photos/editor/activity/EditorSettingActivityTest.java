/*
 * Drives the save-settings screen in Robolectric, once opened from the home settings with the
 * White theme and once from an intent carrying a format, quality and style. The theme test passes
 * from the home screen's theme dialog to its image-settings button, then starts the settings
 * activity with the intent home launched, so the chosen style travels the real path. The theme
 * test changes the launcher's static editor style, so the @After hook puts it back to "default"
 * before any other test runs.
 */
package com.fenvaro.lib.photos.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.R;

import kx.photo.editor.effect.activity.HomeSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Save settings: a picked format and quality go to the prefs at once and back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class EditorSettingActivityTest {

    /**
     * Lays out the list at 480x800 and drains the main looper so rows exist before clicking;
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, and
     * the click would then throw.
     */
    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @After
    public void resetStyle() {
        // The style is static and outlives the test, so without this reset the White theme would
        // leak into pickedFormatAndQualityAreKeptAndReturned and any later test.
        PhotoEditorLauncher.setEditorStyle("default");
    }

    @Test
    public void theWhiteStyleChosenAtHomeKeepsTheTextReadable() {
        // home's settings: the White theme, then the image settings
        HomeSettingActivity home = Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
        home.findViewById(R.id.ll_setting_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_white).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_theme_ok).performClick();
        home.findViewById(R.id.ll_setting_image).performClick();
        // getNextStartedActivity hands over the exact intent home fired, so the settings screen
        // sees whatever style extra the theme choice put there.
        EditorSettingActivity settings = Robolectric.buildActivity(EditorSettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        int background = ((ColorDrawable) settings.settingLayout.getBackground()).getColor();
        assertEquals(Color.WHITE, background);
        // dark text on the white screen (it was white on white)
        for (int text : new int[]{settings.titleText.getCurrentTextColor(), settings.formatLabel.getCurrentTextColor(), settings.qualityLabel.getCurrentTextColor()}) {
            assertNotEquals(background, text);
            // A channel sum under 384 means the average channel is below 128, i.e. dark text:
            // black sums to 0 and passes, white sums to 765 and fails. The hex colour is the
            // failure message.
            assertTrue(Integer.toHexString(text), Color.red(text) + Color.green(text) + Color.blue(text) < 3 * 128);
        }
    }

    @Test
    public void pickedFormatAndQualityAreKeptAndReturned() {
        Intent in = new Intent().putExtra("save_image_format", "JPEG").putExtra("save_image_quality", 100)
                .putExtra("key_style_type", "default");
        EditorSettingActivity activity = Robolectric.buildActivity(EditorSettingActivity.class, in).setup().get();
        // Row 1 of each list is picked, starting from JPEG and 100, so the asserts below show both
        // values moved to PNG and 60.
        click(activity.formatRecycler, 1);
        click(activity.qualityRecycler, 1);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("PNG", prefs.getString("save_image_format", null));
        assertEquals(60, prefs.getInt("save_image_quality", 0));

        // Going back is what sets the result, so the result code and extras are read only after
        // this call.
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent out = shadow.getResultIntent();
        assertTrue(out.getBooleanExtra("isChange", false));
        assertEquals("PNG", out.getStringExtra("save_image_format"));
        assertEquals(60, out.getIntExtra("save_image_quality", 0));
    }
}
