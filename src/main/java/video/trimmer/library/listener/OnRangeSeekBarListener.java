package video.trimmer.library.listener;

import com.fenvaro.video.trimmer.TrimmerRangeSeekBarView;

/** Follows a thumb of the range bar (1 left, 2 right) and its position in percent. */
public interface OnRangeSeekBarListener {
    void onSeek(TrimmerRangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(TrimmerRangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(TrimmerRangeSeekBarView rangeSeekBarView, int index, float value);
}
