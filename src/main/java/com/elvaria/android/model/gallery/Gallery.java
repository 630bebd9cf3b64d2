package com.elvaria.android.model.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo gallery: the list item of the galleries feed and, with its images, the gallery feed
 * itself. Parcelable so a fragment can keep it in its saved state; every field may be null.
 */
public class Gallery implements Parcelable {

    private String uid;
    private String title;
    /** yyyy-MM-dd'T'HH:mm:ss, UTC. */
    private String date;
    private String thumbnail;
    private String shareURL;
    /** Null when the gallery has no image to show. */
    private Boolean portrait;
    private List<Image> images;

    public Gallery() {
    }

    protected Gallery(Parcel in) {
        uid = in.readString();
        title = in.readString();
        date = in.readString();
        thumbnail = in.readString();
        shareURL = in.readString();
        portrait = (Boolean) in.readValue(Boolean.class.getClassLoader());
        if (in.readInt() != 0) {
            images = new ArrayList<Image>();
            in.readTypedList(images, Image.CREATOR);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getShareURL() {
        return shareURL;
    }

    public Boolean isPortrait() {
        return portrait;
    }

    public List<Image> getImages() {
        return images;
    }

    /** ImageDetailsActivity pages through the images it was given as a gallery. */
    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(thumbnail);
        dest.writeString(shareURL);
        dest.writeValue(portrait);
        dest.writeInt(images != null ? 1 : 0);
        if (images != null) {
            dest.writeTypedList(images);
        }
    }

    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };
}
