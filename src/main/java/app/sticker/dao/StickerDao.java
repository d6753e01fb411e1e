/*
 * Declares the reads and writes of download-db for every shop entity, both item rows and their
 * group rows. Insert, update and delete take either one row or a list. Methods returning a bare
 * entity or list hand the result straight back to the caller, while those returning LiveData
 * deliver it later to observers, so a caller that needs a row at once must use a direct form.
 * Several queries exist in both forms under different names.
 */
package app.sticker.dao;

import androidx.lifecycle.LiveData;

import app.room.entity.CutoutBackground;
import app.room.entity.CutoutBackgroundGroup;
import app.room.entity.CutoutStencil;
import app.room.entity.CutoutStencilGroup;
import app.room.entity.Font;
import app.room.entity.FreeGroup;
import app.room.entity.FreeSticker;
import app.room.entity.Mosaic;
import app.room.entity.MosaicGroup;
import app.room.entity.PosterGroup;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingGroup;
import app.room.entity.SplicingSticker;
import app.room.entity.Sticker;
import app.room.entity.StickerItem;

import java.util.List;

/**
 * Reads and writes of download-db (StickerDatabase); StickerDaoImpl implements it.
 */
public interface StickerDao {
    void deleteSplicingGroups(List<SplicingGroup> list);
    void insertBackground(CutoutBackground background);
    StickerItem getStickerGroup(long groupId);
    void deleteMosaicGroups(List<MosaicGroup> list);
    /**
     * Observed member list of a group; queryStickersByGroup takes the same name and returns a
     * plain list, usable where no observer is attached.
     */
    LiveData<List<Sticker>> getStickersByGroup(String groupName);
    LiveData<List<PosterSticker>> getPosterStickersByGroup(String groupName);
    void deletePosterStickers(List<PosterSticker> list);
    CutoutStencilGroup getCutoutStencilGroup(long groupId);
    void deleteCutoutBackgroundGroups(List<CutoutBackgroundGroup> list);
    SplicingGroup getSplicingGroup(long groupId);
    /**
     * Same parameter and return type as getStickerGroupByFileNameLive, which
     * StickerGroupViewModel.loadGroup calls; findStickerGroupByFileName returns the group directly
     * instead.
     */
    LiveData<StickerItem> getStickerGroupByFileName(String fileName);
    FreeGroup getFreeGroupById(long id);
    MosaicGroup getMosaicGroupById(long id);
    /**
     * One of several lookups keyed on a download path rather than an id; the others are
     * findPosterStickerByDownloadPath, queryCutoutByDownloadPath, queryFontByDownloadPath,
     * getMosaicByDownloadPath, getCutoutBackgroundByDownloadPath and getStickerByDownloadPath.
     */
    FreeSticker getFreeStickerByDownloadPath(String path);
    CutoutBackgroundGroup getCutoutBackgroundGroupById(long id);
    void deleteStickers(List<Sticker> stickers);
    LiveData<StickerItem> getStickerGroupByFileNameLive(String fileName);
    void insertPosterSticker(PosterSticker posterSticker);
    LiveData<List<Mosaic>> getAllMosaicsLive();
    LiveData<List<StickerItem>> getDownloadedStickerGroupsLive();
    LiveData<List<PosterSticker>> observePosterStickers();
    void insertMosaicGroups(List<MosaicGroup> list);
    LiveData<List<CutoutStencil>> observeCutoutStencils(String cutoutGroupName);
    LiveData<PosterSticker> observePosterStickerByFileName(String fileName);
    PosterSticker findPosterStickerByDownloadPath(String downloadPath);
    void deleteCutoutStencils(List<CutoutStencil> list);
    void insertFreeSticker(FreeSticker freeSticker);
    Sticker findStickerById(long id);
    void deleteMosaic(Mosaic mosaic);
    List<Sticker> queryStickersByGroup(String groupName);
    void insertStickers(List<Sticker> list);
    void updateCutoutBackgrounds(List<CutoutBackground> list);
    void insertSticker(Sticker sticker);
    void deletePosterSticker(PosterSticker posterSticker);
    /**
     * Takes the group row itself; deleteByGroupName takes just a name, for callers without a
     * StickerItem at hand.
     */
    void deleteGroup(StickerItem stickerGroup);
    CutoutStencil queryCutoutByDownloadPath(String downloadPath);
    Font queryFontByDownloadPath(String downloadPath);
    void deleteFreeSticker(FreeSticker freeSticker);
    void insertMosaic(Mosaic mosaic);
    void deleteSplicingSticker(SplicingSticker splicingSticker);
    void deleteStencil(CutoutStencil cutoutStencil);
    CutoutStencil queryCutoutById(long id);
    void deleteSticker(Sticker sticker);
    Mosaic getMosaicByDownloadPath(String downloadPath);
    LiveData<SplicingSticker> observeSplicingStickerByFileName(String fileName);
    LiveData<List<CutoutStencil>> observeCutoutStencilsByHot(Integer type);
    void insertCutoutBackgroundGroups(List<CutoutBackgroundGroup> cutoutBackgroundGroups);
    PosterSticker getPosterStickerById(long id);
    SplicingSticker getSplicingStickerById(long id);
    void updatePosterGroups(List<PosterGroup> list);
    LiveData<List<SplicingSticker>> getSplicingStickersByGroup(String groupName);
    /**
     * Takes no group name, unlike the poster and splicing list reads; StickerGroupViewModel
     * exposes it under both getStickers and getFreeStickers.
     */
    LiveData<List<FreeSticker>> getFreeStickers();
    void insertSplicingGroups(List<SplicingGroup> groups);
    void updateStickerGroups(List<StickerItem> stickers);
    void insertCutoutStencilGroups(List<CutoutStencilGroup> groups);
    void insertFreeStickerGroups(List<FreeGroup> groups);
    CutoutBackground getCutoutBackgroundById(long id);
    void insertCutoutStencil(CutoutStencil cutoutStencil);
    void deleteByGroupName(String groupName);
    Mosaic getMosaicById(long id);
    CutoutBackground getCutoutBackgroundByDownloadPath(String downloadPath);
    void insertPosterGroups(List<PosterGroup> groups);
    Sticker getStickerByDownloadPath(String downloadPath);
    void replaceStickers(List<StickerItem> stickers);
    LiveData<List<CutoutBackground>> getCutoutBackgrounds(String cutoutGroupName);
    LiveData<List<StickerItem>> getStickerGroups();
    PosterGroup getPosterGroup(long id);
    void deleteCutoutBackground(CutoutBackground cutoutBackground);
    void insertSplicingSticker(SplicingSticker splicingSticker);
    void updateStickers(List<Sticker> stickers);
    void updateFreeStickers(List<FreeSticker> freeStickers);
    void updateSplicingStickers(List<SplicingSticker> splicingStickers);
    StickerItem findStickerGroupByFileName(String fileName);
    SplicingSticker getSplicingStickerByPath(String path);
    void updateFreeGroups(List<FreeGroup> freeGroups);
    void updateCutoutStencilGroups(List<CutoutStencilGroup> cutoutStencilGroups);
    void updateMosaicGroups(List<MosaicGroup> mosaicGroups);
    /**
     * Inserts a Font row; updateFont writes the same type.
     */
    void insertTheme(Font font);
    FreeSticker getFreeSticker(long id);
    void insertStickerGroups(List<StickerItem> items);

    // Written from the callers (workers and shop screens).
    void updateSticker(Sticker sticker);
    /**
     * updateSticker, updateFreeSticker, updateSplicingSticker, updateCutoutBackground and
     * updateStickerGroup each also have a list form above, while updatePosterSticker,
     * updateCutoutStencil, updateMosaic and updateFont exist only in this single-row form.
     */
    void updateFreeSticker(FreeSticker freeSticker);
    void updatePosterSticker(PosterSticker posterSticker);
    void updateSplicingSticker(SplicingSticker splicingSticker);
    void updateCutoutBackground(CutoutBackground cutoutBackground);
    void updateCutoutStencil(CutoutStencil cutoutStencil);
    void updateMosaic(Mosaic mosaic);
    void updateFont(Font font);
    void updateStickerGroup(StickerItem stickerItem);
}
