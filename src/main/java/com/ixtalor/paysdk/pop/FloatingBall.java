/*
 * Shows a draggable floating icon in a PopupWindow over an activity, snaps it to the nearer side
 * edge on release, tucks it half off screen after three idle seconds, and opens MenuActivity on a
 * short tap. The constructor inflates the layout and measures the icon once. show() places the
 * window at the position stored in ConfigUtils and then asks the server whether to show a red dot.
 * hide() dismisses the window and stores the current position. The touch handler, the delayed
 * runnable and update() share showX/showY and lastX/lastY, which hold the window's top-left offset
 * in screen pixels.
 */
package com.ixtalor.paysdk.pop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtalor.paysdk.activity.MenuActivity;
import com.ixtalor.paysdk.bean.model.LoginUserModel;
import com.ixtalor.paysdk.http.HttpCom;
import com.ixtalor.paysdk.http.NetRequestURL;
import com.ixtalor.paysdk.interfaces.NetWorkCallback;
import com.ixtalor.paysdk.utils.ConfigUtils;
import com.ixtalor.paysdk.utils.LogUtils;
import com.ixtalor.paysdk.utils.XTInflaterUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class FloatingBall extends ContextWrapper {
    RelativeLayout xt_root_float;
    ImageView xt_float_ball_icon;
    TextView xt_floating_shake;
    /**
     * Static so setShowDot can reach it without an instance; it points at the dot view of the most
     * recently constructed ball.
     */
    static ImageView xt_floating_dot;
    private PopupWindow popupWindow;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * Raw screen coordinates of the latest touch event; ACTION_UP uses x to choose the edge.
     */
    private float x, y;
    private int screenWidth;
    private int screenHeight;
    private int floatSize;
    ConfigUtils configUtils;
    /**
     * If the finger has moved less than one pixel on both axes since ACTION_DOWN, the gesture is
     * not treated as a drag.
     */
    private final float clickLimitValue = 1; //点击有效范围
    /**
     * Set on release and again by the tuck runnable; hide() saves these values so the next show()
     * reuses them.
     */
    private float showX = 0;  // 自动靠边X值
    private float showY = 0;
    /**
     * Drawable ids looked up by name in init: the normal icon and the half-hidden icon.
     */
    private int mIconRes, mIconResh;
    /**
     * Runs the tuck runnable on the thread that builds the ball; every ACTION_DOWN cancels a
     * pending tuck.
     */
    private final Handler halfImageHandler = new Handler();
    private long mLastTouchDownTime;


    public FloatingBall(Context context) {
        super(context);
        init(context);
    }

    /**
     * The popup is built only while popupWindow is null, but the touch listener is attached on
     * every call.
     */
    private void init(final Context context) {
        if (null == popupWindow) {
            configUtils = new ConfigUtils(this);
            getWidthHeight();
            View startView = LayoutInflater.from(context).inflate(XTInflaterUtils.getLayout(context,
                    "xt_float_ball"), null);
            xt_root_float = startView.findViewById(XTInflaterUtils.getId(context, "xt_root_float"));
            xt_float_ball_icon = startView.findViewById(XTInflaterUtils.getId(context, "xt_float_ball_icon"));
            xt_floating_shake = startView.findViewById(XTInflaterUtils.getId(context, "xt_floating_shake"));
            xt_floating_dot = startView.findViewById(XTInflaterUtils.getId(context, "xt_floating_dot"));
            // UNSPECIFIED specs let the views report their natural size before they are attached,
            // so the window can be sized from them.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            xt_float_ball_icon.measure(widthSpec, heightSpec);
            xt_floating_shake.measure(widthSpec, heightSpec);
            int floatHeight = xt_float_ball_icon.getMeasuredHeight();
            int floatWidth = xt_float_ball_icon.getMeasuredWidth();
            int shakeWidth = xt_floating_shake.getMeasuredWidth();
            // The icon width is used for both the window height and the edge math below.
            floatSize = floatWidth;

            popupWindow = new PopupWindow(startView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The window is wide enough for the icon plus the shake label beside it.
            popupWindow.setWidth(floatSize + shakeWidth);
            popupWindow.setHeight(floatSize);
            // Not focusable, so key input stays with the host activity; clipping is off so the
            // window can sit partly off screen, as the tuck runnable needs when it uses a negative
            // X.
            popupWindow.setFocusable(false);
            popupWindow.setClippingEnabled(false);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置空的背景
            popupWindow.setOutsideTouchable(false);
            mIconResh = XTInflaterUtils.getDrawable(this, "xt_mch_float_ico_h");
            mIconRes = XTInflaterUtils.getDrawable(this, "xt_mch_float_ico");
            // The shake label is shown only the first time: the flag defaults to 0 and is then set
            // to 1, so later constructions hide it.
            int isShow = configUtils.getInt("xt_is_show_shake", 0);
            xt_floating_shake.setVisibility(isShow == 0 ? View.VISIBLE : View.GONE);
            configUtils.put("xt_is_show_shake", 1);
            // showX/showY are still 0 here, so each new ball resets the stored position and show()
            // places it at the top-left.
            configUtils.put("floatBallParamsX", showX);   //初始位置
            configUtils.put("floatBallParamsY", showY);
        }
        xt_float_ball_icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取相对屏幕的坐标，即以屏幕左上角为原点
                x = event.getRawX();
                y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE://移动
                        xt_float_ball_icon.setImageResource(mIconRes);
                        //按下位置和此时位置相差小于这个值时不移动
                        if (!(Math.abs(x - downX) < clickLimitValue && Math.abs(y - downY) < clickLimitValue)) {
                            float mMoveTotalDistanceX = event.getRawX() - downX;
                            float mMoveTotalDistanceY = event.getRawY() - downY;
                            update((int) (lastX + mMoveTotalDistanceX), (int) (lastY + mMoveTotalDistanceY));
                        }
                        if (xt_floating_shake.getVisibility() == View.VISIBLE) {
                            xt_floating_shake.setVisibility(View.GONE);
                        }
                        break;
                    // Records the start point and time, cancels any pending tuck and restores the
                    // full icon.
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        mLastTouchDownTime = System.currentTimeMillis();
                        halfImageHandler.removeCallbacks(runnable);
                        xt_root_float.setX(1);
                        xt_float_ball_icon.setImageDrawable(getResources().getDrawable(XTInflaterUtils.getDrawable(FloatingBall.this,
                                "xt_mch_float_ico")));
                        break;
                    case MotionEvent.ACTION_UP:   //抬起靠边
                        // Example: with screenWidth 1080 and floatSize 120, a release at x 700
                        // gives showX 960; a release at x 400 gives 0.
                        if (x < screenWidth / 2f) { //x<屏幕的一半时,靠左
                            showX = 0;
                        } else {
                            showX = screenWidth - floatSize;
                        }
                        // Vertically the ball is not snapped to an edge, only clamped to the range
                        // 0 to screenHeight minus floatSize.
                        showY = lastY + event.getRawY() - downY;
                        //---------------上下自动靠边-------------------
                        if (showY <= 0) {    // 小于0时，容易看不见置顶
                            showY = 0;
                        } else if (showY >= screenHeight - floatSize) {   // 大于屏幕时置底
                            showY = screenHeight - floatSize;
                        }
                        update((int)showX, (int)showY);
                        lastX = showX;
                        lastY = showY;
                        // A tap is judged by time alone: under 150 ms from down to up opens
                        // MenuActivity even if the finger moved, and the snap above still runs
                        // first.
                        if (System.currentTimeMillis() - mLastTouchDownTime < 150) {
                            Intent intent = new Intent(context, MenuActivity.class);
                            context.startActivity(intent);
                        }
                        LogUtils.d("Pop_tag", "悬浮球移动x轴：" + showX);
                        // Tucks the ball 3000 ms after release unless another touch-down cancels
                        // it.
                        halfImageHandler.postDelayed(runnable, 3000);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * A FloatingBall must have been constructed first, since the static field is set only in init.
     */
    public static void setShowDot(boolean isShow) {
        xt_floating_dot.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the user's token to the red-dot endpoint. The dot is shown when data.tidings or
     * data.gamedraw is 1; optInt reads a missing field as 0. A missing "data" object throws
     * JSONException, and failure or cancel leave the dot as it is. No request is made without a
     * LoginUserModel instance.
     */
    public void getDot() {
        LoginUserModel model = LoginUserModel.getInstance();
        if (model != null) {
            String token = model.getToken();
            HashMap<String, String> params = new HashMap<>();
            params.put("token", token);
            HttpCom.POST(NetRequestURL.getRedBall, new NetWorkCallback() {
                @Override
                public void onSuccess(String result, String tag) {
                    try {
                        JSONObject json = new JSONObject(result);
                        JSONObject data = json.getJSONObject("data");
                        int isShow = data.optInt("tidings");
                        int isShowGift = data.optInt("gamedraw");
                        setShowDot(isShow == 1 || isShowGift == 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String result, String tag) {

                }

                @Override
                public void onCancelled(Callback.CancelledException exception, String tag) {

                }
            }, params, "getRedBall");
        }
    }

    public View getView() {
        return xt_root_float;
    }


    /**
     * Saves showX/showY so the next show() restores the spot; if the ball was tucked, the saved
     * values are the half-off-screen ones.
     */
    public void hide() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            configUtils.put("floatBallParamsX", showX);   //保存当前位置
            configUtils.put("floatBallParamsY", showY);
        }
    }

    /**
     * Gravity TOP|LEFT makes the rounded stored values offsets from the decor view's top-left. The
     * red dot is refreshed on every call, even when the window is already showing.
     */
    public void show(final Activity context) {
        if (!popupWindow.isShowing()) {
            if (null != popupWindow) {
                float x = configUtils.getFloat("floatBallParamsX", 0f); //保存位置中获取最后的值
                float y = configUtils.getFloat("floatBallParamsY", 0f);
                popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.TOP
                        | Gravity.LEFT, Math.round(x), Math.round(y));
                if (getView() != null && getView().isInLayout()) {
                    getView().requestLayout();
                }
            }
        }
        getDot();
    }

    /**
     * Sets the screen size used for snapping. Emulators and portrait use getMetrics through the
     * helper. Landscape on a device uses getRealMetrics, which includes system decorations, except
     * for one manufacturer, where getMetrics is used.
     */
    private void getWidthHeight() {
        boolean isShowBottom = PopFloatingGetScreenWidthAndHeight.isNavigationBarShowing(this);
        int statusBarHeight = PopFloatingGetScreenWidthAndHeight.getStatusBarHeight(this);
        int[] widthAndHeight = PopFloatingGetScreenWidthAndHeight.getScreenWidthAndHeight(this);
        if (VerifyDevice.checkIsNotRealPhone()) { //手机模拟器
            screenWidth = widthAndHeight[0];
            screenHeight = widthAndHeight[1];
        } else {
            if (PopFloatingGetScreenWidthAndHeight.isHorizontalScreen()) {
                DisplayMetrics dm = new DisplayMetrics();
                if ("Xiaomi".equals(Build.MANUFACTURER)) {//此处为小米的适配
                    Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    defaultDisplay.getMetrics(dm);
                } else {
                    Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    defaultDisplay.getRealMetrics(dm);
                }
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            } else {
                if (isShowBottom) {
                    screenWidth = widthAndHeight[0];
                    screenHeight = widthAndHeight[1];
                } else {
                    screenWidth = widthAndHeight[0];
                    screenHeight = widthAndHeight[1];
                }
            }
        }
    }

    /**
     * -1 keeps the current width and height; force true applies the move even when the size is
     * unchanged.
     */
    void update(int x, int y) {
        popupWindow.update(x, y, -1, -1, true);
    }


    /**
     * showX 0 means the ball is snapped left. With floatSize 120 it moves to -60; right-snapped on
     * a 1080 screen it moves to 1020. The half icon stays until the next move or down restores the
     * normal one.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            xt_float_ball_icon.setImageResource(mIconResh);
            if (showX == 0) {
                showX = -(floatSize / 2); //靠左时显示一半
            } else {
                showX = screenWidth - floatSize / 2;  //显示一半在边上
            }
            update((int)showX, (int)showY);
            lastX = showX;
            lastY = showY;
        }
    };

}
