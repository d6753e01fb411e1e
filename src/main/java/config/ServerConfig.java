package config;

import java.net.URI;

/**
 * Which download hosts the app uses. The hosts the code names are placeholders: when the system
 * property "download.server" holds a base URL (the stand-in server in stubs/ sets it), url()
 * sends the request's path there instead.
 */
public final class ServerConfig {
    public static boolean isChina = false;

    public static String url(String url) {
        String base = System.getProperty("download.server");
        return base == null ? url : base + URI.create(url).getRawPath();
    }
}
