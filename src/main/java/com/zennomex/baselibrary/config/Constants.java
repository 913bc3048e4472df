/*
 * Gathers app-wide configuration as static values: the API base address and timeouts, storage
 * bucket names, API route prefixes, language codes, codes and keys passed between screens, login
 * page and application type keys, and feature switches. Nothing is computed; the only logic is the
 * static block that fixes the three feature flags once when the class loads. Several values, such
 * as BASE_URL and the gesture and fingerprint page codes, are not final and can be reassigned at
 * run time.
 */
package com.zennomex.baselibrary.config;

public class Constants {

    /***  base url  ***/
    public static String BASE_URL = "https://tms-test.example/api/";
    /**
     * Api 超时时间
     */
    public static final int TIME_OUT = 15;
    /**
     * Neither timeout carries a unit in this class; the code that reads them decides how they are
     * interpreted.
     */
    public static final int SHORT_TIME_OUT = 10;

    /**
     * 存储空间名称
     */
    public static class BucketName {
        /**
         * 存放工作流文件空间
         */
        public static final String SAM = "hipsam";
        public static final String PUBLIC = "public";
        public static final String MSG = "hipsmsg";
        public static final String IMFILE = "hipsimfile";
        public static final String SUBMENU = "hippius-submenu";
        /**
         * Same value as PUBLIC, so both names point at one bucket.
         */
        public static final String IAM = "public";
    }

    /**
     * api 路由
     */
    public static final class ApiRoute {
        public static final String SST = "hipsst";//供应链   收货/提货
        public static final String FOTON = "foton";
        public static final String HTMS = "htms";//全网集配板块 接口
        /**
         * Same string as BucketName.SAM, but the two constants are separate, so changing one does
         * not change the other.
         */
        public static final String SAM = "hipsam"; //工作流
        public static final String IAM = "iam";//统一认证
        public static final String DV = "hipsdv";//设备
        public static final String HIMS = "hims";//即时通讯
        public static final String MSG = "hipsmsg";//消息
        public static final String PFM = "hipspfm";//公告、跨租户
        public static final String HZERO_PFM = "hpfm";//apk自动升级包
        public static final String SSM = "hipssm";//司机
    }

    /**
     * 语言包
     */
    public static class Language {
        public static final String ZH = "zh";
        public static final String EN = "en";
        public static final String JA = "ja";
        public static final String ZH_CN = "zh_CN";
        //chinese中文 japanese日文 english
    }

    public static class PatternFrgPage {
        /**
         * Not final, unlike TYPE below, so these codes can be reassigned at run time;
         * FingerFrgPage reuses the same numbers 0 to 3, so a code alone does not tell which page
         * it belongs to.
         */
        public static int TYPE_SET_LOCK = 0; //设置手势
        public static int TYPE_UN_LOCK = 1; //解锁手势
        public static int TYPE_CLEAR_LOCK = 2; //清除手势
        public static int TYPE_SET_LOCK_FROM_SETTING = 3; //从设置中设置手势
        /**
         * Both PatternFrgPage and FingerFrgPage use the key "type", while LoginPage uses "TYPE";
         * string keys are case-sensitive, so the two never collide.
         */
        public static final String TYPE = "type";
    }

    public static class FingerFrgPage {
        public static int TYPE_SET_LOCK = 0; //设置指纹
        public static int TYPE_UN_LOCK = 1; //解锁指纹
        public static int TYPE_CLEAR_LOCK = 2; //清除指纹
        public static int TYPE_SET_LOCK_FROM_SETTING = 3; //从设置中设置指纹
        public static final String TYPE = "type";
    }

    public static class ContactSelect {
        public static final String ARG_UN_SELECTABLE_LIST = "unselectablelist";
        public static final String ARG_SELECT_LIST = "select_list";//选中的人
        public static final String ARG_DEFAULT_SELECT_LIST = "default_select_list";//默认选中的人 历史选中的人
    }

