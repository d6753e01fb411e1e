package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Stand-in for the promotion library's toolbar gift badge: shows the given image, no gifts. */
public class GiftBadgeActionView extends FrameLayout {
    private final ImageView imageView;

    public GiftBadgeActionView(Context context) {
        this(context, null);
    }

    public GiftBadgeActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView);
    }

    public void setGiftImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setGiftColor(int color) {
        imageView.setColorFilter(color);
    }

    /** No gifts are known, so there is no badge count to show. */
    public void updateBadge() {
    }
}
