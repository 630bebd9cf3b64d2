/*
 * Holds one gallery image's three renditions and caption, and moves them through a Parcel in a
 * fixed field order.
 */
package com.elvaria.android.model.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a gallery, in three renditions (thumb &lt; small &lt; medium), with its caption.
 */
public class Image implements Parcelable {

    private String thumb;
    private String small;
    private String medium;
    private String caption;

    public Image() {
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; changing one order
     * without the other would swap fields.
     */
    protected Image(Parcel in) {
        thumb = in.readString();
        small = in.readString();
        medium = in.readString();
        caption = in.readString();
    }

    public String getThumb() {
        return thumb;
    }

    public String getSmall() {
        return small;
    }

    public String getMedium() {
        return medium;
    }

    public String getCaption() {
        return caption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field may be null, and Parcel.writeString accepts null, so a missing rendition comes
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        dest.writeString(small);
        dest.writeString(medium);
        dest.writeString(caption);
    }

    /**
     * Gallery's parcel constructor passes this creator to readTypedList to rebuild its image list.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
