/*
 * Hands download-db reads to the shop and editor screens: the constructor takes the DAO from
 * StickerDatabase.getInstance with the application, and every method forwards straight to one DAO
 * call with no caching or mapping. Some methods are aliases of the same DAO method: getStickers
 * and getFreeStickers, getPostersByGroup and getStickerGroup, getSplicingStickers and
 * getGroupStickers, getStickerGroups and getStickerItems.
 */
package app.sticker.dao;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.room.entity.FreeSticker;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import java.util.List;

/**
 * The shop's rows from download-db (StickerDatabase) as LiveData for the shop and editor screens.
 */
public class StickerGroupViewModel extends AndroidViewModel {
    /**
     * Public, so screens may also call DAO methods this class does not wrap, such as all the
     * writes.
     */
    public final StickerDao dao;

    public StickerGroupViewModel(@NonNull Application application) {
        super(application);
        // Uses the Application rather than an activity context, as an AndroidViewModel can outlive
        // the activity that created it.
        dao = StickerDatabase.getInstance(application).getDao();
    }

    public LiveData<List<FreeSticker>> getStickers() {
        return dao.getFreeStickers();
    }

    public LiveData<List<FreeSticker>> getFreeStickers() {
        return dao.getFreeStickers();
    }

    public LiveData<List<PosterSticker>> getPostersByGroup(String groupName) {
        return dao.getPosterStickersByGroup(groupName);
    }

    /**
     * Returns the group's PosterSticker rows through the same DAO call as getPostersByGroup.
     */
    public LiveData<List<PosterSticker>> getStickerGroup(String groupName) {
        return dao.getPosterStickersByGroup(groupName);
    }

    public LiveData<List<PosterSticker>> getAllPosters() {
        return dao.observePosterStickers();
    }

    public LiveData<PosterSticker> getPoster(String fileName) {
        return dao.observePosterStickerByFileName(fileName);
    }

    public LiveData<SplicingSticker> getSplicing(String fileName) {
        return dao.observeSplicingStickerByFileName(fileName);
    }

    public LiveData<List<SplicingSticker>> getSplicingStickers(String groupName) {
        return dao.getSplicingStickersByGroup(groupName);
    }

    public LiveData<List<SplicingSticker>> getGroupStickers(String groupName) {
        return dao.getSplicingStickersByGroup(groupName);
    }

    public LiveData<List<Sticker>> getStickersByGroup(String groupName) {
        return dao.getStickersByGroup(groupName);
    }

    /** The sticker group row whose fileName is the group's name. */
    public LiveData<StickerItem> loadGroup(String groupName) {
        return dao.getStickerGroupByFileNameLive(groupName);
    }

    public LiveData<List<StickerItem>> getStickerGroups() {
        return dao.getStickerGroups();
    }

    public LiveData<List<StickerItem>> getStickerItems() {
        return dao.getStickerGroups();
    }
}
