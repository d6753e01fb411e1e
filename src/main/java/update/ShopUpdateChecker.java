/*
 * Writes one shop config into the sticker database through StickerDao, and the type given at
 * construction picks the tables. applyUpdate reads the config's "data" and "group" arrays and its
 * versionCode, and builds one entity per row, with read filling the columns every row shares. It
 * then asks the DAO whether each id is already stored. New rows are inserted and stored rows are
 * rewritten; before a stored data row is rewritten, keep copies its download state onto the new
 * entity. Rows are matched only by id, so applying a newer config for the same type rewrites the
 * same rows.
 */
package update;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.room.entity.FreeGroup;
import app.room.entity.FreeSticker;
import app.room.entity.PosterGroup;
import app.room.entity.PosterSticker;
import app.room.entity.SplicingGroup;
import app.room.entity.SplicingSticker;
import app.room.entity.StickerItem;
import app.room.entity.StickerItemBase;
import app.sticker.dao.StickerDao;
import app.sticker.dao.StickerDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the shop config of one download type ("sticker", "poster_cover", "splicing_cover",
 * "free_background") to download-db: its "data" rows are the packs the shop pages list, its
 * "group" rows their groups. Keys are the table's column names. A row download-db holds already is
 * updated and keeps what its download wrote (downloaded, localPath); a new one is inserted.
 */
public class ShopUpdateChecker implements UpdateChecker {
    /**
     * Picks the branch of applyUpdate; any value other than the four it checks makes applyUpdate
     * return false without touching the database.
     */
    public final String type;

    public ShopUpdateChecker(String type) {
        this.type = type;
    }

