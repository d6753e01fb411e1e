package net.promo.android.gift;

/** Stand-in for the gift promotion library's gift entry. */
public class GiftItem {
}
