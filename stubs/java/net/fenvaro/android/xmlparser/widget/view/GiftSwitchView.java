package net.fenvaro.android.xmlparser.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.GiftBean;

/** Stand-in for the promotion library's rotating gift view: holds the list, shows nothing. */
public class GiftSwitchView extends FrameLayout {
    private ArrayList<GiftBean> gifts;

    public GiftSwitchView(Context context) {
        this(context, null);
    }

    public GiftSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGift(ArrayList<GiftBean> list) {
        gifts = list;
    }

    /** No gifts to rotate, so there is nothing to follow the lifecycle for. */
    public void bindLifecycle(androidx.lifecycle.Lifecycle lifecycle) {
    }

    public void release() {
        gifts = null;
    }
}
