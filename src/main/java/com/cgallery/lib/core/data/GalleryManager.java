/*
 * A process-wide singleton that needs init before use. Until then every method that uses the
 * context returns without acting, and loadMedia only reports that it stopped. Copies and moves run
 * one after another on a single background thread. Each file goes into the album folder under a
 * numbered name if the name is taken, and afterwards the changed paths are scanned so the
 * MediaStore matches. Favourite and field updates write directly to the item's MediaStore row on
 * the calling thread.
 */
package com.cgallery.lib.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.lifecycle.Lifecycle;

import com.cgallery.lib.core.data.query.MediaQuery;
import com.fenvaro.photos.gallery.data.bean.AlbumItem;
import com.fenvaro.photos.gallery.data.bean.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The old gallery's access to the device media: copies and moves files between album folders,
 * keeps the MediaStore in step by scanning the changed paths, and stores favourites.
 */
public final class GalleryManager implements MediaScannerConnection.OnScanCompletedListener {
    private static final GalleryManager INSTANCE = new GalleryManager();

    private final List<Lifecycle> lifecycles = new ArrayList<>();
    /**
     * A single thread runs transfers in the order they were requested, so two transfers never run
     * at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private MediaQuery mediaQuery;

    public static GalleryManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context so the singleton does not hold on to a screen.
        this.context = context.getApplicationContext();
        mediaQuery = new MediaQuery(this.context);
    }

    public void addLifecycle(Lifecycle lifecycle) {
        lifecycles.add(lifecycle);
    }

    public void removeLifecycle(Lifecycle lifecycle) {
        lifecycles.remove(lifecycle);
    }

    public <T> T getDao(Class<T> type) {
        // Returns the one MediaQuery as the requested type. A type it does not implement throws
        // ClassCastException, and before init the result is null.
        return type.cast(mediaQuery);
    }

    public void copyToAlbum(AlbumItem album, MediaItem item) {
        copyToAlbum(album, Collections.singletonList(item));
    }

    public void copyToAlbum(AlbumItem album, List<MediaItem> items) {
        transfer(album, items, false);
    }

    public void moveToAlbum(AlbumItem album, MediaItem item) {
        moveToAlbum(album, Collections.singletonList(item));
    }

    public void moveToAlbum(AlbumItem album, List<MediaItem> items) {
        transfer(album, items, true);
    }

    public void addToAlbum(AlbumItem album, List<MediaItem> items) {
        copyToAlbum(album, items);
    }

    /** Stores the item's favourite flag in the MediaStore (API 30 and up keep one). */
    public void updateFavorite(MediaItem item) {
        // The IS_FAVORITE column exists from API 30 (R); older devices and a manager without init
        // skip the write.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.IS_FAVORITE, item.isFavorite() ? 1 : 0);
        context.getContentResolver().update(item.getContentUri(), values, null, null);
    }

    /** Writes the item's stored fields back to its MediaStore row. */
    public void updateItem(MediaItem item) {
        if (context == null) {
            return;
        }
        context.getContentResolver().update(item.getContentUri(), item.toContentValues(), null, null);
    }

    /** Rescans the media folders; the listener hears when it is done. */
    public void loadMedia(ActivityEvents.ActivityEventListener listener) {
        if (context == null) {
            listener.stopRefreshing();
            return;
        }
        File root = android.os.Environment.getExternalStorageDirectory();
        // Scans from the external storage root. The scanner's callback can arrive on another
        // thread, so stopRefreshing is posted to the main thread.
        MediaScannerConnection.scanFile(context, new String[]{root.getAbsolutePath()}, null,
                (path, uri) -> mainHandler.post(listener::stopRefreshing));
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    private void transfer(AlbumItem album, List<MediaItem> items, boolean move) {
        if (context == null || album == null || album.getPath() == null) {
            return;
        }
        // The list is copied before the background work starts, so later changes by the caller do
        // not affect the running transfer.
        List<MediaItem> copy = new ArrayList<>(items);
        executor.execute(() -> {
            List<String> paths = new ArrayList<>();
            File dir = new File(album.getPath());
            for (MediaItem item : copy) {
                File source = new File(item.getPath());
                File target = new File(dir, source.getName());
                // A file already in the target folder is skipped.
                if (target.equals(source)) {
                    continue;
                }
                // A clash gets a numbered name: for example IMG.jpg becomes "IMG (1).jpg", or "IMG
                // (2).jpg" if that is taken too.
                if (target.exists()) {
                    target = uniqueTarget(dir, source.getName());
                }
                // A move tries a rename first. If the rename fails, for example across volumes, or
                // if this is a copy, the bytes are copied, and a move then deletes the source.
                boolean done = move && source.renameTo(target);
                if (!done) {
                    try {
                        copyFile(source, target);
                    } catch (IOException e) {
                        // A file that fails to copy is skipped and not scanned, and the remaining
                        // files go on.
                        continue;
                    }
                    if (move) {
                        source.delete();
                    }
                }
                paths.add(target.getAbsolutePath());
                // A move also scans the old path so the MediaStore can drop that entry.
                if (move) {
                    paths.add(source.getAbsolutePath());
                }
            }
            if (!paths.isEmpty()) {
                // Scans only when at least one file went through; this object receives the
                // completion callback.
                MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, this);
            }
        });
    }

    private static File uniqueTarget(File dir, String name) {
        int dot = name.lastIndexOf('.');
        // The extension starts at the last dot, so "a.b.jpg" gives base "a.b" and ext ".jpg". A
        // leading dot, as in ".nomedia", or no dot at all keeps the whole name as the base.
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File target = new File(dir, name);
        // Counts up from 1 until it finds a free name.
        for (int i = 1; target.exists(); i++) {
            target = new File(dir, base + " (" + i + ")" + ext);
        }
        return target;
    }

    private static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // Writes only the n bytes read, since the last read may fill only part of the buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
