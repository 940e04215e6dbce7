/*
 * Static helpers that read display and system-bar facts: screen size from the default display,
 * status and navigation bar heights from the platform's "android" dimen resources, whether a
 * navigation bar exists and is on, landscape rotation, and a vendor notch size read through
 * reflection. FloatingBall's getWidthHeight relies on the size, status bar, navigation bar and
 * rotation helpers. Nothing is cached, so each call queries the system again.
 */
package com.ixtalor.paysdk.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.ixtalor.open.XTApi;

import java.lang.reflect.Method;

public class PopFloatingGetScreenWidthAndHeight {

    /**
     * 1.判断通知栏有没有打开
     */
    public static boolean isStatusBarShown(Context mContext) {
        // The context must be an Activity, or the cast throws.
        int flags = ((Activity) mContext).getWindow().getAttributes().flags;
        // Clearing the fullscreen bit leaves flags unchanged only when that bit was 0, so true
        // means the window is not fullscreen.
        return (flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN) == flags;
    }

    public static int getStatusBarHeight(FloatingBall mContext) {
        Resources res = mContext.getResources();
        // getIdentifier returns 0 when the resource is absent, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取华为手机刘海屏的尺寸
     */
    public static int[] getNotchSizeInHuaWei(Activity activity) {
        // Returns {0, 0} when there is no notch or reflection fails; otherwise it returns the
        // array from the vendor utility's static method, whose receiver argument is ignored.
        int[] ret = new int[]{0, 0};
        if (hasNotchHw(activity)) {
            String tip = "getNotchSize Exception";
            try {
                ClassLoader cl = activity.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("getNotchSize");
                return (int[]) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                tip = "getNotchSize ClassNotFoundException";
            } catch (NoSuchMethodException e) {
                tip = "getNotchSize NoSuchMethodException";
            } catch (Exception e) {
            }
            // Reached only after an exception, with the tip naming which one.
            Log.e("test", tip);
        }
        return ret;
    }

    /**
     * 判断当前设备是否有刘海屏
     */
    private static boolean hasNotchHw(Activity activity) {
        // Returns false on any failure, including when the vendor class does not exist on the
        // device.
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 2.获取设备有没有虚拟按键
     */
    @SuppressLint("ObsoleteSdkInt")
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        // Starts from the framework config value; the system property then overrides it, "1"
        // meaning no navigation bar and "0" forcing one. Any other value, or a reflection failure,
        // keeps the config value.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }

    /**
     * 3.判断虚拟按键是打开还是关闭
     */
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isNavigationBarShowing(Context context) {
        if (!checkDeviceHasNavigationBar(context)) {
            return false;
        }
        // API 17是4.2
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        // Picks a Settings.Global key by brand. A value of 0, or an absent key read with default
        // 0, counts as the bar showing; any other value counts as hidden or gesture mode.
        String KEY = "force_fsg_nav_bar";
        String brand = Build.BRAND;
        if (brand.equalsIgnoreCase("HUAWEI")) {
            KEY = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            KEY = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            KEY = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            KEY = "navigation_gesture_on";
        } else {
            KEY = "navigationbar_is_min";
        }
        return Settings.Global.getInt(context.getContentResolver(), KEY, 0) == 0;
    }

    /**
     * 4.获取虚拟按键的高度即差异高度
     */
    public static int getNavHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        //获取NavigationBar的高度
        if (resourceId > 0 && isNavigationBarShowing(context)) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static int getNavHeightNoShow(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        //获取NavigationBar的高度
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }


    public static int[] getScreenWidthAndHeight(Context mContext) {
        Display defaultDisplay = ((WindowManager) mContext.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the area available to apps, which can be smaller than the physical
        // display.
        defaultDisplay.getMetrics(outMetrics);
        return new int[]{outMetrics.widthPixels, outMetrics.heightPixels};
    }

    /**
     * 判断是否是横屏
     */
    public static boolean isHorizontalScreen() {
        // Uses the XTApi instance's context instead of a parameter, so that instance must already
        // hold a context.
        Display display = ((WindowManager) XTApi.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int displayRotation = display.getRotation();
        Log.e("lwp", "手机屏幕的 angle 是多少 " + displayRotation);
        // Rotations of 90 and 270 degrees count as landscape; 0 and 180 do not.
        return displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;
    }
}
