/*
 * Collects EXIF values in a map. readExif takes a fixed list of camera, time, GPS and exposure
 * tags from a source stream, and setTag adds width, height or orientation values built by
 * buildTag. writeExifCompressed encodes a bitmap as JPEG into a temporary file, writes every
 * collected value into it with ExifInterface, copies the file to the output stream and deletes it.
 * Calls go read, then set, then write, and a set value replaces a read one under the same name.
 */
package exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Copies the EXIF data of a source image onto a saved JPEG, with some tags replaced.
 */
public class ExifEditor {
    /**
     * TIFF tag numbers for width, height and orientation. nameOf maps each to its ExifInterface
     * name, and these three are the only ids setTag accepts.
     */
    public static final int TAG_IMAGE_WIDTH = 0x0100;
    public static final int TAG_IMAGE_HEIGHT = 0x0101;
    public static final int TAG_ORIENTATION = 0x0112;

    private static final String[] COPIED = {ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_GPS_LATITUDE,
            ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_FLASH};

    /**
     * Keys are ExifInterface tag names, kept in insertion order. Values remain after a write, and
     * each read adds to them.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /** Reads the source's EXIF values; the stream is closed. */
    public void readExif(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ExifInterface exif = new ExifInterface(stream);
            for (String name : COPIED) {
                // Tags missing from the source are skipped rather than stored as empty.
                String value = exif.getAttribute(name);
                if (value != null) {
                    values.put(name, value);
                }
            }
        }
    }

    public ExifTag buildTag(int tagId, Object value) {
        // The value becomes text through String.valueOf, so 1080 becomes "1080" and null becomes
        // "null".
        return new ExifTag(tagId, String.valueOf(value));
    }

    public void setTag(ExifTag tag) {
        // An unknown tag id makes nameOf throw IllegalArgumentException before anything is stored.
        values.put(nameOf(tag.getTagId()), tag.getValue());
    }

    public void writeExif(Bitmap bitmap, OutputStream out) throws IOException {
        writeExifCompressed(bitmap, out, 90);
    }

    /** Writes the bitmap as JPEG at quality, carrying the values read and set. */
    public void writeExifCompressed(Bitmap bitmap, OutputStream out, int quality) throws IOException {
        // ExifInterface saves attributes into a file given by path, so the JPEG passes through a
        // temporary file first.
        File temp = File.createTempFile("exif", ".jpg");
        try {
            try (OutputStream os = new FileOutputStream(temp)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            }
            ExifInterface exif = new ExifInterface(temp.getAbsolutePath());
            for (Map.Entry<String, String> entry : values.entrySet()) {
                exif.setAttribute(entry.getKey(), entry.getValue());
            }
            exif.saveAttributes();
            try (InputStream in = new FileInputStream(temp)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            // Runs on success and on failure, so the temporary file does not outlive the call. out
            // is left open for the caller.
            temp.delete();
        }
    }

    private static String nameOf(int tagId) {
        switch (tagId) {
            case TAG_IMAGE_WIDTH:
                return ExifInterface.TAG_IMAGE_WIDTH;
            case TAG_IMAGE_HEIGHT:
                return ExifInterface.TAG_IMAGE_LENGTH;
            case TAG_ORIENTATION:
                return ExifInterface.TAG_ORIENTATION;
            default:
                throw new IllegalArgumentException("unknown EXIF tag " + tagId);
        }
    }
}
