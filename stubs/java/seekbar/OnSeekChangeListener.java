package seekbar;

import com.fenvaro.lib.photos.editor.indicatorbar.IndicatorSeekBar;

/**
 * Stands in for the indicator seek bar library's listener (see IndicatorSeekBar).
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams params);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
