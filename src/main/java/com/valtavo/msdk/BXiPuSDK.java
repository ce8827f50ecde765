/*
 * Base of the game SDK facade: it opens the welcome, login and payment screens, reports device
 * activation and role events to the server, and manages the floating ball menu and the exit
 * dialog. init must run first: it stores the callback, loads configuration and starts the single
 * RequestWorker thread. The activation and role methods never touch the network themselves; they
 * only append a RequestEntity to the shared static queue that the worker drains. The ball view is
 * held in the static mBallIV, so showBallMenu, hideBallMenu and whenDismiss all act on the same
 * one ball, whatever activity shows it.
 */
package com.valtavo.msdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.startobj.util.network.SONetworkUtil;
import com.startobj.util.toast.SOToastUtil;
import com.valtavo.msdk.callback.XiPuSDKCallback;
import app.config.AppConfigManager;
import com.valtavo.msdk.custom.view.CustomDialog;
import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.entity.BallMenuEntity;
import com.valtavo.msdk.entity.RequestEntity;
import com.valtavo.msdk.entity.RoleEntity;
import com.valtavo.msdk.ui.LoginActivity;
import com.valtavo.msdk.ui.PayActivity;
import com.valtavo.msdk.ui.WelcomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

abstract class BXiPuSDK implements XiPuSdkApi {
    /**
     * Log tag, also used by RequestWorker when it logs the attempt count of each send.
     */
    static final String TAG = BXiPuSDK.class.getName();
    /**
     * Set by init and returned by getCallback; null until init has run.
     */
    private XiPuSDKCallback mCallback;
    /**
     * The one floating ball currently shown, or null. BallMenuRunnable replaces it, and
     * hideBallMenu sets it back to null once its wrapper layout is removed.
     */
    static MenuBallImageView mBallIV;
    /**
     * Pending requests, kept in FIFO order. RequestWorker sends the head entry. It removes the
     * entry on HTTP 200 and moves it to the tail on any other status. Callers append from their
     * own thread while the worker thread reads and removes, so the list is synchronized.
     */
    static List<RequestEntity> mRequestEntityList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Worker that drains mRequestEntityList. It is static, so every instance shares one thread,
     * and it is started by runRequestThread.
     */
    private static Thread requestThread;
    /**
     * Holds the most recent exit dialog builder; exit replaces it on every call.
     */
    private static CustomDialog.Builder builder;
    /**
     * Tags stored on each queued RequestEntity. RequestWorker compares the tag with the literal
     * "activate" to decide whether to parse the reply and mark the device activated, so this value
     * must stay "activate". The other three tags are not inspected.
     */
    private String THREAD_NAME_ACTIVATE = "activate";
    private String THREAD_NAME_CREATEROLE = "createrole";
    private String THREAD_NAME_LOGINROLE = "loginrole";
    private String THREAD_NAME_UPGRADEROLE = "upgraderole";

    /**
     * 微信支付
     */
    public static final int WX_PAY = 90094001;
    /**
     * 左上显示状态
     */
    public static final int LEFT_TOP = 100;
    /**
     * 左中显示状态
     */
    public static final int LEFT_CENTER = 101;
    /**
     * 左下显示状态
     */
    public static final int LEFT_BOTTOM = 102;
    /**
     * 右上显示状态
     */
    public static final int RIGHT_TOP = 103;
    /**
     * 右中显示状态
     */
    public static final int RIGHT_CENTER = 104;
    /**
     * 右下显示状态
     */
    public static final int RIGHT_BOTTOM = 105;

    /**
     * 初始化SDK
     *
     * @param activity 初始化调用的上下文
     */
    @Override
    public void init(Activity activity, XiPuSDKCallback callback) {
        mCallback = callback;
        AppConfigManager.loadMetaData(activity);
        AppConfigManager.loadUserList(activity);
        // activate only queues a request. Nothing goes over the network until runRequestThread
        // starts the worker below. Calling init again leaves the running worker alone.
        activate(activity);
        // runRequestThread comes last, so when activation is needed its entry is already in the
        // queue before the worker starts.
        AppConfigManager.fetchConfig(activity);
        runRequestThread(activity);
    }

    /**
     * 显示欢迎界面
     *
     * @param activity 调用欢迎界面的上下文
     */
    @Override
    public void welcome(Activity activity) {
        activity.startActivity(new Intent(activity, WelcomeActivity.class));
    }

