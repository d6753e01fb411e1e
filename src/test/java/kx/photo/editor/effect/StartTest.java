/*
 * Robolectric tests, run with native graphics on a 360x640dp xhdpi screen, that start the program
 * the way a launcher does. The first test resolves the MAIN/LAUNCHER activity through the
 * PackageManager and checks the splash's Lottie animation and privacy text. It advances the main
 * looper past the splash delay, then starts each activity the current one launches, up to five
 * screens, saving a PNG of each. The second test opens the privacy policy from the splash and
 * checks that home starts only after the splash resumes.
 */
package kx.photo.editor.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.fenvaro.lib.photos.stickershop.ShopFixture;
import org.robolectric.RuntimeEnvironment;
import com.airbnb.lottie.LottieAnimationView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start as the host does it: the manifest's MAIN/LAUNCHER activity, resolved
 * through the PackageManager, built with that intent; then each activity it starts, followed to
 * the home screen. Each screen reached is written to target/screens/n-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

  @Test
  public void launcherShowsSplashThenOpensHome() throws Exception {
    // The stand-in download server (stubs/server) runs before the program starts.
    ShopFixture shop = new ShopFixture().start();
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(context.getPackageName());
    // Resolves from the manifest's intent filters; null means no activity in this package declares
    // MAIN with LAUNCHER.
    ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
    assertNotNull("no launcher activity in the manifest", info);
    // Sets the explicit component, so start can load the class by name.
    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

    // Start time, used to measure how much of the splash time setup has already used.
    long t0 = SystemClock.uptimeMillis();
    Activity splash = start(intent);
    assertEquals("kx.photo.editor.effect.activity.LaunchActivity", splash.getClass().getName());
    LottieAnimationView lottie = find(splash.getWindow().getDecorView(), LottieAnimationView.class);
    assertNotNull("the splash shows its Lottie animation", lottie);
    // The composition loads asynchronously, so it is polled before being read.
    awaitComposition(lottie);
    assertNotNull("fenvaro.json loads", lottie.getComposition());
    assertTrue(hasText(splash.getWindow().getDecorView(), "Privacy Policy"));
    List<String> screens = new ArrayList<>();
    screens.add(shot(splash, 1));

    // Before the minimum splash time (3 s) nothing else opens; the animation's frames move
    // the clock too.
    long shown = SystemClock.uptimeMillis() - t0;
    // Setup and the animation frames must use less than 2900 ms, so the idle below brings the
    // clock to 2.9 s after start, just short of the 3 s minimum.
    assertTrue(shown < 2900);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900 - shown));
    // peek leaves the queue as it is, so any intent started later is still there for the loop.
    assertNull(shadowOf(splash).peekNextStartedActivity());
    // Another 200 ms moves the clock to 3.1 s, past the minimum, so the splash should now have
    // started the next screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

    Activity current = splash;
    Intent next;
    // Follows each started intent until none is left or five screens are captured; the splash
    // counts as one, so at most four more activities start.
    while ((next = shadowOf(current).getNextStartedActivity()) != null && screens.size() < 5) {
      // Each screen that starts the next one is expected to finish itself.
      assertTrue(current.isFinishing());
      current = start(next);
      // Screen numbers continue on from the splash, which is 1.
      screens.add(shot(current, screens.size() + 1));
    }
    assertEquals("kx.photo.editor.effect.activity.HomeActivity", current.getClass().getName());
    assertNotNull(current.findViewById(R.id.toEditorBtn));
    // Its shop lists the packs of the server's configs, with their pictures (its "Hot" list
    // shuffles the free posters, so in any order).
    RecyclerView posters = current.findViewById(app.resource.ViewIds.poster_shop_recycler);
    // Waits for exactly two poster rows, with each of poster_2_1.png and poster_2_2.png shown in
    // one of the first two rows, so their order does not matter.
    assertTrue(ShopFixture.await(() -> posters.getChildCount() == 2 && List.of(1, 2).stream().allMatch(n ->
        List.of(0, 1).stream().anyMatch(row -> shows(posters, row, "poster_2_" + n + ".png")))));
    // Saves home again under the same number once the posters show, overwriting its earlier shot.
    shot(current, screens.size());
    shop.stop();
  }

  @Test
  public void privacyLinkOpensThePolicyAndTheSplashGoesOnWhenBack() throws Exception {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("kx.photo.editor.effect", "kx.photo.editor.effect.activity.LaunchActivity");
    org.robolectric.android.controller.ActivityController<? extends Activity> splash =
        Robolectric.buildActivity(
            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
            .setup();
    View link = splash.get().findViewById(kit.app.res.R.id.tv_launch_privacy);
    link.performClick();
    // The click is expected to start the policy screen with the policy address as an extra.
    Intent privacy = shadowOf(splash.get()).getNextStartedActivity();
    assertEquals("net.fenvaro.android.xmlparser.PrivacyActivity", privacy.getComponent().getClassName());
    assertEquals("https://privacy.example/policy", privacy.getStringExtra("privacy_url"));
    Activity policy = Robolectric.buildActivity(
        Class.forName(privacy.getComponent().getClassName()).asSubclass(Activity.class), privacy)
        .setup().get();
    android.webkit.WebView page = find(policy.getWindow().getDecorView(), android.webkit.WebView.class);
    // The shadow WebView records the last URL loaded, which shows the page loaded the address it
    // was given.
    assertEquals("https://privacy.example/policy", shadowOf(page).getLastLoadedUrl());

    // While the policy is open the splash time passes, but home waits for the user's return.
    splash.pause().stop();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    assertNull(shadowOf(splash.get()).getNextStartedActivity());
    // Restarting, starting and resuming bring the splash back, and only then does it start home.
    splash.restart().start().resume();
    assertEquals("kx.photo.editor.effect.activity.HomeActivity",
        shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Drives the activity through its lifecycle to resumed, then idles the main looper so work
   * posted at startup runs; the intent must name its component.
   */
  private static Activity start(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(type, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /**
   * row is the index of a laid-out child, not an adapter position.
   */
  private static boolean shows(RecyclerView list, int row, String served) {
    return ShopFixture.shows(list.getChildAt(row).findViewById(app.resource.ViewIds.iv_poster_shop_preview), served);
  }

  private static void awaitComposition(LottieAnimationView view) throws InterruptedException {
    // At most 100 tries 20 ms apart, about 2 s; it returns quietly on timeout, so the caller's
    // assertNotNull reports the failure.
    for (int i = 0; i < 100 && view.getComposition() == null; i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static <T extends View> T find(View view, Class<T> type) {
    // Searches depth-first and returns the first match, which can be the starting view itself, or
    // null.
    if (type.isInstance(view)) return type.cast(view);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        T found = find(group.getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static boolean hasText(View view, String text) {
    // A matching TextView counts only if it and all its ancestors are visible; a hidden match
    // gives false for that branch, but its siblings are still searched.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return view.isShown();
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (hasText(group.getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  static String shot(Activity activity, int n) throws Exception {
    View v = activity.getWindow().getDecorView();
    // Uses the decor view's current size, so the view must already be laid out; a zero width or
    // height makes createBitmap throw.
    Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
    v.draw(new Canvas(b));
    File dir = new File("target/screens");
    // Creates target/screens, relative to the working directory, when it does not exist yet.
    dir.mkdirs();
    // The name is the screen number, a dash and the activity's simple class name, such as
    // 1-LaunchActivity.png.
    String name = n + "-" + activity.getClass().getSimpleName() + ".png";
    try (FileOutputStream o = new FileOutputStream(new File(dir, name))) {
      b.compress(Bitmap.CompressFormat.PNG, 100, o);
    }
    return name;
  }
}
