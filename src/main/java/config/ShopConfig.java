package config;

/** Key of the shop's localized group names. */
public final class ShopConfig {
    public static final String key = "shop";
}
