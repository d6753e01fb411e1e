package stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream into a string.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Reads the stream to its end in the given charset; the caller closes it.
     */
    public static String readToString(InputStream is, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(charsetName);
    }
}
