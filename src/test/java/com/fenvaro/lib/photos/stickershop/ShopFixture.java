package com.fenvaro.lib.photos.stickershop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import app.room.entity.StickerItemBase;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;

import com.fenvaro.lib.photos.download.remote.DownLoadShopConfigWorker;
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork;
import com.fenvaro.lib.photos.download.remote.DownLoadStickerWork;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.download.DownloadServer;

/**
 * The shop's world for a test: the stand-in download server over stubs/server, a fresh
 * download-db (which {@link #fetchConfigs()} fills from the server), and WorkManager on its own threads.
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

    /** Fetches every type's config from the server, as home's shop does, and waits until the fetches end. */
    public void fetchConfigs() throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.pruneWork().getResult().get();
        DownLoadShopConfigWorker.enqueueShopConfigs(context);
        assertTrue(await(() -> {
            List<WorkInfo> infos = workManager.getWorkInfosByTag(DownLoadShopConfigWorker.class.getName()).get();
            return infos.size() == 4 && infos.stream().allMatch(info -> info.getState().isFinished());
        }));
    }

    /** Downloads a shop row as its download button does, and waits until it has succeeded. */
    public void download(StickerItemBase row) throws Exception {
        LiveData<WorkInfo> work = DownLoadSingleFileWork.enqueueSingleFile(context, row);
        List<WorkInfo> seen = new ArrayList<>();
        work.observeForever(info -> { if (info != null) seen.add(info); });
        assertTrue(await(() -> !seen.isEmpty() && seen.get(seen.size() - 1).getState() == WorkInfo.State.SUCCEEDED));
    }

    /** Downloads a sticker group as its detail page's download button does, and waits until it is stored. */
    public void downloadGroup(String groupName) throws Exception {
        DownLoadStickerWork.enqueueGroup(context, groupName);
        assertTrue(await(() -> io(() -> dao.findStickerGroupByFileName(groupName)).isDownloaded()));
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
