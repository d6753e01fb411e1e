package net.fenvaro.android.xmlparser;

/** Stand-in for one entry of the promotion library's promotion list. */
public class PromotionItem {
}
