package imageedit;

/** One action of an operate panel (replace, swap, flip, rotate, zoom...): its title and icon. */
public class OperateItem {
    private int title;
    private int iconRes;
    private boolean zoomable;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }
}
