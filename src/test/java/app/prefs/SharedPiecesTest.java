package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import app.ads2.AdPreloadManager;
import com.fenvaro.photos.gallery.data.SyncStatus;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pieces the gallery screens call: the preference store and the ad preloader. */
@RunWith(RobolectricTestRunner.class)
public class SharedPiecesTest {

  @Test
  public void preferenceStoreKeepsPasswordLanguageAndUiChoice() {
    Context context = RuntimeEnvironment.getApplication();
    PreferenceStore store = PreferenceStore.Companion.getInstance(context);
    assertSame(store, PreferenceStore.Companion.getInstance(context));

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
    assertEquals(-1, store.getScreenFlip());

    assertTrue(store.isLanguageChanged());
    store.clearLanguageChanged();
    assertFalse(store.isLanguageChanged());
    Locale.setDefault(Locale.FRENCH);
    try {
      assertTrue(store.isLanguageChanged());
    } finally {
      Locale.setDefault(Locale.US);
    }
  }

  @Test
  public void adPreloadHandsOnAnEmptyListWhenNoAdLoads() {
    AdPreloadManager manager = AdPreloadManager.Companion.getInstance();
    List<List<?>> seen = new ArrayList<>();
    manager.getAdList().observeForever(seen::add);
    manager.preload(RuntimeEnvironment.getApplication());
    manager.preload(RuntimeEnvironment.getApplication());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, seen.size());
    assertTrue(seen.get(0).isEmpty());
  }
}
