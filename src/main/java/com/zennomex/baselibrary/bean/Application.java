/*
 * A menu entry passed between screens and services as a Parcelable, for instance as the app extra
 * of the download service. Its fields go into a Parcel and come back out as eleven strings in one
 * fixed order. Setters exist for six of them, the ones code changes after creation.
 */
package com.zennomex.baselibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu entry (application) of the app center. menuType: native, online, local...
 */
public class Application implements Parcelable {

    /**
     * Also names the local package directory and serves as the database record key when local
     * menus are opened.
     */
    private String menuId;
    private String menuCode;
    private String menuName;
    /**
     * Chooses how the menu opens. The opener ignores case and treats a null or unknown type as a
     * local package.
     */
    private String menuType;
    /**
     * Its meaning depends on the type: a route path, a web address, or the package address matched
     * against download events.
     */
    private String menuResource;
    private String versionId;
    /**
     * Compared with the stored record's version to decide whether an unpacked package is current;
     * null accepts any version.
     */
    private String menuVersion;
    private String areaMenuFlag;
    /**
     * When null, the tenant lookup falls back to the user's current tenant.
     */
    private String tenantId;
    /**
     * Both extras are passed to native routes as string extras named pushExtra and argsExtra.
     */
    private String pushExtra;
    private String argsExtra;

    public Application() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A new field has to be added at the same
     * position in both.
     */
    protected Application(Parcel in) {
        menuId = in.readString();
        menuCode = in.readString();
        menuName = in.readString();
        menuType = in.readString();
        menuResource = in.readString();
        versionId = in.readString();
        menuVersion = in.readString();
        areaMenuFlag = in.readString();
        tenantId = in.readString();
        pushExtra = in.readString();
        argsExtra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuId);
        dest.writeString(menuCode);
        dest.writeString(menuName);
        dest.writeString(menuType);
        dest.writeString(menuResource);
        dest.writeString(versionId);
        dest.writeString(menuVersion);
        dest.writeString(areaMenuFlag);
        dest.writeString(tenantId);
        dest.writeString(pushExtra);
        dest.writeString(argsExtra);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are set.
        return 0;
    }

    public static final Creator<Application> CREATOR = new Creator<Application>() {
        @Override
        public Application createFromParcel(Parcel in) {
            return new Application(in);
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMenuResource() {
        return menuResource;
    }

    public void setMenuResource(String menuResource) {
        this.menuResource = menuResource;
    }

    public String getVersionId() {
        return versionId;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public String getAreaMenuFlag() {
        return areaMenuFlag;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getPushExtra() {
        return pushExtra;
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    public String getArgsExtra() {
        return argsExtra;
    }

    public void setArgsExtra(String argsExtra) {
        this.argsExtra = argsExtra;
    }
}
