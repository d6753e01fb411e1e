package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

/** Stand-in for the promotion library's listener of a parsed promotion list (none ever arrives). */
public interface OnXmlParsedListener {
    boolean onXmlParsed(ArrayList<PromotionItem> list);
}
