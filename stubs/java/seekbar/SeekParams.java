package seekbar;

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

/**
 * Stands in for the indicator seek bar library's seek event (see IndicatorSeekBar).
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
