/*
 * Holds one station as read from the database and passes it between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same field order: title, image
 * link, urls, then favourite as one byte. equals and hashCode use the same three strings, so a
 * station is found in a list whether or not it is starred.
 */
package com.selriro.home.radio.i;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A station: its title, the link of its image, and the database path under which its stream link
 * is stored by title.
 */
public class Station implements Parcelable {
    /**
     * imageRsId holds a link that the station adapter hands to Glide, not a resource id.
     */
    private String title, imageRsId, urls;
    private boolean favourite;

    public Station() {
    }

    private Station(Parcel in) {
        title = in.readString();
        imageRsId = in.readString();
        urls = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        favourite = in.readByte() != 0;
    }

    public static final Creator<Station> CREATOR = new Creator<Station>() {
        @Override
        public Station createFromParcel(Parcel in) {
            return new Station(in);
        }

        @Override
        public Station[] newArray(int size) {
            return new Station[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageRsId() {
        return imageRsId;
    }

    public void setImageRsId(String imageRsId) {
        this.imageRsId = imageRsId;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    // The favourite flag is left out: a station is the same whether starred or not.
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so no separate null check is needed here.
        if (!(o instanceof Station)) return false;
        Station other = (Station) o;
        return Objects.equals(title, other.title) && Objects.equals(imageRsId, other.imageRsId)
                && Objects.equals(urls, other.urls);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, just as Objects.equals does above. A station with
        // unset strings therefore still hashes and compares consistently.
        return Objects.hash(title, imageRsId, urls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imageRsId);
        dest.writeString(urls);
        dest.writeByte((byte) (favourite ? 1 : 0));
    }
}
