package video.trimmer.library.listener;

/** Told when the video to trim is ready to play. */
public interface OnK4LVideoListener {
    void onVideoPrepared();
}
