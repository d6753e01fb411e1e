package resource;

/**
 * String resource ids of the sticker shop, the same numbers as {@link R.string}.
 */
public final class StringRes {
    public static final int fenvaro_apply = R.string.fenvaro_apply;
    public static final int fenvaro_no_network = R.string.fenvaro_no_network;
}
