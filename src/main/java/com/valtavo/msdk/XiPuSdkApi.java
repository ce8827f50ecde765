package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;

import com.valtavo.msdk.callback.XiPuSDKCallback;
import com.valtavo.msdk.entity.RoleEntity;

/**
 * Contract for the SDK entry point, implemented by BXiPuSDK and exposed through the XiPuSDK
 * singleton. The lifecycle methods are named after the matching Activity callbacks. In BXiPuSDK
 * only onPause does any work: it dismisses the ball menu popup. The other lifecycle methods are
 * empty. init must run before the role and pay methods can send anything, because init starts the
 * worker thread that drains the request queue.
 */
interface XiPuSdkApi {

    /**
     * 终端激活
     *
     * @param activity 激活的上下文
     */
    void activate(Activity activity);

    /**
     * 初始化SDK
     *
     * @param activity 初始化调用的上下文
     */
    void init(Activity activity, XiPuSDKCallback callback);

    /**
     * 调用第三方的SDK的初始化
     */
    void thirdInit();

    /**
     * 显示欢迎界面
     *
     * @param activity 调用欢迎界面的上下文
     */
    void welcome(Activity activity);

    /**
     * 进行登录，显示登录界面
     *
     * @param activity 调用登录界面的上下文
     */
    void login(Activity activity);

    /**
     * 弹出支付界面
     *
     * @param activity   弹出支付界面的上下文
     * @param role       区服信息
     * @param amount     支付金额
     * @param cpCallback CP回调地址
     */
    void pay(Activity activity, RoleEntity role, String amount, String cpCallback);

    /**
     * 角色创建，发送角色数据
     *
     * @param activity 调用角色上传的上下文
     * @param role     角色信息
     */
    void createRole(Activity activity, RoleEntity role);

    /**
     * 角色登录，发送角色登录的数据
     *
     * @param activity 调用角色上传的上下文
     * @param role     角色信息
     */
    void loginRole(Activity activity, RoleEntity role);

    /**
     * 角色升级，发送角色升级的数据
     *
     * @param activity 调用角色上传的上下文
     * @param role     角色信息
     */
    void upgradeRole(Activity activity, RoleEntity role);

    /**
     * 获取所有的回调对象
     *
     * @return XiPuSDKCallback
     */
    XiPuSDKCallback getCallback();

    /**
     * 对应Activity的onCreate()方法
     *
     * @param activity the current Activity instance
     * @param bundle   the Intent of the Activity
     */
    void onCreate(Activity activity, Intent bundle);

    /**
     * 对应Activity的onStart()方法
     */
    void onStart();

    /**
     * 对应Activity的onRestart()方法
     *
     * @param activity the current Activity instance
     */
    void onRestart(Activity activity);

    /**
     * 对应Activity的onResume()方法
     *
     * @param activity the current Activity instance
     */
    void onResume(Activity activity);

    /**
     * 对应Activity的onPause()方法
     *
     * @param activity the current Activity instance
     */
    void onPause(Activity activity);

    /**
     * 对应Activity的onStop()方法
     *
     * @param activity the current Activity instance
     */
    void onStop(Activity activity);

    /**
     * 对应Activity的onDestroy()方法
     *
     * @param activity the current Activity instance
     */
    void onDestroy(Activity activity);

    /**
     * 对应Activity的onNewIntent()方法
     *
     * @param bundle the new Intent
     */
    void onNewIntent(Intent bundle);

    /**
     * 对应Activity的onActivityResult()方法
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
