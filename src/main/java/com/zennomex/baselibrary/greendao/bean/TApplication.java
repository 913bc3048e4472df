/*
 * Plain entity for an installed package, with an all-fields and an empty constructor and a getter
 * and setter per field. id is the key, and menuId is a separate field.
 */
package com.zennomex.baselibrary.greendao.bean;

/**
 * An installed offline app package: one row per menuId (the key), with the dir it was unzipped to.
 */
public class TApplication {

    /**
     * Primary key. BaseAppFragment.getUpdateAbleNum compares it with an application's menu id, so
     * it must hold that menu id for the match to work.
     */
    private String id;
    private String menuId;
    private String menuDirPath;
    private String menuName;
    /**
     * Compared as text with the offered version, so any difference, not only a newer version,
     * counts as an update.
     */
    private String menuVersion;

    public TApplication(String id, String menuId, String menuDirPath, String menuName, String menuVersion) {
        this.id = id;
        this.menuId = menuId;
        this.menuDirPath = menuDirPath;
        this.menuName = menuName;
        this.menuVersion = menuVersion;
    }

    public TApplication() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuId() {
        return this.menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuDirPath() {
        return this.menuDirPath;
    }

    public void setMenuDirPath(String menuDirPath) {
        this.menuDirPath = menuDirPath;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuVersion() {
        return this.menuVersion;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }
}
