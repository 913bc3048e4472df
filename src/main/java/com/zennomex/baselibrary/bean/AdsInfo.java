/*
 * Carries a splash ad between components as a Parcelable.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A splash advertisement: its image and where it links to.
 */
public class AdsInfo implements Parcelable {

    private String imageUrl;
    private String linkUrl;

    /**
     * Reads imageUrl and then linkUrl, the order in which writeToParcel writes them. Changing one
     * side alone swaps the two values.
     */
    protected AdsInfo(Parcel in) {
        imageUrl = in.readString();
        linkUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are set.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AdsInfo> CREATOR = new Creator<AdsInfo>() {
        @Override
        public AdsInfo createFromParcel(Parcel in) {
            return new AdsInfo(in);
        }

        @Override
        public AdsInfo[] newArray(int size) {
            return new AdsInfo[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }
}
