/*
 * Carries one tenant membership of the user between Android components. The Parcel constructor and
 * writeToParcel must read and write the same four fields in the same order: tenantId, tenantName,
 * masterPosition, masterOrganization. CREATOR is what the platform uses to rebuild instances.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tenant the user belongs to; masterOrganization 1 marks the master tenant.
 */
public class TenantUserInfo implements Parcelable {

    private String tenantId;
    private String tenantName;
    private String masterPosition;
    private int masterOrganization;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because parcels carry no
     * field names. Adding or reordering a field here without the same change there shifts every
     * later value.
     */
    protected TenantUserInfo(Parcel in) {
        tenantId = in.readString();
        tenantName = in.readString();
        masterPosition = in.readString();
        masterOrganization = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tenantId);
        dest.writeString(tenantName);
        dest.writeString(masterPosition);
        dest.writeInt(masterOrganization);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TenantUserInfo> CREATOR = new Creator<TenantUserInfo>() {
        @Override
        public TenantUserInfo createFromParcel(Parcel in) {
            return new TenantUserInfo(in);
        }

        @Override
        public TenantUserInfo[] newArray(int size) {
            return new TenantUserInfo[size];
        }
    };

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getMasterPosition() {
        return masterPosition;
    }

    public int getMasterOrganization() {
        return masterOrganization;
    }
}
