package promo;

/** Stand-in for the promotion library's gift switch: no gift is known, so none is shown. */
public class GiftSwitch {
    public static boolean isGiftEnabled() {
        return false;
    }
}