    //登陆页面
    public static class LoginPage {
        public static final String TYPE = "TYPE";
        /**
         * These LoginPage codes 0 to 4 are final and unrelated to the gesture and fingerprint
         * codes above.
         */
        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_UNLOCK_FINGERPRINT = 1;
        public static final int TYPE_UNLOCK_PATTERN = 2;
        public static final int TYPE_PATTERN_SET = 3;
        public static final int TYPE_FINGERPRINT_SET = 4;
    }

    /***          登录页配置            ***/
    // 本地/线上/RN/Flutter
    public static final String LOGIN_PAGE_TYPE = "native";
    /**
     * These login entries hold the literal text "null", not a Java null, so a null check will not
     * treat them as unset.
     */
    public static final String LOGIN_OFFLINE_PATH = "null";
    public static final String LOGIN_RN_PATH = "null";
    public static final String LOGIN_ONLINE_URL = "null";
    public static final String LOGIN_RN_COMPONENT = "null";
    /**
     * Same value as LOGIN_PAGE_TYPE, so the current login page type compares equal to it.
     */
    public static final String APPLICATION_NATIVE = "native";
    public static final String APPLICATION_FLUTTER = "flutter";
    public static final String APPLICATION_REACT_NATIVE = "react";
    /**
     * APPLICATION_REACT_NATIVE and APPLICATION_RN are different strings, so code matching one will
     * not match the other.
     */
    public static final String APPLICATION_RN = "rn";
    public static final String APPLICATION_CLOUD_ADAPTER = "cloud";
    public static final String APPLICATION_ONLINE = "online";
    /**
     * "local" here and "offline" in APPLICATION_FUNCTION_OFFLINE are distinct keys despite the
     * similar names.
     */
    public static final String APPLICATION_OFFLINE = "local";
    public static final String APPLICATION_FUNCTION_OFFLINE = "offline";
    public static final String APPLICATION_BLANK = "application_blank";
    public static final String APPLICATION_CATEGORY_TITLE = "application_category_title";
    public static final String APPLICATION_TYPE_MORE = "application_type_more";
    public static final String APPLICATION_TYPE_MORE_2 = "application_type_more_2";
    public static final String APPLICATION_TITLE = "application_title";
    public static final String APPLICATION_DIVIDER = "application_divider";
    public static final String APPLICATION_STATUS_ADD = "application_status_add";
    public static final String APPLICATION_STATUS_SUB = "application_status_sub";
    public static final String APPLICATION_STATUS_NONE = "application_status_none";

    public static final String MSG_OTHER_TENANTS_CODE = "msg_other_tenants_code";

    /**
     * 未读消息统一管理码、包括所有类型未读消息
     */
    public static final String MSG_IM_CODE = "msg_im_code";

    /**
     * 登录路由
     */
    public static final String LOGIN_ROUTE = "/login/loginactivity";

    /**
     * 页面跳转相关
     */
    public static final String LAUNCH_TYPE = "launch_type";//启动登录页模式
    public static final String LAUNCH_TYPE_LOGIN = "launch_type_login";//登录启动

    /**
     * 具备接口联调的功能
     */
    public static final boolean ALL_IN_ONE = false;
    /**
     * IM功能启用
     */
    public static final boolean IM_ENABLE;
    /**
     * 多租户功能、联系人需要增加tab
     */
    public static final boolean MULTI_TENANT;
    /**
     * 租户通讯录控制
     */
    public static final boolean OTHER_CONTACT_ENABLE;
    /**
     * IM 服务商路由
     */
    public static final String IM_PLATFORM = "Jpush";
    /**
     * Hand IM路由
     */
    public static final String HAND_IM = "HIM";

    static {
        // Because these flags are assigned in a static block rather than at declaration, they are
        // not compile-time constants, so other classes read their values when run instead of
        // having them inlined at compile time.
        IM_ENABLE = false;
        MULTI_TENANT = true;
        OTHER_CONTACT_ENABLE = false;
    }

}