    /**
     * 进行登录，显示登录界面
     *
     * @param activity 调用登录界面的上下文
     */
    @Override
    public void login(Activity activity) {
        // Logging in again drops the current user and takes the old account's ball menu off screen
        // before the login screen opens.
        if (null != AppConfigManager.getCurrentUser()) {
            AppConfigManager.setCurrentUser(null);
            //隐藏菜单
            hideBallMenu();
        }
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 弹出支付界面
     *
     * @param activity   弹出支付界面的上下文
     * @param role       区服信息
     * @param amount     支付金额
     * @param cpCallback CP回调地址
     */
    @Override
    public void pay(Activity activity, RoleEntity role, String amount, String cpCallback) {
        // Only role being non-null is checked here, not its fields; amount and cpCallback must be
        // non-empty. Each value goes to PayActivity as a string extra under its own key.
        if (null != AppConfigManager.getCurrentUser() && null != role
                && !TextUtils.isEmpty(amount) && !TextUtils.isEmpty(cpCallback)) {
            Intent intent = new Intent(activity, PayActivity.class);
            intent.putExtra("server_id", role.getServerid());
            intent.putExtra("server_name", role.getServername());
            intent.putExtra("role_id", role.getRoleid());
            intent.putExtra("role_name", role.getRolename());
            intent.putExtra("role_level", role.getRolelevel());
            intent.putExtra("vip_level", role.getViplevel());
            intent.putExtra("remainder", role.getRemainder());
            intent.putExtra("amount", amount);
            intent.putExtra("cp_callback", cpCallback);
            activity.startActivity(intent);
        } else if (AppConfigManager.isTestChannel()) {
            SOToastUtil.toastShowLong(activity, "pay() parameter is not complete");
        }
    }

    /**
     * 调用第三方CP的SDK的初始化
     */
    @Override
    public void thirdInit() {
    }

    @Override
    public XiPuSDKCallback getCallback() {
        return mCallback;
    }

    /**
     * 终端激活
     *
     * @param activity 激活的上下文
     */
    @Override
    public void activate(Activity activity) {
        // Skipped once the device is recorded as activated, which RequestWorker does when the
        // server accepts the activation.
        if (!AppConfigManager.isActivated(activity)) {
            // Without a network nothing is queued; the request is only built again on a later
            // activate call, such as the next init.
            if (!SONetworkUtil.isNetworkAvailable(activity)) {
                SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_network"));
                return;
            }
            // Device parameters plus app_id form the POST body. Count starts at 0, so the worker
            // sends the entry on its next pass, and the timestamp anchors the retry schedule.
            HashMap<String, String> map = AppConfigManager.buildDeviceParams(activity);
            map.put("app_id", AppConfigManager.getAppId());
            RequestEntity entity = new RequestEntity("https://api.sdkhost.example/v1/device/activate",
                    map, THREAD_NAME_ACTIVATE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(entity);
        }
    }

    /**
     * 角色创建，发送角色数据
     *
     * @param activity 调用角色上传的上下文
     * @param role     角色信息
     */
    @Override
    public void createRole(Activity activity, RoleEntity role) {
        // Only a logged-in user's role is reported; otherwise a toast explains and nothing is
        // queued.
        if (null == AppConfigManager.getCurrentUser()) {
            SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_user_not_login"));
        } else {
            // verifyRole returns true when the role is incomplete, so this branch rejects it. role
            // must be non-null because verifyRole calls its getters.
            if (verifyRole(role)) {
                if (AppConfigManager.isTestChannel()) {
                    SOToastUtil.toastShowLong(activity, "createRole() RoleEntity parameter is not complete");
                }
                return;
            }
            // The body holds the device parameters, app_id, the access token and the seven role
            // fields, which verifyRole has just confirmed are non-empty.
            HashMap<String, String> map = AppConfigManager.buildDeviceParams(activity);
            map.put("app_id", AppConfigManager.getAppId());
            map.put("accesstoken", AppConfigManager.getAccessToken());
            map.put("server_id", role.getServerid());
            map.put("server_name", role.getServername());
            map.put("role_id", role.getRoleid());
            map.put("role_name", role.getRolename());
            map.put("role_level", role.getRolelevel());
            map.put("vip_level", role.getViplevel());
            map.put("remainder", role.getRemainder());

            RequestEntity entity = new RequestEntity("https://api.sdkhost.example/v1/user/create_role",
                    map, THREAD_NAME_CREATEROLE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(entity);
        }
    }

    /**
     * 验证角色信息是否完整
     *
     * @param role 角色信息
     * @return false:完整/true:不完整
     */
    private boolean verifyRole(RoleEntity role) {
        return TextUtils.isEmpty(role.getServerid()) ||
                TextUtils.isEmpty(role.getServername()) ||
                TextUtils.isEmpty(role.getRoleid()) ||
                TextUtils.isEmpty(role.getRolename()) ||
                TextUtils.isEmpty(role.getRolelevel()) ||
                TextUtils.isEmpty(role.getViplevel()) ||
                TextUtils.isEmpty(role.getRemainder());
    }

    /**
     * 角色登录，发送角色登录的数据
     *
     * @param activity 调用角色上传的上下文
     * @param role     角色信息
     */
    @Override
    public void loginRole(Activity activity, RoleEntity role) {
        // Same checks and body as createRole; only the endpoint and the tag differ.
        if (null == AppConfigManager.getCurrentUser()) {
            SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_user_not_login"));
        } else {
            if (verifyRole(role)) {
                if (AppConfigManager.isTestChannel()) {
                    SOToastUtil.toastShowLong(activity, "loginRole() RoleEntity parameter is not complete");
                }
                return;
            }
            HashMap<String, String> map = AppConfigManager.buildDeviceParams(activity);
            map.put("app_id", AppConfigManager.getAppId());
            map.put("accesstoken", AppConfigManager.getAccessToken());
            map.put("server_id", role.getServerid());
            map.put("server_name", role.getServername());
            map.put("role_id", role.getRoleid());
            map.put("role_name", role.getRolename());
            map.put("role_level", role.getRolelevel());
            map.put("vip_level", role.getViplevel());
            map.put("remainder", role.getRemainder());

            RequestEntity entity = new RequestEntity("https://api.sdkhost.example/v1/user/role_login",
                    map, THREAD_NAME_LOGINROLE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(entity);
        }
    }

    /**
     * 角色升级，发送角色升级的数据
     *
     * @param activity 调用角色上传的上下文
     * @param role     角色信息
     */
    @Override
    public void upgradeRole(Activity activity, RoleEntity role) {
        // Same checks and body as createRole; only the endpoint and the tag differ.
        if (null == AppConfigManager.getCurrentUser()) {
            SOToastUtil.toastShow(activity, SOCommonUtil.S(activity, "xp_tip_user_not_login"));
        } else {
            if (verifyRole(role)) {
                if (AppConfigManager.isTestChannel()) {
                    SOToastUtil.toastShowLong(activity, "upgradeRole() RoleEntity parameter is not complete");
                }
                return;
            }
            HashMap<String, String> map = AppConfigManager.buildDeviceParams(activity);
            map.put("app_id", AppConfigManager.getAppId());
            map.put("accesstoken", AppConfigManager.getAccessToken());
            map.put("server_id", role.getServerid());
            map.put("server_name", role.getServername());
            map.put("role_id", role.getRoleid());
            map.put("role_name", role.getRolename());
            map.put("role_level", role.getRolelevel());
            map.put("vip_level", role.getViplevel());
            map.put("remainder", role.getRemainder());

            RequestEntity entity = new RequestEntity("https://api.sdkhost.example/v1/user/role_upgrade",
                    map, THREAD_NAME_UPGRADEROLE, System.currentTimeMillis(), 0);
            mRequestEntityList.add(entity);
        }
    }

    @Override
    public void onCreate(Activity activity, Intent bundle) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    /**
     * Dismisses only the menu popup; the ball itself stays in the layout.
     */
    @Override
    public void onPause(Activity activity) {
        whenDismiss();
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent bundle) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void runRequestThread(Activity activity) {
        // One worker for the process: it loops forever, so a later call starts none while it runs.
        if (null == requestThread || !requestThread.isAlive()) {
            // The worker keeps the activity given here for its whole life and uses it for network
            // checks and for marking activation.
            requestThread = new Thread(new RequestWorker(this, activity));
            requestThread.start();
        }
    }

    /**
     * 获取微信AppId
     */
    public String getWxAppId() {
        return AppConfigManager.getWxAppId();
    }

    /**
     * 生成退出对话框
     *
     * @param activity
     * @return 对话框构建器
     */
    private CustomDialog.Builder exit(Activity activity) {
        // Builds a cancelable yes/no dialog from string resources. Yes ends the process through
        // ExitOkListener; no only dismisses the dialog.
        builder = new CustomDialog.Builder(activity);
        builder.setContent(SOCommonUtil.S(activity, "xp_is_exit"))
                .setConfirmText(SOCommonUtil.S(activity, "xp_yes"))
                .setCancelText(SOCommonUtil.S(activity, "xp_no"))
                .setCancelable(true);

        builder.setConfirmListener(new ExitOkListener(this));
        builder.setCancelListener(new DismissListener(this));
        return builder;
    }

    /**
     * 显示退出
     *
     * @param activity
     */
    public void exitShow(Activity activity) {
        // A new builder and dialog are created on every call.
        exit(activity).create().show();
    }

    /***
     * 隐藏气球菜单
     */
    public void hideBallMenu() {
        // The ball sits inside a RelativeLayout wrapper that BallMenuRunnable adds to the content
        // root, so removing the wrapper removes the ball. mBallIV is cleared only when the wrapper
        // and its parent both exist, so a ball that was never attached stays referenced.
        if (mBallIV != null) {
            if (mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }

            RelativeLayout mBallRL = (RelativeLayout) mBallIV.getParent();
            if (mBallRL != null) {
                ViewGroup ballRoot = (ViewGroup) mBallRL.getParent();
                if (ballRoot != null) {
                    ballRoot.removeView(mBallRL);
                    mBallIV = null;
                }
            }
        }
    }

    /***
     * 隐藏PopWindow
     */
    public void whenDismiss() {
        // Closes the popup but keeps the ball; onPause calls this.
        if (mBallIV != null) {
            if (mBallIV.popupWindow != null) {
                mBallIV.popupWindow.dismiss();
            }
        }
    }

    /**
     * 显示气球菜单
     *
     * @param activity 调用方法的Activity
     * @param type     显示位置
     */
    public void showBallMenu(Activity activity, int type) {
        // View changes must run on the UI thread, so the work is posted there. type is handed to
        // MenuBallImageView as its position.
        activity.runOnUiThread(new BallMenuRunnable(this, activity, type));
    }

    /**
     * 找出该显示的展示
     *
     * @param ballMenuList 菜单列表
     * @return 应该显示的菜单数量
     */
    final int obtainShowCount(List<BallMenuEntity> ballMenuList) {
        // Counts entries whose is_show is exactly 1; any other value counts as hidden. For
        // example, is_show values 1, 0, 1, 2 give 2. BallMenuRunnable sizes the menu from this
        // count.
        int showCount = 0;
        for (int index = 0; index < ballMenuList.size(); index++) {
            showCount += (ballMenuList.get(index).getIs_show() == 1 ? 1 : 0);
        }
        return showCount;
    }

    /**
     * 填充菜单数据
     *
     * @param activity    调用填充操作的上下文
     * @param view        菜单的包含布局文件
     * @param entity      菜单数据
     * @param idStringRes 菜单的资源ID
     */
    private void setupMenuItem(Activity activity, LinearLayout view, BallMenuEntity entity,
                               String idStringRes) {
        // Finds the button by its resource id name and binds it to the entry: a click opens the
        // entry's URL, and is_show decides between VISIBLE and GONE, where GONE takes no layout
        // space.
        RadioButton btn = view.findViewById(SOCommonUtil.getRes4Id(activity,
                idStringRes));
        btn.setOnClickListener(menuItemClickListener(activity, entity));
        btn.setVisibility(entity.getIs_show() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置气球菜单Item项
     *
     * @param activity 调用方法的Activity
     * @param list     菜单Item项数据
     */
    final RadioGroup setupMenuItem(Activity activity, List<BallMenuEntity> list) {
        // Builds the menu row in code: a horizontal group 40 dp tall with one button per shown
        // entry.
        RadioGroup ballMenuGroup = new RadioGroup(activity);
        ballMenuGroup.setOrientation(RadioGroup.HORIZONTAL);

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                SODensityUtil.dip2px(activity, 40f));
        ballMenuGroup.setLayoutParams(params);

        for (int i = 0; i < list.size(); i++) {
            RadioButton radioButton;
            BallMenuEntity entity = list.get(i);
            if (entity.getIs_show() == 1) {
                // Only entries whose is_show is 1 get a button, each inflated from xp_bubble_item.
                radioButton = (RadioButton) LayoutInflater.from(activity).inflate(SOCommonUtil.getRes4Lay(activity,
                        "xp_bubble_item"), null);
                //设置上面图片
                Drawable drawableTop = activity.getResources().getDrawable(
                        SOCommonUtil.getRes4Dra(activity, "xp_icon_bubble_" + i % 5));
                // The top icon is xp_icon_bubble_ plus the entry's index in the full list modulo
                // 5, so hidden entries still advance the index: the entry at index 7 gets
                // xp_icon_bubble_2.
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
                radioButton.setText(entity.getMenu_name());
                // Each button gets its own MenuItemClickListener, which holds that button's entry.
                radioButton.setOnClickListener(menuItemClickListener(activity, entity));
                ballMenuGroup.addView(radioButton);
            }
        }
        return ballMenuGroup;
    }

    /**
     * 菜单的点击事件
     *
     * @param activity 调用点击事件的上下文
     * @param entity   菜单信息
     */
    private View.OnClickListener menuItemClickListener(Activity activity, BallMenuEntity entity) {
        return new MenuItemClickListener(this, activity, entity);
    }
}
