/*
 * Lets the user pick a span of a video on a range bar and writes that span to a new mp4 file. The
 * view stacks a player, the bar and a text showing the span's start and end times. The bar reports
 * thumb positions as percentages, which onSeek keeps in startPercent and endPercent. Saving runs
 * trim on a new thread, which copies the chosen samples track by track with an extractor and a
 * muxer. The listener hears the outcome back on the UI thread.
 */
package com.fenvaro.video.trimmer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import video.trimmer.library.listener.OnK4LVideoListener;
import video.trimmer.library.listener.OnRangeSeekBarListener;
import video.trimmer.library.listener.OnTrimVideoListener;

/**
 * Plays the video to trim above a two-thumb range bar; saving copies the chosen range, without
 * re-encoding, into an mp4 file in the destination folder.
 */
public class VideoTrimmerView extends LinearLayout implements OnRangeSeekBarListener {
    private final VideoView videoView;
    private final TrimmerRangeSeekBarView rangeBar;
    private final TextView rangeText;
    private OnTrimVideoListener trimListener;
    private OnK4LVideoListener videoListener;
    private Uri source;
    private String destinationPath;
    private int maxTrimDuration = -1;
    /**
     * Length reported by the player once it is prepared. It is zero until then, so any time
     * computed from the percentages before that reads as zero.
     */
    private long durationMs;
    private float startPercent = 0f;
    private float endPercent = 100f;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        rangeBar = new TrimmerRangeSeekBarView(context, null);
        rangeBar.addListener(this);
        addView(rangeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rangeText = new TextView(context);
        rangeText.setGravity(Gravity.CENTER);
        addView(rangeText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        videoView.setOnPreparedListener(mp -> {
            // The range text, the seek on thumb release and the trim all scale the percentages by
            // this value.
            durationMs = mp.getDuration();
            // The thumbs' spacing now is the widest the range may open; each thumb moves alone
            // within it.
            rangeBar.updateThumbPercentages();
            updateRangeText();
            if (videoListener != null) {
                videoListener.onVideoPrepared();
            }
        });
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        trimListener = listener;
    }

    public void setOnK4LVideoListener(OnK4LVideoListener listener) {
        videoListener = listener;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.fromFile(new File(path)));
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
    }

    /** The longest range that may be kept, in seconds; -1 for no limit. */
    public void setMaxTrimDuration(int seconds) {
        maxTrimDuration = seconds;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    @Override
    public void onSeek(TrimmerRangeSeekBarView view, int index, float value) {
        // Index 1 is the start thumb and 2 the end thumb; any other index changes nothing, but the
        // text is still redrawn.
        if (index == 1) {
            startPercent = value;
        } else if (index == 2) {
            endPercent = value;
        }
        updateRangeText();
    }

    @Override
    public void onSeekStart(TrimmerRangeSeekBarView view, int index, float value) {
        videoView.pause();
    }

    @Override
    public void onSeekStop(TrimmerRangeSeekBarView view, int index, float value) {
        onSeek(view, index, value);
        // Releasing either thumb shows the frame at the start of the span, not at the thumb that
        // moved.
        videoView.seekTo((int) (durationMs * startPercent / 100));
    }

    /**
     * formatElapsedTime takes seconds, so each end goes from a percentage to milliseconds and is
     * then divided by 1000; with durationMs 125000, start 40 and end 100 this shows 00:50 - 02:05.
     */
    private void updateRangeText() {
        rangeText.setText(DateUtils.formatElapsedTime((long) (durationMs * startPercent / 100) / 1000) + " - "
                + DateUtils.formatElapsedTime((long) (durationMs * endPercent / 100) / 1000));
    }

    public void onSaveClicked() {
        videoView.pause();
        if (trimListener != null) {
            trimListener.onTrimStarted();
        }
        File dir = destinationPath != null ? new File(destinationPath)
                : getContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File out = new File(dir, "trim_" + System.currentTimeMillis() + ".mp4");
        new Thread(() -> {
            try {
                // The folder is made here, off the UI thread, because it may not exist yet and the
                // muxer needs the output file's parent to exist when it opens the file.
                dir.mkdirs();
                trim(out);
                post(() -> {
                    if (trimListener != null) {
                        trimListener.onTrimFinished(Uri.fromFile(out));
                    }
                });
            } catch (IOException | RuntimeException e) {
                // A failed copy leaves no partial file behind; String.valueOf turns a missing
                // message into the text null.
                out.delete();
                post(() -> {
                    if (trimListener != null) {
                        trimListener.onTrimError(String.valueOf(e.getMessage()));
                    }
                });
            }
        }).start();
    }

    /** Copies the samples of every audio and video track between the two thumbs into out. */
    private void trim(File out) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(getContext(), source, null);
            muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each extractor track to its muxer track, or to -1 for tracks that are neither
            // audio nor video; those are read past but not written.
            int[] tracks = new int[extractor.getTrackCount()];
            long durationUs = durationMs * 1000;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                tracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        // The longest of the player's length and each kept track's own length is
                        // used, so the percentages are taken of the full file.
                        durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                    }
                }
            }
            // Worked example: durationUs 10,000,000 with start 20 and end 50 gives 2,000,000 to
            // 5,000,000; a maxTrimDuration of 2 then pulls the end to 4,000,000.
            long startUs = (long) (durationUs * startPercent / 100);
            long endUs = (long) (durationUs * endPercent / 100);
            if (maxTrimDuration > 0) {
                endUs = Math.min(endUs, startUs + maxTrimDuration * 1000000L);
            }
            muxer.start();
            // Seeking to the closest sync sample may land before startUs, so the copy starts on a
            // key frame; those earlier samples get time zero below.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // A negative size means the extractor has no more samples; the loop also stops at
                // the first sample past endUs.
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                if (info.size < 0 || time > endUs) {
                    break;
                }
                int track = tracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    info.offset = 0;
                    info.presentationTimeUs = Math.max(0, time - startUs);
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            // stop finishes the mp4 file; the finally block still frees both objects when any step
            // throws.
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    public void onCancelClicked() {
        videoView.stopPlayback();
        if (trimListener != null) {
            trimListener.onTrimCanceled();
        }
    }

    public void release() {
        videoView.stopPlayback();
    }
}
