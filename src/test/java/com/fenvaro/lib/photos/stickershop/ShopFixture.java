package com.fenvaro.lib.photos.stickershop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ImageView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.room.entity.FreeSticker;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingSticker;
import app.room.entity.StickerItem;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.download.DownloadServer;

/**
 * The shop's world for a test: the stand-in download server over stubs/server, a fresh
 * download-db holding one pack of each kind, and WorkManager on its own threads.
 */
public final class ShopFixture {
    public final Context context = RuntimeEnvironment.getApplication();
    public DownloadServer server;
    public StickerDao dao;

    public ShopFixture start() throws Exception {
        server = DownloadServer.start(new File("stubs/server"));
        StickerDatabase.instance = null;
        util.FileUtils.lastClickTime = -1;
        dao = StickerDatabase.getInstance(context).getDao();
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = WorkManagerImpl.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // WorkManager takes a network as connected once it is validated.
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        WorkManager.initialize(context, new Configuration.Builder().build());
        return this;
    }

    public void stop() throws Exception {
        server.stop();
        StickerDatabase.instance.database.close();
        System.clearProperty(DownloadServer.PROPERTY);
    }

    /** Runs a database call off the main thread, as Room wants, and hands back its result. */
    public static <T> T io(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(call).get();
        } finally {
            executor.shutdown();
        }
    }

    /** One sticker group "cute" (its list comes from the server), one poster, splicing and free pack. */
    public void seed() throws Exception {
        io(() -> {
        StickerItem group = new StickerItem(1, "sticker", "cute");
        group.setGroupName("cute");
        group.setPath("cute_cover.png");
        group.setTitle("cute");
        group.setIconUrl("Cute");
        group.setUrl("cute_display.png");
        group.setRetryCount(2);
        dao.insertStickerGroups2(Collections.singletonList(group));
        PosterSticker poster = new PosterSticker(21, "poster_cover", "poster_2_1.png");
        poster.setGroupName("posterCollage2");
        poster.setDownloadPath("poster_2_1.png");
        poster.setPosition(1);
        dao.insertGroup(poster);
        SplicingSticker splicing = new SplicingSticker(21, "splicing_cover", "splicing_2_1.png");
        splicing.setGroupName("splicingCollage2");
        splicing.setDownloadPath("splicing_2_1.png");
        splicing.setSplicingType(1);
        dao.insertSplicingSticker(splicing);
        FreeSticker free = new FreeSticker(31, "free_background", "free_bg_1.png");
        free.setDownloadPath("free_bg_1.png");
        dao.insertFreeSticker(free);
        return null;
        });
    }

    /** The view shows the served picture: a pixel of its drawable has the picture's corner colour. */
    public static boolean shows(ImageView view, String served) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int colour = BitmapFactory.decodeFile("stubs/server/photolib/" + served).getPixel(0, 0);
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                if (shown.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }

    /** Lets the main looper and the workers run until the condition holds (10 s at most). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
