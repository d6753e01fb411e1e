/*
 * Concrete MediaItem that Android can parcel. writeToParcel writes the eight constructor values
 * followed by sortOrder. The Parcel constructor reads them back in the same order, so the two
 * lists must change together.
 */
package kx.photo.editor.effect.models;

import android.os.Parcel;

public class PhotoItem extends MediaItem {
    public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
        @Override
        public PhotoItem createFromParcel(Parcel parcel) {
            return new PhotoItem(parcel);
        }

        @Override
        public PhotoItem[] newArray(int size) {
            return new PhotoItem[size];
        }
    };

    public PhotoItem(Parcel parcel) {
        // Java evaluates arguments left to right, so the reads follow the constructor's order:
        // type, width, size, displayName, filePath, dateAdded, uri, duration, which matches writes
        // 107 to 114.
        super(parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readLong());
        setSortOrder(parcel.readLong());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(getType());
        parcel.writeInt(getWidth());
        parcel.writeLong(getSize());
        parcel.writeString(getDisplayName());
        parcel.writeString(getFilePath());
        parcel.writeLong(getDateAdded());
        parcel.writeString(getUri());
        parcel.writeLong(getDuration());
        // Written last because the Parcel constructor reads it only after super returns, through
        // setSortOrder.
        parcel.writeLong(getSortOrder());
    }
}
