package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/** Stand-in for the promotion library's app-list callback. */
public interface AppListCallback {
    boolean onAppListLoaded(ArrayList<AppItem> list);
}
