/*
 * Collects the SDK's fixed values: identifiers, the SharedPreferences file name and key names,
 * server endpoint URLs, integer codes and the string tokens of the agreement-payment window. Every
 * field is public static final, and the String ones, including the concatenated URLs, are
 * compile-time constants that Java copies into each class that reads them, so changing one means
 * recompiling those callers too. Each endpoint is a relative path appended to SERVER_URL, so the
 * whole set moves together when the base changes.
 */
package com.valtavo.msdk.config;

public class XiPuConfigInfo {

    public static final String SDK_CODE = "3";

    public static final String SDK_VERSION = "v1";
    /*SDK  sharepreferences */
    public static final String SDK_SP_NAME = "kwd_info";

    public static final String SDK_FOLDER_LOCATION = "sysgem";
    public static final String SDK_FILENAME = "qq_acc.info";
    public static final int SDK_PAY_FLAG = 1;

    public static final String YLMODE = "00";

    /**
     * sp config
     */
    public static final String SP_ISFIRST = "xp_isfirst";
    /**
     * Renaming SDK_SP_NAME or any SP_ key leaves values already saved under the old names unread.
     */
    public static final String SP_ISACTIVATE = "xp_activate";
    public static final String SP_ISACTIVATE_OLD = "kw_activate";
    // 用来存储不提醒绑定手机标志
    public static final String SP_NOTREMIND_BINDPHONE = "xp_notremind_bindphone";
    // 用来存储不提醒更改用户名的标志
    public static final String SP_NOTREMIND_CHANGEUSERNAME = "xp_notremind_changeusername";

    // 随机用户名前缀
    public static final String SP_RANDNAMEPREFIX = "xp_randnameprefix";
    public static final String SP_USERANDNAME = "xp_userandname";

    // 用来存储公告tag
    public static final String SP_NOTICES = "xp_notices";

    /**
     * These are preference key names, not addresses; whatever is stored under them is read at
     * runtime, unlike the fixed endpoints built from SERVER_URL below.
     */
    public static final String SP_HELPURL = "xp_helpurl";
    public static final String SP_FINDPASSWORDURL = "xp_findpasswordurl";
    public static final String SP_AGREEMENTURL = "xp_agreementurl";
    public static final String SP_NEWGAMEURL = "xp_newgameurl";
    public static final String SP_PAYURL = "xp_payurl";

    public static final String RANDNAMEPREFIX = "k";

    /**
     * request config
     */
    public static final String SERVER_URL = "https://api.vendor.example/v1/";

    /**
     * SERVER_URL ends in a slash, so every path appended to it must not start with one, or the URL
     * gets a double slash.
     */
    public static final String APPCONFIG_URL = SERVER_URL + "app/config";

    public static final String ACTIVATE_URL = SERVER_URL + "device/activate";

    public static final String CHANGEUSERNAME_URL = SERVER_URL
            + "user/modify_username";

    public static final String LOGIN_URL = SERVER_URL + "user/login";

    public static final String LOGINROLE_URL = SERVER_URL + "user/role_login";

    public static final String SENDVERIFYCODE_URL = SERVER_URL
            + "user/send_verifycode";

    public static final String REGISTERPHONE_URL = SERVER_URL
            + "user/phone_register";

    public static final String BINDPHONE_URL = SERVER_URL + "user/bind_phone";

    public static final String REGISTERACCOUNT_URL = SERVER_URL
            + "user/register";

    public static final String MODIFYPASSWD_URL = SERVER_URL
            + "user/modify_password";

    public static final String FORGOTPASSWD_URL = SERVER_URL
            + "user/forgot_password";

    public static final String TRADE_URL = SERVER_URL
            + "pay/trades";

    public static final String CONTACTINFO_URL = SERVER_URL + "user/contact";

    public static final String ROLEUPGRADE_URL = SERVER_URL
            + "user/role_upgrade";

    public static final String CREATEROLE_URL = SERVER_URL
            + "user/create_role";

    public static final String GET_BALANCE_URL = SERVER_URL
            + "user/get_balance";

    public static final String GET_UESRNAME_URL = SERVER_URL
            + "user/get_username";

    public static final String AGREEMENT_URL = SERVER_URL
            + "agreement";

    // wechat
    public static final int WX_PAY = 90094001;

    // switch
    public static final int SWITCH = 90092001;

    // overdue bills
    public static final int OVERDUEBILLS = 90090001;
    // login
    public static final int LOGIN = 90091001;

    //协议支付相关
    public static final String AGREEMENT_SCHEME = "kwsdk";
    /**
     * Pay-way tokens; the unpay method has two distinct values, one for the case with a plugin and
     * one without.
     */
    public static final String AGREEMENT_PAY_WAY_UNPAY_NO_PLUGIN = "unpay";
    public static final String AGREEMENT_PAY_WAY_UNPAY_HAS_PLUGIN = "unpay_plugin";
    public static final String AGREEMENT_PAY_WAY_ALIPAY = "alipay";
    public static final String AGREEMENT_PAY_WAY_WECHAT = "wxpay";

    /**
     * Window-closing outcome tokens; each of the four pay results has its own value, all sharing
     * the close_window_pay_ prefix.
     */
    public static final String AGREEMENT_PAY_SUCCESS = "close_window_pay_success";
    public static final String AGREEMENT_PAY_FAILED = "close_window_pay_failed";
    public static final String AGREEMENT_PAY_CONFIRM = "close_window_pay_confirm";
    public static final String AGREEMENT_PAY_CANCEL = "close_window_pay_cancel";
}
