/*
 * Parcelable metadata for one media item: path, caption, MIME type, timestamp, width, height and
 * size. A Parcel carries no field names, so the Parcel constructor must read in exactly the order
 * writeToParcel writes: path, caption, mimeType, timestamp, width, size, height. CREATOR rebuilds
 * instances through that constructor.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MediaInfo implements Parcelable {

    public String path;
    public String caption = "Empty";
    public String mimeType;
    public long timestamp = 0;
    public int width;
    public int size;
    public int height;

    public MediaInfo() {
    }

    public MediaInfo(String path, int width, int height, int size) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    public MediaInfo(Parcel in) {
        path = in.readString();
        caption = in.readString();
        mimeType = in.readString();
        timestamp = in.readLong();
        width = in.readInt();
        // size sits between width and height here, following the write order rather than the
        // declaration order.
        size = in.readInt();
        height = in.readInt();
    }

    public static final Creator<MediaInfo> CREATOR = new Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(caption);
        dest.writeString(mimeType);
        dest.writeLong(timestamp);
        dest.writeInt(width);
        dest.writeInt(size);
        dest.writeInt(height);
    }
}
