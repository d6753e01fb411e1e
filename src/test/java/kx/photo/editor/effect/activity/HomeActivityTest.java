/*
 * Robolectric tests drive HomeActivity through its buttons, toolbar and callbacks, then read the
 * intents the shadow activity recorded. Each test builds home with startHome, which grants or
 * withholds the camera and media permissions before setup. Picker replies are fed back through
 * receiveResult using intents from picked. nextForResult takes each for-result launch off both
 * shadow lists, so a later getNextStartedActivity sees only the next launch. The camera test
 * registers FakeMediaProvider under MediaStore's authority, and its static delete counter is the
 * only state the test reads back from it.
 */
package kx.photo.editor.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import app.room.entity.StickerItem;
import com.fenvaro.lib.photos.stickershop.fragment.StickerShopFragment;
import java.util.ArrayList;
import java.util.Collections;
import kx.photo.editor.effect.R;
import kx.photo.editor.effect.RuntimePermissions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's jobs, each from the control a user touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeActivityTest {

  /** Stands in for the device's MediaStore: hands out one row and counts its deletion. */
  public static class FakeMediaProvider extends ContentProvider {
    /**
     * The one row every insert returns; the camera test expects it both as the capture's output
     * extra and as the editor's first image.
     */
    static final Uri ROW = Uri.parse("content://media/external/images/media/7");
    /**
     * Static so the test can read it after the activity's deletion; the camera test sets it to
     * zero before use and then waits for it to become 1.
     */
    static int deleted;
    @Override public boolean onCreate() { return true; }
    @Override public Uri insert(Uri uri, ContentValues values) { return ROW; }
    /**
     * Counts every call, whatever the uri or selection, and reports one row removed.
     */
    @Override public int delete(Uri uri, String s, String[] a) { deleted++; return 1; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  /**
   * With granted true, camera and media access are granted so tools open the picker at once; false
   * leaves both ungranted, which the permission test needs to get the explaining dialog. setup()
   * takes the activity through create, start and resume, and idling the main looper afterwards
   * runs whatever those steps posted.
   */
  private static HomeActivity startHome(boolean granted) {
    if (granted) {
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
      shadowOf(RuntimeEnvironment.getApplication())
          .grantPermissions(RuntimePermissions.getMediaStorePermissions());
    }
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return home;
  }

  /** The next activity started for a result (taken off both of the shadow's lists). */
  private static ShadowActivity.IntentForResult nextForResult(ShadowActivity shadow) {
    // Robolectric records a for-result start in the for-result list and in the plain started list.
    // Taking it from only one list would leave the other entry to be returned by a later
    // getNextStartedActivity, and the cancellation checks expect that call to give null.
    ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
    // The plain list is drained only when a for-result start was found, so a null result leaves
    // plain starts untouched.
    if (started != null) shadow.getNextStartedActivity();
    return started;
  }

  /**
   * Builds the picker's reply: the uris go under "key-select-uris", the extra the tests expect
   * HomeActivity to read the picked images from.
   */
  private static Intent picked(Uri... uris) {
    ArrayList<Uri> list = new ArrayList<>();
    Collections.addAll(list, uris);
    return new Intent().putParcelableArrayListExtra("key-select-uris", list);
  }

  @Test
  public void eachToolPicksFromTheGalleryThenOpensTheEditorWithItsTool() {
    HomeActivity home = startHome(true);
    ShadowActivity shadow = shadowOf(home);
    Uri a = Uri.parse("content://media/external/images/media/1");
    Uri b = Uri.parse("content://media/external/images/media/2");
    // button, request code, picker min, picker max, editor type, tool (-1 none)
    Object[][] tools = {
        {R.id.toEditorBtn, 3, 1, 1, "single", -1},
        {R.id.toCollageBtn, 1, 2, 9, "collage", -1},
        {R.id.homeAdjustBtn, 4, 1, 1, "single", 9},
        {R.id.homeFilterBtn, 5, 1, 1, "single", 11},
        {R.id.homeCropBtn, 6, 1, 1, "single", 6},
        {R.id.homeMosaicBtn, 7, 1, 1, "single", 24},
    };
    // Every row makes the same round trip: click, check the picker's request code and selection
    // bounds, reply with two uris, then check the editor launch.
    for (Object[] t : tools) {
      home.findViewById((Integer) t[0]).performClick();
      ShadowActivity.IntentForResult pick = nextForResult(shadow);
      assertNotNull(pick);
      assertEquals("com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity",
          pick.intent.getComponent().getClassName());
      // t[1] is a boxed Integer and requestCode is autoboxed, so the two are compared by value; 3
      // and 3 pass even though they are separate objects.
      assertEquals(t[1], pick.requestCode);
      // A missing extra gives the default 0, which fails the check, because every expected minimum
      // and maximum is at least 1.
      assertEquals(t[2], pick.intent.getIntExtra("args-min-select-count", 0));
      assertEquals(t[3], pick.intent.getIntExtra("args-max-select-count", 0));

      // Two uris are returned even to single-image tools. For toEditorBtn the editor must still
      // receive only 1, while the collage row must pass on both.
      shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked(a, b));
      Intent editor = shadow.getNextStartedActivity();
      assertEquals("com.fenvaro.lib.photos.editor.PhotoEditorActivity",
          editor.getComponent().getClassName());
      assertEquals(t[4], editor.getStringExtra("key_editor_type"));
      ArrayList<Uri> uris = editor.getParcelableArrayListExtra("extra-image-uris");
      assertEquals("collage".equals(t[4]) ? 2 : 1, uris.size());
      // -1 in the table marks tools without a category, so their keyCategoryFunctionType is not
      // checked.
      if ((Integer) t[5] >= 0) {
        assertEquals(t[5], editor.getIntExtra("keyCategoryFunctionType", -1));
      }
    }
    // A cancelled pick opens nothing.
    home.findViewById(R.id.homeCropBtn).performClick();
    // The crop tap's pick is drained with nextForResult, so the null check below sees only what
    // the cancelled reply started.
    shadow.receiveResult(nextForResult(shadow).intent,
        Activity.RESULT_CANCELED, null);
    assertNull(shadow.getNextStartedActivity());
  }

  @Test
  public void cameraCapturesIntoANewMediaStoreRowAndEditsIt() {
    // Registered under MediaStore.AUTHORITY, so the activity's insert of a new image row resolves
    // to FakeMediaProvider.ROW.
    Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    FakeMediaProvider.deleted = 0;
    HomeActivity home = startHome(true);
    ShadowActivity shadow = shadowOf(home);

    home.findViewById(R.id.homeCameraBtn).performClick();
    // The click's pending work is run by idling the main looper before the capture intent is
    // looked for.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult capture = nextForResult(shadow);
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
    // The camera must write into the row the activity inserted, passed as EXTRA_OUTPUT.
    assertEquals(FakeMediaProvider.ROW, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
    Intent editor = shadow.getNextStartedActivity();
    ArrayList<Uri> uris = editor.getParcelableArrayListExtra("extra-image-uris");
    assertEquals(FakeMediaProvider.ROW, uris.get(0));
    // The editor is told to save into a folder whose path ends in "/Camera".
    assertTrue(editor.getStringExtra("key-save-path").endsWith("/Camera"));

    // A cancelled capture removes the row made for it and opens nothing.
    home.findViewById(R.id.homeCameraBtn).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    capture = nextForResult(shadow);
    shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
    // The deletion may finish only after the result callback returns, so the test polls up to 100
    // times, idling the looper and sleeping 10 ms each time (roughly one second at most). The loop
    // stops as soon as the counter moves.
    for (int i = 0; i < 100 && FakeMediaProvider.deleted == 0; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    // Exactly one deletion is expected: the successful capture deleted nothing, and the cancelled
    // one removed its row.
    assertEquals(1, FakeMediaProvider.deleted);
    assertNull(shadow.getNextStartedActivity());
  }

  @Test
  public void withoutMediaAccessTheToolAsksFirstAndOpensOnceGranted() {
    HomeActivity home = startHome(false);
    // The first resume explains the request; closing it asks nothing.
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission_cancel).performClick();

    // With media access missing, the filter tap shows the explaining dialog instead of the picker,
    // and its OK button triggers the runtime request.
    home.findViewById(R.id.homeFilterBtn).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_permission_ok).performClick();
    // Robolectric records the request instead of showing a system prompt, so the test grants what
    // was asked and delivers the result itself.
    ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
    assertNotNull(request);
    String[] asked = request.requestedPermissions;
    // Granted on the shadow application as well, so a later permission check agrees with the
    // results passed below.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    int[] results = new int[asked.length];
    java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
    // The recorded request code is replayed, so HomeActivity can match the result to its request
    // and carry on with the filter tool.
    home.onRequestPermissionsResult(request.requestCode, asked, results);
    shadowOf(Looper.getMainLooper()).idle();

    ShadowActivity.IntentForResult pick = nextForResult(shadowOf(home));
    assertNotNull("the filter tool opens the picker without a second tap", pick);
    // 5 is the filter tool's request code, as in the tool table of the first test.
    assertEquals(5, pick.requestCode);
  }

  @Test
  public void toolbarShopAndBackDoTheirJobs() {
    HomeActivity home = startHome(true);
    ShadowActivity shadow = shadowOf(home);
    Toolbar toolbar = home.findViewById(R.id.toolbar);

    // The gift item's visibility is checked directly on the toolbar's menu.
    assertFalse("no gift is known, so no badge", toolbar.getMenu().findItem(R.id.action_gift_view).isVisible());
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeShopContainer)
        instanceof StickerShopFragment);
    // The native ad slot must be GONE, not merely empty.
    assertEquals(View.GONE, home.findViewById(R.id.homeNativeAdLayout).getVisibility());

    // performIdentifierAction runs the menu item as a tap would, reaching the activity's item
    // handler.
    toolbar.getMenu().performIdentifierAction(R.id.action_gallery, 0);
    assertEquals("com.fenvaro.photos.gallery.home.LibCameraHomeActivity",
        shadow.getNextStartedActivity().getComponent().getClassName());

    // The navigation button has no id to look up; it is found as an ImageButton child, and the
    // last one wins. If none is found, nav stays null and the click throws.
    View nav = null;
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) nav = toolbar.getChildAt(i);
    }
    nav.performClick();
    assertEquals(HomeSettingActivity.class.getName(),
        shadow.getNextStartedActivity().getComponent().getClassName());

    // groupName is set explicitly, because the launch must carry it as "key-group-name".
    StickerItem sticker = new StickerItem(1, "Cats", "cats");
    sticker.groupName = "cats";
    home.onStickerSelected(sticker);
    Intent show = shadow.getNextStartedActivity();
    assertEquals("com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity",
        show.getComponent().getClassName());
    assertEquals("cats", show.getStringExtra("key-group-name"));

    // Back is sent through the dispatcher, as a system back would be, and must finish home.
    home.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(home.isFinishing());
  }
}
