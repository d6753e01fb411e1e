package exif;

/**
 * One EXIF value to write, by tag number.
 */
public class ExifTag {
    private final int tagId;
    private final String value;

    public ExifTag(int tagId, String value) {
        this.tagId = tagId;
        this.value = value;
    }

    public int getTagId() {
        return tagId;
    }

    public String getValue() {
        return value;
    }
}
