/*
 * Holds a third-party account, built either by the public constructor or from a Parcel. The parcel
 * order is provider, openAccessToken, openId, channel, which differs from the constructor's
 * argument order. Each side must therefore keep its own order.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-party account (provider, channel, its open id and token) to bind or sign in with.
 */
public class ThirdPartInfo implements Parcelable {

    private String provider;
    private String openAccessToken;
    private String openId;
    private String channel;

    /**
     * Arguments go provider, channel, openId, openAccessToken. Swapping two of these String
     * arguments still compiles but stores the values in the wrong fields.
     */
    public ThirdPartInfo(String provider, String channel, String openId, String openAccessToken) {
        this.provider = provider;
        this.channel = channel;
        this.openId = openId;
        this.openAccessToken = openAccessToken;
    }

    /**
     * Must mirror writeToParcel field for field, since Parcel strings carry no names.
     */
    protected ThirdPartInfo(Parcel in) {
        provider = in.readString();
        openAccessToken = in.readString();
        openId = in.readString();
        channel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provider);
        dest.writeString(openAccessToken);
        dest.writeString(openId);
        dest.writeString(channel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThirdPartInfo> CREATOR = new Creator<ThirdPartInfo>() {
        @Override
        public ThirdPartInfo createFromParcel(Parcel in) {
            return new ThirdPartInfo(in);
        }

        @Override
        public ThirdPartInfo[] newArray(int size) {
            return new ThirdPartInfo[size];
        }
    };

    public String getProvider() {
        return provider;
    }

    public String getOpenAccessToken() {
        return openAccessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getChannel() {
        return channel;
    }
}
