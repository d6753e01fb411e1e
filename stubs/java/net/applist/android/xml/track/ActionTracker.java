package net.applist.android.xml.track;

/** Stand-in for the cross-promotion library's action tracker: nothing is counted or sent. */
public class ActionTracker {
    private static final ActionTracker INSTANCE = new ActionTracker();

    public static ActionTracker getInstance() {
        return INSTANCE;
    }

    public void onDetailClosed() {
    }
}
