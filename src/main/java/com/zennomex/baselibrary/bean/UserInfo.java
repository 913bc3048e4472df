/*
 * Describes the signed-in user as a server answer, so it inherits Response's failed flag and
 * message. It is also a Parcelable that can travel between Android components. Only the five user
 * fields cross a parcel, so failed and message read as null after unparcelling.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zennomex.baselibrary.dto.Response;

/**
 * The signed-in user (iam users/self).
 */
public class UserInfo extends Response implements Parcelable {

    private String id;
    private String nickName;
    private String imageUrl;
    private String tenantId;
    private String tenantName;

    /**
     * Reads the five strings in the order writeToParcel writes them, so the two methods must
     * change together.
     */
    protected UserInfo(Parcel in) {
        id = in.readString();
        nickName = in.readString();
        imageUrl = in.readString();
        tenantId = in.readString();
        tenantName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(nickName);
        dest.writeString(imageUrl);
        dest.writeString(tenantId);
        dest.writeString(tenantName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }
}
