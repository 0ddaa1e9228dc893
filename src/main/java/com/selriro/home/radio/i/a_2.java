package com.selriro.home.radio.i;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A station: its title, the link of its image, and the database path under which its stream link
 * is stored by title.
 */
public class a_2 implements Parcelable {
    private String title, imageRsId, urls;
    private boolean favourite;

    public a_2() {
    }

    private a_2(Parcel in) {
        title = in.readString();
        imageRsId = in.readString();
        urls = in.readString();
        favourite = in.readByte() != 0;
    }

    public static final Creator<a_2> CREATOR = new Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in);
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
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
        if (!(o instanceof a_2)) return false;
        a_2 other = (a_2) o;
        return Objects.equals(title, other.title) && Objects.equals(imageRsId, other.imageRsId)
                && Objects.equals(urls, other.urls);
    }

    @Override
    public int hashCode() {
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