    @Override
    public boolean applyUpdate(JSONObject config, Context context) {
        // A missing data array fails the whole update, while a missing group array is treated as
        // empty, so then only data rows are written.
        JSONArray data = config.getJSONArray("data");
        JSONArray groups = config.getJSONArray("group");
        if (data == null) return false;
        if (groups == null) groups = new JSONArray();
        // Every row of this config gets the same versionCode, taken from the config's top level
        // and stamped on by read.
        String versionCode = config.getString("versionCode");
        StickerDao dao = StickerDatabase.getInstance(context).getDao();
        // This branch reads only data rows; the group array is not used for stickers.
        if ("sticker".equals(type)) {
            List<StickerItem> added = new ArrayList<>(), stored = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                JSONObject row = data.getJSONObject(i);
                // getLongValue gives 0 for a missing id, so every row without one is matched
                // against id 0.
                StickerItem item = read(new StickerItem(row.getLongValue("id"), type, row.getString("fileName")), row, versionCode);
                item.setPath(row.getString("storeImg"));
                item.setUrl(row.getString("displayImg"));
                item.setPreviewUrl(row.getString("modelImg"));
                item.setTitle(row.getString("bgColor"));
                item.setIconUrl(row.getString("enName"));
                item.setRetryCount(row.getIntValue("stickerSize"));
                item.setSortIndex(row.getIntValue("shopPosition"));
                StickerItem old = dao.getStickerGroup(item.getId());
                // keep must run before the item is queued, because it copies downloaded and
                // localPath onto it; only this branch also carries downloadProgress over.
                if (keep(old, item)) item.setDownloadProgress(old.getDownloadProgress());
                (old == null ? added : stored).add(item);
            }
            // Nothing is written until the loop has finished, so an exception while reading rows
            // leaves this type's sticker rows as they were.
            dao.insertStickerGroups(added);
            dao.updateStickerGroups(stored);
        } else if ("poster_cover".equals(type)) {
            List<PosterGroup> added = new ArrayList<>(), stored = new ArrayList<>();
            // In each of the three grouped types, the group rows are written before the data rows.
            for (int i = 0; i < groups.size(); i++) {
                JSONObject row = groups.getJSONObject(i);
                PosterGroup group = read(new PosterGroup(row.getLongValue("id"), type, row.getString("fileName")), row, versionCode);
                group.setStoreImg(row.getString("storeImg"));
                group.setEnName(row.getString("enName"));
                group.setPosition(row.getIntValue("position"));
                (dao.getPosterGroup(group.getId()) == null ? added : stored).add(group);
            }
            dao.insertPosterGroups(added);
            dao.updatePosterGroups(stored);
            for (int i = 0; i < data.size(); i++) {
                JSONObject row = data.getJSONObject(i);
                PosterSticker item = read(new PosterSticker(row.getLongValue("id"), type, row.getString("fileName")), row, versionCode);
                item.setPosition(row.getIntValue("position"));
                item.setPosterType(row.getIntValue("posterType"));
                // Poster rows are written one at a time as they are read, unlike the splicing and
                // free rows, whose updates are collected and sent in one batch.
                if (keep(dao.getPosterStickerById(item.getId()), item)) dao.updatePosterSticker(item);
                else dao.insertPosterSticker(item);
            }
        } else if ("splicing_cover".equals(type)) {
            List<SplicingGroup> all = new ArrayList<>(), stored = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                JSONObject row = groups.getJSONObject(i);
                SplicingGroup group = read(new SplicingGroup(row.getLongValue("id"), type, row.getString("fileName")), row, versionCode);
                group.setStoreImg(row.getString("storeImg"));
                group.setEnName(row.getString("enName"));
                group.setPosition(row.getIntValue("position"));
                all.add(group);
                if (dao.getSplicingGroup(group.getId()) != null) stored.add(group);
            }
            // The DAO has no update of a splicing group: a stored one is written again.
            dao.deleteSplicingGroups(stored);
            // The delete has to come first, because it targets ids that this insert writes again;
            // each config group then ends up stored once, with its new values.
            dao.insertSplicingGroups(all);
            List<SplicingSticker> storedItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                JSONObject row = data.getJSONObject(i);
                SplicingSticker item = read(new SplicingSticker(row.getLongValue("id"), type, row.getString("fileName")), row, versionCode);
                item.setPosition(row.getIntValue("position"));
                item.setSplicingType(row.getIntValue("splicingType"));
                // Example: a data row with id 12, stored as downloaded with a localPath, keeps
                // both in the rewritten row, while position and splicingType come from the config.
                if (keep(dao.getSplicingStickerById(item.getId()), item)) storedItems.add(item);
                else dao.insertSplicingSticker(item);
            }
            dao.updateSplicingStickers(storedItems);
        } else if ("free_background".equals(type)) {
            List<FreeGroup> added = new ArrayList<>(), stored = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                JSONObject row = groups.getJSONObject(i);
                FreeGroup group = read(new FreeGroup(row.getLongValue("id"), type, row.getString("fileName")), row, versionCode);
                group.setStoreImg(row.getString("storeImg"));
                group.setEnName(row.getString("enName"));
                group.setPosition(row.getIntValue("position"));
                (dao.getFreeGroupById(group.getId()) == null ? added : stored).add(group);
            }
            dao.insertFreeStickerGroups(added);
            dao.updateFreeGroups(stored);
            List<FreeSticker> storedItems = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                JSONObject row = data.getJSONObject(i);
                FreeSticker item = read(new FreeSticker(row.getLongValue("id"), type, row.getString("fileName")), row, versionCode);
                item.setPosition(row.getIntValue("position"));
                item.setFreeType(row.getIntValue("freeType"));
                if (keep(dao.getFreeSticker(item.getId()), item)) storedItems.add(item);
                else dao.insertFreeSticker(item);
            }
            // New free rows were inserted one at a time in the loop; the stored ones are updated
            // together here.
            dao.updateFreeStickers(storedItems);
        } else {
            return false;
        }
        // True means a known type with a data array was processed; it does not report how many
        // rows changed.
        return true;
    }

    /** The columns every shop row has. */
    private static <T extends StickerItemBase> T read(T item, JSONObject row, String versionCode) {
        // The id, type and fileName go through each entity's constructor; here only the columns
        // all four entity kinds share are set.
        item.setGroupName(row.getString("groupName"));
        item.setDownloadPath(row.getString("downloadPath"));
        item.setThumbPath(row.getString("thumbPath"));
        item.setVersionCode(versionCode);
        return item;
    }

    /** A stored row's download stays with the row that replaces it; false when none is stored. */
    private static boolean keep(StickerItemBase stored, StickerItemBase item) {
        // Returning false marks a new row and leaves the item's download fields untouched.
        if (stored == null) return false;
        item.setDownloaded(stored.isDownloaded());
        item.setLocalPath(stored.getLocalPath());
        return true;
    }
}
