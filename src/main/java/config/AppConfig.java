package config;

/** Build flags: overseas picks the overseas download buckets. */
public final class AppConfig {
    public static boolean overseas = true;
}
