package net.fenvaro.android.xmlparser;

/** Stand-in for the promotion library's gift entry (no gift is ever known). */
public class GiftBean {
    public String packageName;
    public String title;
}
