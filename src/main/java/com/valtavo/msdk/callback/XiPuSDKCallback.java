package com.valtavo.msdk.callback;

import java.util.HashMap;

/**
 * Results the SDK reports to the game: pay outcomes, a finished login and an account switch.
 */
public interface XiPuSDKCallback {

    /** The payment went through. */
    void paySuccess();

    /** The payment failed. */
    void payFailure();

    /** The payment was made and awaits the server's confirmation. */
    void payConfirm();

    /** The user cancelled the payment. */
    void payCancel();

    /**
     * The user logged in.
     *
     * @param resMaps "sign", "openid" and "timestamp" of the user, or empty without a user
     */
    void loginSuccess(HashMap<String, String> resMaps);

    /** The user chose to switch accounts; the current user is logged out. */
    void changeAccount();
}
