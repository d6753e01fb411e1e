package imageedit;

import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import com.fenvaro.photos.imageprocs.PipeType;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterParams;
import history.HistoryItem;
import history.HistoryRecord;
import effect.SaveListener;
import effects.EffectProcessor;

/**
 * One image handed to the processing pipeline: the pipe it runs in (preview or final), its
 * process type, its source and the filters to apply.
 */
public class FilterItem implements EffectProcessor {
    private final PipeType pipeType;
    private final int processType;
    private Uri uri;
    private List<FilterParams> filterParams = new ArrayList<>();

    public FilterItem(PipeType pipeType, int processType) {
        this.pipeType = pipeType;
        this.processType = processType;
    }

    private SaveListener saveListener;

    @Override
    public void setSaveListener(SaveListener listener) {
        this.saveListener = listener;
    }

    public SaveListener getSaveListener() {
        return saveListener;
    }

    @Override
    public void finish() {
        if (saveListener != null) {
            saveListener.onProgress(this, 100);
        }
    }

    /** Reports the work started (progress 0) to the save listener. */
    public void start() {
        if (saveListener != null) {
            saveListener.onProgress(this, 0);
        }
    }

    /** A cancelled item is skipped by the renderer. */
    public boolean cancelled;
    /** Set on a pending item when an equal one follows, so only the newest is rendered fully. */
    public boolean skipped;
    /** Whether the renderer drops its adjustments before this item's are added. */
    public boolean reset;

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean shouldReset() {
        return reset;
    }

    /** Share of the screen size a low-performance render is made at. */
    public float scale = 1f;

    public float getScale() {
        return scale;
    }

    @Override
    public PipeType getPipeType() {
        return pipeType;
    }

    public int getProcessType() {
        return processType;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public List<FilterParams> getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(List<FilterParams> filterParams) {
        this.filterParams = filterParams;
    }

    // What the pipe needs to render the image: the history to replay, the sizes, the flips, and
    // who gets the result.
    private Listener<HistoryItem> listener;
    private List<HistoryRecord> historyRecords = new ArrayList<>();
    private boolean hasHistory;
    private boolean singleMode;
    private boolean lowPerformance;
    private boolean saveImage;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private boolean rotate;
    private int singleWidth, singleHeight, maxWidth, maxHeight;
    private Bitmap sourceBitmap;
    private boolean refit;
    /** Which layer kind the item renders for ("collage", "splicing", "poster"). */
    private String tag;
    /** Set on the copies that replay an image's effects onto another image. */
    private boolean restored;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isRestored() {
        return restored;
    }

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    public void setImageUri(Uri uri) {
        this.uri = uri;
    }

    public Listener<HistoryItem> getListener() {
        return listener;
    }

    public void setListener(Listener<HistoryItem> listener) {
        this.listener = listener;
    }

    public List<HistoryRecord> getHistoryRecords() {
        return historyRecords;
    }

    public void setHistoryRecords(List<HistoryRecord> historyRecords) {
        this.historyRecords = historyRecords;
    }

    public boolean hasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public boolean isSingleMode() {
        return singleMode;
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    public boolean isLowPerformance() {
        return lowPerformance;
    }

    public void setLowPerformance(boolean lowPerformance) {
        this.lowPerformance = lowPerformance;
    }

    public boolean isSaveImage() {
        return saveImage;
    }

    public void setSaveImage(boolean saveImage) {
        this.saveImage = saveImage;
    }

    public boolean isFlipHorizontal() {
        return flipHorizontal;
    }

    public void setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
    }

    public boolean isFlipVertical() {
        return flipVertical;
    }

    public void setFlipVertical(boolean flipVertical) {
        this.flipVertical = flipVertical;
    }

    public boolean isRotate() {
        return rotate;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setSingleSize(int width, int height) {
        this.singleWidth = width;
        this.singleHeight = height;
    }

    public int getSingleWidth() {
        return singleWidth;
    }

    public int getSingleHeight() {
        return singleHeight;
    }

    public void setMaxSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public boolean isRefit() {
        return refit;
    }

    /** A bitmap already in memory saves reading the image again; refit asks for new bounds. */
    public void setSourceBitmap(Bitmap sourceBitmap, boolean refit) {
        this.sourceBitmap = sourceBitmap;
        this.refit = refit;
    }

    /** Reads back the flags of a saved preset entry (keys absent keep their values). */
    /** One PRESETS entry: the process type and the flags deserialize reads back. */
    public void serialize(android.util.JsonWriter writer) throws java.io.IOException {
        writer.beginObject();
        writer.name("ProcessType").value(processType);
        writer.name("flipHorizontal").value(flipHorizontal);
        writer.name("flipVertical").value(flipVertical);
        writer.name("rotate").value(rotate);
        writer.name("saveImage").value(saveImage);
        writer.endObject();
    }

    public void deserialize(JSONObject entry, PipeType type) {
        if (entry == null) {
            return;
        }
        if (entry.containsKey("flipHorizontal")) flipHorizontal = entry.getBooleanValue("flipHorizontal");
        if (entry.containsKey("flipVertical")) flipVertical = entry.getBooleanValue("flipVertical");
        if (entry.containsKey("rotate")) rotate = entry.getBooleanValue("rotate");
        if (entry.containsKey("saveImage")) saveImage = entry.getBooleanValue("saveImage");
    }
}
