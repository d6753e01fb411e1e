/*
 * Robolectric tests for HomeSettingActivity, reached either through the home toolbar's navigation
 * button or built directly. A theme choice is stored in the default shared preferences and pushed
 * into the static style of PhotoEditorLauncher and FileUtils. The image row makes a round trip
 * through EditorSettingActivity, whose result is handed back to settings by hand. After each test,
 * resetLauncher returns both static styles to plain values.
 */
package kx.photo.editor.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.lib.photos.editor.PhotoEditorLauncher;
import com.fenvaro.lib.photos.editor.ResourceIds;
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;
import java.util.ArrayList;
import kx.photo.editor.effect.R;
import kx.photo.editor.effect.RuntimePermissions;
import kx.photo.editor.effect.view.ThemeDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import util.FileUtils;

/** The settings screen's rows, as opened from the home toolbar. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingActivityTest {

  /**
   * Restores both classes' static style and follow-system flag to the values the other tests
   * assume; for example, rowsOpenTheirScreens expects "key_style_type" to be "default".
   */
  @After
  public void resetLauncher() {
    PhotoEditorLauncher.setEditorStyle("default");
    PhotoEditorLauncher.setFollowSystem(false);
    FileUtils.setEditorStyle("default");
    FileUtils.setFollowSystem(false);
  }

  /**
   * Grants only media access, which is enough for toEditorBtn to open the picker; camera access is
   * not needed here.
   */
  private static HomeActivity startHome() {
    shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(RuntimePermissions.getMediaStorePermissions());
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }

  /** The settings, as the home toolbar's navigation button opens them. */
  private static HomeSettingActivity openSettings(HomeActivity home) {
    // The navigation button has no id, so every ImageButton child of the toolbar is clicked.
    Toolbar toolbar = home.findViewById(R.id.toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
    }
    // Settings is built from the intent home actually started, so it sees the same extras a real
    // launch would.
    Intent intent = shadowOf(home).getNextStartedActivity();
    return Robolectric.buildActivity(HomeSettingActivity.class, intent).setup().get();
  }

  @Test
  public void theChosenThemeIsShownAndEditedInAfterARestart() {
    HomeSettingActivity settings = openSettings(startHome());
    settings.findViewById(R.id.ll_setting_theme).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.rb_white).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_theme_ok).performClick();

    // A restart: the new process starts from the default style, then the launch opens home.
    PhotoEditorLauncher.setEditorStyle("default");
    // Both static styles go back to "default", so the "White" label and the "white" editor extra
    // below can only come from the stored preference.
    FileUtils.setEditorStyle("default");
    HomeActivity home = startHome();
    settings = openSettings(home);
    // The label shows the display name "White", while the stored key and the editor extra use
    // "white".
    assertEquals("White",
        ((TextView) settings.findViewById(R.id.tv_setting_theme_content)).getText().toString());

    home.findViewById(R.id.toEditorBtn).performClick();
    // Both shadow lists are drained here, as nextForResult does in the home tests.
    ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
    shadowOf(home).getNextStartedActivity();
    ArrayList<Uri> picked = new ArrayList<>();
    picked.add(Uri.parse("content://media/external/images/media/1"));
    shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
        new Intent().putParcelableArrayListExtra("key-select-uris", picked));
    // The editor launch carries the stored style under "key_editor_style".
    assertEquals("white", shadowOf(home).getNextStartedActivity().getStringExtra("key_editor_style"));
  }

  @Test
  public void theImageRowOpensWithWhatItsSettingsStored() {
    HomeSettingActivity settings = openSettings(startHome());
    settings.findViewById(R.id.ll_setting_image).performClick();
    ShadowActivity.IntentForResult image = shadowOf(settings).getNextStartedActivityForResult();
    EditorSettingActivity editorSettings =
        Robolectric.buildActivity(EditorSettingActivity.class, image.intent).setup().get();
    // Without a layout pass a RecyclerView has no view holders, so
    // findViewHolderForAdapterPosition(1) would give null. Measuring and laying each list out at
    // 480×800, then idling, creates them.
    for (RecyclerView list : new RecyclerView[] {editorSettings.formatRecycler, editorSettings.qualityRecycler}) {
      list.measure(0, 0);
      list.layout(0, 0, 480, 800);
      shadowOf(Looper.getMainLooper()).idle();
      // The second entry of each list is chosen; the asserts below expect that to be the PNG
      // format and quality 60.
      list.findViewHolderForAdapterPosition(1).itemView.performClick();
    }
    // Back sets the editor settings' result, and the code and intent are passed to settings by
    // hand through receiveResult.
    editorSettings.findViewById(ResourceIds.iv_global_back).performClick();
    shadowOf(settings).receiveResult(image.intent, shadowOf(editorSettings).getResultCode(),
        shadowOf(editorSettings).getResultIntent());

    settings.findViewById(R.id.ll_setting_image).performClick();
    // Reopening must carry the stored choices, not the defaults JPEG and 100 checked in
    // rowsOpenTheirScreens.
    Intent again = shadowOf(settings).getNextStartedActivityForResult().intent;
    assertEquals("PNG", again.getStringExtra("save_image_format"));
    assertEquals(60, again.getIntExtra("save_image_quality", 0));
  }

  @Test
  public void themeRowKeepsTheChosenThemeAndRecoloursTheScreen() {
    // Built directly with no intent, so the screen starts from stored or default values.
    HomeSettingActivity settings =
        Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
    TextView themeLabel = settings.findViewById(R.id.tv_setting_theme_content);
    assertEquals("Default", themeLabel.getText().toString());

    settings.findViewById(R.id.ll_setting_theme).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ThemeDialog);
    dialog.findViewById(R.id.rb_white).performClick();
    dialog.findViewById(R.id.btn_theme_ok).performClick();
    // Pressing OK must also dismiss the dialog.
    assertFalse(dialog.isShowing());

    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    assertEquals("white", prefs.getString("key_editor_style", null));
    // The default here is true, so a missing key fails; choosing a concrete theme must store
    // false.
    assertFalse(prefs.getBoolean("key_follow_system", true));
    assertEquals("white", PhotoEditorLauncher.getEditorStyle());
    assertEquals("White", themeLabel.getText().toString());
    // The cast requires the background to be a ColorDrawable; any other drawable throws.
    assertEquals(settings.getResources().getColor(R.color.white),
        ((ColorDrawable) settings.findViewById(R.id.ll_home_setting).getBackground()).getColor());

    // Follow system resolves to a concrete style (day: white) and is stored as such.
    settings.findViewById(R.id.ll_setting_theme).performClick();
    // Each tap on the row opens a fresh dialog, so the latest one is fetched again.
    dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.rb_follow_system).performClick();
    dialog.findViewById(R.id.btn_theme_ok).performClick();
    // The default here is false, so only a stored true passes.
    assertTrue(prefs.getBoolean("key_follow_system", false));
    assertEquals("Follow system", themeLabel.getText().toString());
  }

  @Test
  public void rowsOpenTheirScreens() {
    HomeSettingActivity settings =
        Robolectric.buildActivity(HomeSettingActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(settings);

    settings.findViewById(R.id.ll_setting_image).performClick();
    Intent image = shadow.getNextStartedActivity();
    assertEquals("com.fenvaro.lib.photos.editor.activity.EditorSettingActivity",
        image.getComponent().getClassName());
    // Without stored choices, the row sends style "default", quality 100 and format "JPEG".
    assertEquals("default", image.getStringExtra("key_style_type"));
    assertEquals(100, image.getIntExtra("save_image_quality", 0));
    assertEquals("JPEG", image.getStringExtra("save_image_format"));

    settings.findViewById(R.id.ll_setting_privacy).performClick();
    Intent privacy = shadow.getNextStartedActivity();
    assertEquals("net.fenvaro.android.xmlparser.PrivacyActivity",
        privacy.getComponent().getClassName());
    // The privacy screen must receive the same URL that LaunchActivity exposes statically.
    assertEquals(LaunchActivity.privacyUrl, privacy.getStringExtra("privacy_url"));

    settings.findViewById(R.id.ll_setting_rate).performClick();
    // Rate opens a market uri built from the app's package id.
    assertEquals("market://details?id=kx.photo.editor.effect",
        shadow.getNextStartedActivity().getDataString());

    settings.findViewById(R.id.ll_setting_feedback).performClick();
    assertEquals("net.fenvaro.android.xmlparser.feedback.FeedbackActivity",
        shadow.getNextStartedActivity().getComponent().getClassName());

    // No update is known, so the update row opens nothing.
    settings.findViewById(R.id.ll_setting_update).performClick();
    // Null means no activity was started at all.
    assertNull(shadow.getNextStartedActivity());

    settings.findViewById(R.id.iv_setting_back).performClick();
    assertTrue(settings.isFinishing());
  }
}
