package net.fenvaro.android.xmlparser;

/** Stand-in for the promotion library's promoted-app entry (no list is ever loaded). */
public class AppItem {
    public String packageName;
    public String title;
}
