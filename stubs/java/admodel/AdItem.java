package admodel;

/** Stand-in for the ad library's loaded-ad wrapper (never created: no ad loads). */
public abstract class AdItem {
    public abstract void destroy();

    public abstract Object getAd();
}
