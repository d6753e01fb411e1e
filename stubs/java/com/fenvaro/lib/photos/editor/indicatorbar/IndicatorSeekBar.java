/*
 * Passes the platform seek bar's callbacks to one OnSeekChangeListener as SeekParams; unlike the
 * IndicatorSeekBar library's widget, this stub draws no indicator bubble or tick marks.
 */
package com.fenvaro.lib.photos.editor.indicatorbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import seekbar.OnSeekChangeListener;
import seekbar.SeekParams;

/**
 * Stands in for the IndicatorSeekBar widget (an indicator seek bar library no registry serves under
 * this name): a plain seek bar that reports to an OnSeekChangeListener.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private OnSeekChangeListener seekChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekChangeListener != null) {
                    SeekParams params = new SeekParams(IndicatorSeekBar.this);
                    params.progress = progress;
                    params.progressFloat = progress;
                    params.fromUser = fromUser;
                    seekChangeListener.onSeeking(params);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekChangeListener != null) {
                    seekChangeListener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        seekChangeListener = listener;
    }
}
