/*
 * Holds the maintenance list; each entry names a menu id and the notice to show for it.
 */
package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * Menus under maintenance, with the notice each shows.
 */
public class AppMaintenanceList {

    private ArrayList<MaintenanceInfo> maintenanceList;

    public ArrayList<MaintenanceInfo> getList() {
        // Null unless filled, since the field has no initial value.
        return maintenanceList;
    }

    public static class MaintenanceInfo {

        private String menuId;
        /**
         * May be null; the app-opening code then titles the notice with the menu name.
         */
        private String title;
        private String content;

        public String getMenuId() {
            return menuId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
