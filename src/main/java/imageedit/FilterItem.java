package imageedit;

import android.net.Uri;

import com.fenvaro.photos.imageprocs.PipeType;

import java.util.ArrayList;
import java.util.List;

import app.filter.FilterParams;

/**
 * One image handed to the processing pipeline: the pipe it runs in (preview or final), its
 * process type, its source and the filters to apply.
 */
public class FilterItem {
    private final PipeType pipeType;
    private final int processType;
    private Uri uri;
    private List<FilterParams> filterParams = new ArrayList<>();

    public FilterItem(PipeType pipeType, int processType) {
        this.pipeType = pipeType;
        this.processType = processType;
    }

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
}
