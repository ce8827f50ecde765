/*
 * Implements a floating ball that the user drags around its container and taps to open a menu
 * popup. Its position lives only in the left and top margins of RelativeLayout params pinned to
 * the parent's top-left; construction sizes the ball at 42 dp and places it at one of six edge
 * positions worked out from the display size. On touch, a press records the start, a move shifts
 * the margins by the finger's travel, clamped to the container's parent, and a release either
 * opens the menu after a near-still tap or snaps the ball to the nearer side. BallHandler,
 * BallDismissListener and BallClickListener restore drawables and close the popup through
 * package-visible fields.
 */
package com.valtavo.msdk.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.config.AppConfigManager;

import com.startobj.util.common.SOCommonUtil;
import com.startobj.util.device.SODensityUtil;
import com.startobj.util.log.SOLogUtil;

public class MenuBallImageView
        extends
        ImageView
{
    private static final String TAG   = MenuBallImageView.class.getName();

    /** 父容器宽度 */
    private int                 mScreenWidth;
    /** 父容器高度 */
    private int                 mScreenHeight;
    /** 移动的开始位置的坐标 */
    private int                 mFirstX;
    private int                 mFirstY;
    /** 移动的结束位置的坐标 */
    private int                 mLastX;
    /**
     * Last raw point, compared with the press point on release to tell a tap from a drag.
     */
    private int                 mLastY;
    /** 移动的开始时局部变量margin坐标 */
    private int                 mLastMarginLeft;
    /**
     * Margins when the press began; the finger's travel is added to these, so the ball keeps its
     * offset from the finger instead of jumping to it.
     */
    private int                 mLastMarginTop;
    /** 移动时局部变量margin坐标 */
    private int                 mMarginLeft;
    /**
     * Current margins, the ball's only position state: dragging writes them, and autoEdge and
     * showBallMenu read them to pick a side.
     */
    private int                 mMarginTop;

    /** 悬浮球的尺寸 */
    private int                 mBallsize      = 0;

    Context                     mContext;
    private DisplayMetrics      metrics;

    /** 用于存放悬浮球菜单触发的点击实现 */
    private LinearLayout        mMenuLayout;
    /**
     * Width used to place the popup while the menu layout has not been measured yet.
     */
    protected int 				mMenuLayoutWidth;

    /**
     * Non-null only while a menu is open; showBallMenu will not build a second one, and
     * BallDismissListener sets it back to null.
     */
    public PopupWindow          popupWindow    = null;

    /**
     * Cleared after the first goodbye and never set again here, so the toast, vibration and hiding
     * happen once per ball.
     */
    private boolean             isSay          = true;

    /** ==悬浮球位置===== */
    public static final int     LEFT_TOP       = 100;
    public static final int     LEFT_CENTER    = 101;
    public static final int     LEFT_BOTTOM    = 102;
    public static final int     RIGHT_TOP      = 103;
    public static final int     RIGHT_CENTER   = 104;
    public static final int     RIGHT_BOTTOM   = 105;
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the ball must
     * be built on a thread that has one, normally the UI thread.
     */
    private Handler             ghostViewHandler;

    public MenuBallImageView(Context context, int position)
    {
        super(context);
        initView(context, position);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context, int position)
    {
        ghostViewHandler = new BallHandler(this);
        this.mContext = context;
        // At density 3.0 this is 126 px, the size used in the autoEdge example.
        mBallsize = SODensityUtil.dip2px(mContext, 42);
        // Must come before initCoordinate, since the right, center and bottom positions subtract
        // from the screen size.
        obtainScreenValue();

        initCoordinate(position);

        setLocation();

        setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "xp_bubble_normal"));
    }

    /** 设置悬浮球的初始位置 */
    private void setLocation()
    {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mBallsize, mBallsize);
        // Pinning to the parent's top-left makes the margins absolute offsets, so each move only
        // rewrites two numbers.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(mMarginLeft, mMarginTop, 0, 0);
        setLayoutParams(layoutParams);
    }

    /** 得到正确的屏幕像素点数 */
    private void obtainScreenValue()
    {
        // Reads the full display only while a dimension is still zero; later presses overwrite
        // both with the size of the container's parent.
        if (mScreenHeight == 0 || mScreenWidth == 0) {
            metrics = mContext.getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
    }

    /** 获取位置信息, 设置坐标 */
    private void initCoordinate(int position)
    {
        switch (position) {
            case LEFT_TOP:
                mMarginTop = 0;
                mMarginLeft = 0;
                break;
            case RIGHT_TOP:
                mMarginTop = 0;
                mMarginLeft = mScreenWidth - mBallsize;
                break;
            case LEFT_CENTER:
                mMarginLeft = 0;
                // Centered vertically: a 1920 px height with a 126 px ball gives 960 - 63 = 897.
                mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                break;
            case RIGHT_CENTER:
                mMarginTop = mScreenHeight / 2 - mBallsize / 2;
                mMarginLeft = mScreenWidth - mBallsize;
                break;
            case LEFT_BOTTOM:
                mMarginLeft = 0;
                mMarginTop = mScreenHeight - mBallsize;
                break;
            case RIGHT_BOTTOM:
                mMarginTop = mScreenHeight - mBallsize;
                mMarginLeft = mScreenWidth - mBallsize;
                break;
            default:
                throw new RuntimeException("Params Error in position");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                // 得到自己要动态改变外框宽高的窗口区域父级相对区域 . getParent
                final RelativeLayout layout = (RelativeLayout) getParent();
                // Clamping bounds come from the parent of the ball's RelativeLayout and are
                // refreshed on every press, so they follow its current size; the cast above
                // requires that parent to be a RelativeLayout.
                if (layout != null) {
					ViewGroup parentView = (ViewGroup) layout.getParent();
					mScreenWidth = parentView.getWidth();
					mScreenHeight = parentView.getHeight();
				}
                setBackgroundResource(SOCommonUtil.getRes4Dra(mContext,
                        "xp_bubble_press"));
                // Raw coordinates are relative to the screen, so they stay steady while the ball
                // itself moves under the finger.
                mFirstX = (int) event.getRawX();
                mFirstY = (int) event.getRawY();

                mLastMarginLeft = mMarginLeft;
                mLastMarginTop = mMarginTop;
            }
                break;
            case MotionEvent.ACTION_MOVE:
            {
                // Example: pressed at x 500 with left margin 0, finger now at 620, gives margin
                // 120; the clamps below keep left between 0 and width minus ball, and top between
                // 0 and height minus ball.
                mMarginLeft = ((int) event.getRawX() - mFirstX)
                        + mLastMarginLeft;
                mMarginTop = ((int) event.getRawY() - mFirstY) + mLastMarginTop;
                if (mMarginLeft <= 0)
                {
                    mMarginLeft = 0;
                }
                else if ((mMarginLeft + mBallsize) >= mScreenWidth)
                {
                    mMarginLeft = mScreenWidth - mBallsize;
                }
                if (mMarginTop <= 0)
                {
                    mMarginTop = 0;
                }
                else if ((mMarginTop + mBallsize) >= mScreenHeight)
                {
                    mMarginTop = mScreenHeight - mBallsize;
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.setMargins(mMarginLeft, mMarginTop, 0, 0);
                setLayoutParams(params);

                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();

                // The hide zone is an 80 dp square around the container's center, tested against
                // the finger, not the ball: width 1080 at density 3.0 gives 420 to 660 px across.
                int ghostRectSize = SODensityUtil.dip2px(mContext, 40);

                int l_ghost = mScreenWidth / 2 - ghostRectSize;
                int r_ghost = mScreenWidth / 2 + ghostRectSize;
                int t_ghost = mScreenHeight / 2 - ghostRectSize;
                int b_ghost = mScreenHeight / 2 + ghostRectSize;

                // 拖到屏幕中心区域时隐藏悬浮球
                if (mLastX > l_ghost && mLastX < r_ghost && mLastY > t_ghost
                        && mLastY < b_ghost)
                {
                    sayGoodbye();
                }

            }
                break;
            case MotionEvent.ACTION_UP:
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();

                // Only the press and release points are compared, so under 8 px on both axes
                // counts as a tap even if the finger moved farther and came back.
                if (Math.abs(mFirstX - mLastX) < 8
                        && Math.abs(mFirstY - mLastY) < 8)
                {
                    showBallMenu();
                }
                else
                {
                    autoEdge();
                }

                // Dropping pending messages first keeps only one countdown, so the normal drawable
                // returns 5 seconds after the latest release.
                ghostViewHandler.removeMessages(0);
                ghostViewHandler.sendEmptyMessageDelayed(0, 5000);

                break;
            default:
                break;
        }
        // Consuming every event, including the press, keeps the move and release events coming to
        // this view.
        return true;
    }

    private void sayGoodbye()
    {
        if (isSay)
        {
            Toast.makeText(mContext, "下次再见，奴家会想你的！~", Toast.LENGTH_SHORT).show();
            Vibrator vibrator = (Vibrator) mContext
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);

            RelativeLayout layout = (RelativeLayout) getParent();
            // Hides the whole parent layout, not just the ball, and removes its focus.
            layout.setVisibility(GONE);
            layout.clearFocus();
            layout.setFocusable(false);

            isSay = false;
        }
    }

    /** 用于图片自动贴边 */
    public void autoEdge()
    {
        // Snaps horizontally only, leaving the top margin unchanged, to the side nearer the ball's
        // center. With 1080 px width and a 126 px ball, left 477 goes to 0 and left 478 goes to 954.
        ViewGroup parentView = (ViewGroup) ((RelativeLayout) getParent()).getParent();
        if (null != parentView) {
            mScreenWidth = parentView.getWidth();
            mScreenHeight = parentView.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            if (mMarginLeft + mBallsize / 2 <= mScreenWidth / 2) {
                mMarginLeft = 0; // 实现对齐屏幕边缘
            } else {
                mMarginLeft = mScreenWidth - mBallsize;
            }
            params.setMargins(mMarginLeft, mMarginTop, 0, 0);
            setLayoutParams(params);
        }
    }

    /** 弹出显示菜单 */
    @SuppressWarnings("deprecation")
    private void showBallMenu()
    {
        // 先判断悬浮球菜单是否为null
        if (mMenuLayout != null && popupWindow == null)
        {
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(mMenuLayout,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            
        	// 获取悬浮球的起点坐标---得到悬浮球的左上角的坐标
            int[] location = new int[2];
            // Screen coordinates of the ball's top-left; showAtLocation with NO_GRAVITY treats
            // them as absolute.
            getLocationOnScreen(location);
            SOLogUtil.e(TAG, location[0] + "," + location[1], AppConfigManager.isTestChannel());
            SOLogUtil.e(TAG, mMenuLayoutWidth + "," + getWidth(), AppConfigManager.isTestChannel());
            int menuLayoutWidth = mMenuLayout.getWidth();
            // A menu layout not yet laid out reports width 0, so the width given to setMenuLayout
            // is used to place a right-side menu.
            if(mMenuLayout.getWidth() == 0){
            	menuLayoutWidth = mMenuLayoutWidth;
            }
            SOLogUtil.e(TAG, menuLayoutWidth + "," + getWidth(), AppConfigManager.isTestChannel());
            
            int sdkInt = Build.VERSION.SDK_INT;
            
            // mutate gives these drawables their own state, so changes made through them do not
            // reach other users of the same resource.
            Drawable bubble9Patch = getResources().getDrawable(
                    SOCommonUtil.getRes4Dra(mContext, "xp_bubble_bg_left")).mutate();
            Drawable bubble9Patch_right = getResources().getDrawable(
                    SOCommonUtil.getRes4Dra(mContext, "xp_bubble_bg_right")).mutate();

            // Left half: the menu opens at the ball's own position with the left background. Right
            // half: its x is shifted so the menu's right edge meets the ball's, e.g. ball at 954,
            // width 126, menu 600 gives 954 + 126 - 600 = 480.
            if (mMarginLeft <= mScreenWidth / 2) {
            	if(sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
            	    //noinspection deprecation
            		mMenuLayout.setBackgroundDrawable(bubble9Patch);
            	} else {
            	    mMenuLayout.setBackground(bubble9Patch);
            	}
            	
                popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
    	        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1]);
    	    } else {
                if(sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    mMenuLayout.setBackgroundDrawable(bubble9Patch_right);
                } else {
                    mMenuLayout.setBackground(bubble9Patch_right);
                }
                popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0] + getWidth() - menuLayoutWidth, location[1]);
    	    }
            
            // The ball shows the empty drawable while the menu is open; dismissing sets the
            // pressed one, and the handler's delayed message later sets the normal one.
            setBackgroundResource(SOCommonUtil.getRes4Dra(mContext, "xp_bubble_empty"));
            popupWindow.setOnDismissListener(new BallDismissListener(this));
        }
    }

    /**
     * 将悬浮球菜单加载到本悬浮球上
     */
    public void setMenuLayout(LinearLayout menuLayout, int menuLayoutWidth)
    {
    	// Until this is called, taps open nothing, because showBallMenu needs a menu layout; a
    	// click on the layout itself closes the popup.
    	this.mMenuLayout = menuLayout;
    	this.mMenuLayoutWidth = menuLayoutWidth;
        mMenuLayout.setOnClickListener(new BallClickListener(this));
    }
}
