package editor;

import com.fenvaro.photos.imageprocs.PipeType;

/**
 * A processing job built from the editor's state (JSON) for one pipe.
 */
public class ProcessingPipe {
    private final String configJson;
    private final PipeType pipeType;

    public ProcessingPipe(String configJson, PipeType pipeType) {
        this.configJson = configJson;
        this.pipeType = pipeType;
    }

    public String getConfigJson() {
        return configJson;
    }

    public PipeType getPipeType() {
        return pipeType;
    }
}
