/*
 * Keeps the video screens' lists in step with a local media database and fills that database from
 * the MediaStore. The list getters wrap database queries in switchMap over a sort string. Changing
 * a sort re-runs the query, and the same LiveData delivers the newly ordered rows. refresh and
 * setVideoPrivate do their database writes on the disk executor, and refresh reports completion
 * through loading.
 */
package core.media.video.data.viewmodel;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import com.fenvaro.video.mediadiscoverer.data.db.MediaDatabase;
import com.fenvaro.video.mediadiscoverer.data.entity.Folder;
import com.fenvaro.video.mediadiscoverer.data.entity.MediaTag;
import com.fenvaro.video.mediadiscoverer.data.entity.Video;
import com.fenvaro.video.mediadiscoverer.executor.AppExecutors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The videos and folders of the video screens. refresh() reads the MediaStore's videos into the
 * "co_media" database; the lists follow the database in the chosen sort order.
 */
public class VideoViewModel extends AndroidViewModel {
    /**
     * refresh reads the columns by position, so this order must match the indexes 0 to 7 used
     * there.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED};

    private final MediaDatabase database;
    private final Executor executor = new AppExecutors().diskIO();
    /**
     * refresh posts false here when it is done; postValue is used because that happens on the
     * executor thread.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * The sort strings are passed unchanged to the DAO queries.
     */
    private final MutableLiveData<String> videoSort = new MutableLiveData<>("date_modified desc");
    private final MutableLiveData<String> folderSort = new MutableLiveData<>("date_modified desc");

    public VideoViewModel(@NonNull Application application) {
        super(application);
        database = MediaDatabase.getInstance(application);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public void setVideoSort(String sort) {
        videoSort.setValue(sort);
    }

    /**
     * Each setValue must run on the main thread and re-triggers the switchMap built on that sort.
     */
    public void setSort(String folderSort, String videoSort) {
        this.folderSort.setValue(folderSort);
        this.videoSort.setValue(videoSort);
    }

    public LiveData<List<Video>> getVideos() {
        // Each call builds a new switchMap, so a caller keeps and observes the returned LiveData
        // rather than calling again.
        return Transformations.switchMap(videoSort, sort -> database.getVideoDao().getVideos(sort));
    }

    public LiveData<List<Video>> getFolderVideos(long folderId) {
        return Transformations.switchMap(videoSort, sort -> database.getVideoDao().getFolderVideos(folderId, sort));
    }

    public LiveData<List<Video>> searchVideos(String query) {
        return Transformations.switchMap(videoSort, sort -> database.getVideoDao().searchVideos(query, sort));
    }

    public LiveData<List<Folder>> getFolders() {
        return Transformations.switchMap(folderSort, sort -> database.getFolderDao().getFolders(sort));
    }

    public LiveData<List<MediaTag>> getPrivateVideos() {
        return database.getPrivateDao().getAll();
    }

    /** Reads the MediaStore's videos into the database; loading turns false when done. */
    public void refresh() {
        executor.execute(() -> {
            List<Video> videos = new ArrayList<>();
            Map<Long, Folder> folders = new LinkedHashMap<>();
            // try-with-resources closes the cursor; a null cursor skips the loop, so empty lists
            // are written.
            try (Cursor cursor = getApplication().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    Video video = new Video();
                    video.setId(cursor.getLong(0));
                    video.setTitle(cursor.getString(1));
                    video.setPath(cursor.getString(2));
                    video.setFolderId(cursor.getLong(3));
                    video.setFolderName(cursor.getString(4));
                    video.setDuration(cursor.getLong(5));
                    video.setSize(cursor.getLong(6));
                    video.setDateModified(cursor.getLong(7));
                    videos.add(video);
                    // Folders are keyed by bucket id and kept in first-seen order; each one is
                    // created from its first video.
                    Folder folder = folders.get(video.getFolderId());
                    if (folder == null) {
                        folder = new Folder();
                        folder.id = video.getFolderId();
                        folder.name = video.getFolderName();
                        String path = video.getPath();
                        // The folder path is the first video's path up to its last slash, so
                        // /sdcard/Movies/a.mp4 gives /sdcard/Movies; a path with no slash is used
                        // whole.
                        folder.path = path == null || path.lastIndexOf('/') < 0 ? path
                                : path.substring(0, path.lastIndexOf('/'));
                        folders.put(folder.id, folder);
                    }
                    folder.videoCount++;
                    // Each folder counts its videos and takes the newest modification time among
                    // them.
                    folder.dateModified = Math.max(folder.dateModified, video.getDateModified());
                }
            }
            // Videos are written first, then folders, and only after both is loading reported
            // false.
            database.getVideoDao().sync(videos);
            database.getFolderDao().replaceAll(new ArrayList<>(folders.values()));
            loading.postValue(false);
        });
    }

    /** Moves a video into the private vault, or back out of it. */
    public void setVideoPrivate(Video video, boolean isPrivate) {
        executor.execute(() -> {
            MediaTag tag = new MediaTag(video);
            // The same task changes both the vault table and the video row's tagged flag.
            tag.setTagged(isPrivate);
            if (isPrivate) {
                database.getPrivateDao().insert(tag);
            } else {
                database.getPrivateDao().delete(tag);
            }
            database.getVideoDao().setTagged(video.getId(), isPrivate);
        });
    }

    /**
     * Adds nothing to the platform factory, which builds this view model through its Application
     * constructor.
     */
    public static class Factory extends ViewModelProvider.AndroidViewModelFactory {
        public Factory(@NonNull Application application) {
            super(application);
        }
    }
}
