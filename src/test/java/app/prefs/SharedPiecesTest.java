/*
 * Checks three unrelated pieces against the Robolectric application. These are the preference
 * store's password, UI and language state, the ad preloader's live list when no ad loads, and the
 * item animator's starting state for an added row. The preference test changes the global
 * SyncStatus and the default Locale, and resets both before it returns.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import androidx.recyclerview.widget.RecyclerView;
import app.ads2.AdPreloadManager;
import app.animation.FadeItemAnimator;
import com.fenvaro.photos.gallery.data.SyncStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pieces the gallery screens call: preference store, ad preloader, item animator. */
@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

  @Test
  public void preferenceStoreKeepsPasswordLanguageAndUiChoice() {
    Context context = RuntimeEnvironment.getApplication();
    PreferenceStore store = PreferenceStore.Companion.getInstance(context);
    // getInstance hands back the same store on every call.
    assertSame(store, PreferenceStore.Companion.getInstance(context));

    // Status 0 is the normal, non-syncing case.
    SyncStatus.Companion.setStatus(0);
    assertNull(store.getPassword());
    store.setPassword("1234");
    assertEquals("1234", store.getPassword());
    // While the private vault syncs, the password lives in the plain store, still read back.
    SyncStatus.Companion.setStatus(1);
    store.setPassword("5678");
    assertEquals("5678", store.getPassword());
    SyncStatus.Companion.setStatus(0);

    store.setSimpleCurrentUi(2);
    assertEquals(2, store.getSimpleCurrentUi());
    store.setDetailScreenFlip(1);
    assertEquals(1, store.getScreenFlipDetail());
    // Setting the detail flip leaves the general flip at its default of -1.
    assertEquals(-1, store.getScreenFlip());

    // A fresh store reports a language change until it is cleared.
    assertTrue(store.isLanguageChanged());
    store.clearLanguageChanged();
    assertFalse(store.isLanguageChanged());
    // After a clear, changing the JVM default locale makes the store report a change again.
    Locale.setDefault(Locale.FRENCH);
    try {
      assertTrue(store.isLanguageChanged());
    } finally {
      // Restores US so later tests do not run under French.
      Locale.setDefault(Locale.US);
    }
  }

  @Test
  public void adPreloadHandsOnAnEmptyListWhenNoAdLoads() {
    AdPreloadManager manager = AdPreloadManager.Companion.getInstance();
    List<List<?>> seen = new ArrayList<>();
    // observeForever needs no lifecycle owner, so every emitted value is added to seen.
    manager.getAdList().observeForever(seen::add);
    manager.preload(RuntimeEnvironment.getApplication());
    // Calls preload twice, yet only one value is expected once the main looper has drained.
    manager.preload(RuntimeEnvironment.getApplication());
    // Runs the tasks posted to the main looper, where the live value is delivered.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, seen.size());
    assertTrue(seen.get(0).isEmpty());
  }

  @Test
  public void fadeAnimatorSlidesAnAddedItemDownWithItsOwnInterpolator() {
    Interpolator interpolator = new LinearInterpolator();
    FadeItemAnimator animator = new FadeItemAnimator(interpolator);
    View item = new View(RuntimeEnvironment.getApplication());
    // A height of 120 means the starting offset is one full item height upward.
    item.layout(0, 0, 100, 120);
    RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {};

    animator.animateAdd(holder);
    // Before runPendingAnimations the item sits fully transparent, one height above its place.
    assertEquals(-120f, item.getTranslationY(), 0f);
    assertEquals(0f, item.getAlpha(), 0f);
    animator.runPendingAnimations();
    // The view's ViewPropertyAnimator carries the exact interpolator given to the constructor.
    assertSame(interpolator, item.animate().getInterpolator());
  }
}
