package com.zennomex.baselibrary.bean;

import java.util.ArrayList;

/**
 * The app template ("hippius_config"): template type and the home tab functions.
 */
public class HippiusConfig {

    private String templateType;
    private int functionHomePageIndex;
    private ArrayList<Function> functions;

    public String getTemplateType() {
        return templateType;
    }

    public int getFunctionHomePageIndex() {
        return functionHomePageIndex;
    }

    public ArrayList<Function> getFunctions() {
        return functions;
    }

    /**
     * Index of the tab whose function has that page code, -1 when none has.
     */
    public int getPageIndex(String pageCode) {
        for (int i = 0; functions != null && i < functions.size(); i++) {
            if (pageCode.equals(functions.get(i).getPageCode())) {
                return i;
            }
        }
        return -1;
    }

    public static class Function {

        private String name;
        private String pageCode;
        private int isPopPage;
        /**
         * Height of the pop-up page as a share of the screen (0 to 1).
         */
        private float popHeight;
        private Extra extra;

        public String getName() {
            return name;
        }

        public String getPageCode() {
            return pageCode;
        }

        public int getIsPopPage() {
            return isPopPage;
        }

        public float getPopHeight() {
            return popHeight;
        }

        public Extra getExtra() {
            return extra;
        }

        public static class Extra {

            private String routePath;

            public String getRoutePath() {
                return routePath;
            }
        }
    }
}
