/*
 * Parcelable reference to a media item, held as a uri string, a display name and a MIME type.
 * writeToParcel writes uri, name and mimeType, and the Parcel constructor reads them back in that
 * same order, which must stay matched.
 */
package app.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class MediaRef implements Parcelable {

    public String uri;
    public String name;
    public String mimeType;

    public MediaRef() {
    }

    public MediaRef(String uri, String name) {
        this.uri = uri;
        // mimeType stays null with this constructor.
        this.name = name;
    }

    public MediaRef(Parcel in) {
        uri = in.readString();
        name = in.readString();
        mimeType = in.readString();
    }

    public static final Creator<MediaRef> CREATOR = new Creator<MediaRef>() {
        @Override
        public MediaRef createFromParcel(Parcel in) {
            return new MediaRef(in);
        }

        @Override
        public MediaRef[] newArray(int size) {
            return new MediaRef[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(name);
        dest.writeString(mimeType);
    }
}
