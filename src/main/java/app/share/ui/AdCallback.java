/*
 * Carries a web page's display settings and text between Android components inside a Parcel. The
 * no-argument constructor fills default values, and callers then set only the fields they need.
 * writeToParcel writes the fields in one fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so any field added or moved must change in both
 * places together.
 */
package app.share.ui;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

public class AdCallback implements Parcelable {

    public String url;
    public int type;
    public int mode;
    public int index;
    public int order;
    public int version;
    public String title;
    public String summary;
    public String content;
    public String link;
    public String extra;
    public Bitmap icon;
    public String tag;
    public int flags;
    public int state;

    /**
     * Sets defaults: mode, order, version and flags start at 1, type and index at 0, summary and
     * content empty; extra stays null and state stays 0.
     */
    public AdCallback() {
        title = XorDecoder.decode(new byte[]{86}, 102);
        type = 0;
        mode = 1;
        index = 0;
        order = 1;
        version =  1;
        url = StringDecryptor.decrypt(new byte[]{}, 11);
        summary =  "";
        content =  "";
        link =  null;
        icon =  null;
        tag =  null;
        flags =  1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order of writes must match the reads in AdCallback(Parcel) exactly, because Parcel
        // data has no field names.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(mode);
        dest.writeInt(index);
        dest.writeInt(version);
        dest.writeInt(order);
        dest.writeString(summary);
        dest.writeString(content);
        dest.writeString(link);
        dest.writeString(extra);
        dest.writeString(tag);
        // A null icon is written as a null marker and comes back as null when read.
        dest.writeParcelable(icon, 0);
        // This is this.flags because the method's own flags parameter hides the field.
        dest.writeInt(this.flags);
    }

    public static final Creator<AdCallback> CREATOR = new Creator<AdCallback>() {
        @Override
        public AdCallback createFromParcel(Parcel source) {
            return new AdCallback(source);
        }

        @Override
        public AdCallback[] newArray(int size) {
            return new AdCallback[size];
        }
    };

    public AdCallback(Parcel in) {
        this.title = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
        this.mode = in.readInt();
        this.index = in.readInt();
        this.version = in.readInt();
        this.order = in.readInt();
        this.summary = in.readString();
        this.content = in.readString();
        this.link = in.readString();
        this.extra = in.readString();
        this.tag = in.readString();
        this.icon = in.readParcelable(Bitmap.class.getClassLoader());
        this.flags = in.readInt();
    }
}
