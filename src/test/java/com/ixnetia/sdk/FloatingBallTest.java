/*
 * Logs a fresh account in and checks the floating ball and its gift menu against what the server
 * holds: the red dot, a tap that opens the menu, paging and reloading with SpringView drags, and
 * the expired tab. It also covers empty and data-less answers, the shake toggle and a dropped
 * token. Each test first adds an accelerometer so a default-sensor listener finds one.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtalor.open.XTApi;
import com.ixtalor.paysdk.activity.MenuActivity;
import com.ixtalor.paysdk.bean.GiftBean;
import com.ixtalor.paysdk.pop.FloatingBall;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class FloatingBallTest extends AppTestBase {
    private ShadowSensorManager sensors;

    @Before
    public void phoneHasAccelerometer() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger drag over the view from y0 to y1. */
    private static void drag(View view, float y0, float y1) {
        // Ten equal steps, e.g. 400 to 100 moves through 370, 340 … 100, so SpringView's intercept
        // sees the finger pass the touch slop and the pull grows gradually.
        touch(view, MotionEvent.ACTION_DOWN, 50, y0);
        for (int i = 1; i <= 10; i++) touch(view, MotionEvent.ACTION_MOVE, 50, y0 + (y1 - y0) * i / 10);
        touch(view, MotionEvent.ACTION_UP, 50, y1);
    }

    private static ListView list(MenuActivity menu) {
        return menu.findViewById(R.id.xt_my_gift_list);
    }

    private void shake(float strength, long millis) {
        // x carries the strength and z gravity, so SensorUtils' measure sqrt(s² + g²) − g gives
        // about 22.3 − 9.8 = 12.5 for 20, above its threshold of 9, and about 0.45 for 3; the
        // timestamp is sensor time in nanoseconds.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{strength, 0, SensorManager.GRAVITY_EARTH})
                .setTimestamp(TimeUnit.MILLISECONDS.toNanos(millis)).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ballOpensMenuWithPagedGiftsAndDotFollowsServer() {
        BaseWebActivity activity = loginNew();
        FloatingBall ball = XTApi.getInstance().getFloatingBall();
        View dot = ball.getView().findViewById(R.id.xt_floating_dot);
        ImageView icon = ball.getView().findViewById(R.id.xt_float_ball_icon);
        assertTrue("ball shown over the game", ball.getView().isAttachedToWindow());
        // A fresh account holds usable gifts it has not looked at: the dot shows.
        waitFor("red dot", () -> dot.getVisibility() == View.VISIBLE);

        // A quick tap opens the menu; 3 s later the ball tucks half away.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
        touch(icon, MotionEvent.ACTION_UP, 10, 10);
        // Robolectric records the started activity instead of running it, so the menu is built
        // from this recorded intent below.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        // Moves the main looper's clock 3 s; by then the icon must be showing xt_mch_float_ico_h.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(R.drawable.xt_mch_float_ico_h, shadowOf(icon.getDrawable()).getCreatedFromResId());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        assertEquals(lastAccount, ((TextView) menu.findViewById(R.id.xt_menu_account)).getText().toString());
        waitFor("first page", () -> list(menu).getCount() == 10);
        GiftBean first = (GiftBean) list(menu).getAdapter().getItem(0);
        assertEquals("礼包1", first.getName());
        assertEquals("GIFT-1001", first.getKey());

        // Pulling up at the list's end loads the next page after it; pulling down at the top reloads page 1.
        View spring = menu.findViewById(R.id.xt_my_gift_spring);
        // Brings the list to its last row so it cannot scroll further down and SpringView takes
        // the upward drag; the idle lets the list lay out first.
        list(menu).setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        // A 300 px drag up scrolls SpringView by half, 150, which triggers onLoadmore only if it
        // reaches the footer's height.
        drag(spring, 400, 100);
        waitFor("second page", () -> list(menu).getCount() == 13);
        // A scroll of 0 means the footer was moved back out of sight once the page of 3 more gifts
        // arrived.
        assertEquals(0, spring.getScrollY());
        list(menu).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The same 150 px pull downward at the top goes against the header's height, and the
        // reload replaces the 13 rows with page 1's 10.
        drag(spring, 100, 400);
        waitFor("refreshed", () -> list(menu).getCount() == 10);

        menu.findViewById(R.id.xt_menu_tab_expired).performClick();
        waitFor("expired gifts", () -> list(menu) != null && list(menu).getCount() == 3);

        // The usable list has been opened: no dot, until the server holds an unread message.
        ball.show(activity);
        waitFor("dot gone", () -> dot.getVisibility() == View.GONE);
        // Setting unread to 1 in the account's extra data is the only change before the second
        // show, after which the dot must appear.
        server.accounts.get(lastAccount).extra.put("unread", 1);
        ball.show(activity);
        waitFor("dot for message", () -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyAccountShakeAndUnknownToken() {
        BaseWebActivity activity = loginNew();
        FloatingBall ball = XTApi.getInstance().getFloatingBall();
        View dot = ball.getView().findViewById(R.id.xt_floating_dot);
        waitFor("red dot", () -> dot.getVisibility() == View.VISIBLE);
        server.accounts.get(lastAccount).extra.put("gifts", new ArrayList<>());
        ball.show(activity);
        waitFor("no gifts, no dot", () -> dot.getVisibility() == View.GONE);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TextView noData = menu.findViewById(R.id.xt_tv_no_data);
        waitFor("no usable gifts", () -> "暂无可用礼包".equals(noData.getText().toString()));
        assertEquals(View.GONE, menu.findViewById(R.id.xt_my_gift_spring).getVisibility());

        // A server that answers success with no data at all: both lists are empty, not failed.
        SdkServer.Route gifts = server.route("/gift/list", form -> SdkServer.map("code", 1, "msg", "ok"));
        // The route in force before is kept and put back in finally, so a timed-out wait does not
        // leave /gift/list answering code 1 with no data for later steps.
        try {
            MenuActivity bare = Robolectric.buildActivity(MenuActivity.class).setup().get();
            waitFor("no data, no usable gifts", () -> "暂无可用礼包".equals(
                    ((TextView) bare.findViewById(R.id.xt_tv_no_data)).getText().toString()));
            bare.findViewById(R.id.xt_menu_tab_expired).performClick();
            waitFor("no data, no expired gifts", () -> "暂无已使用礼包".equals(
                    ((TextView) bare.findViewById(R.id.xt_tv_no_data)).getText().toString()));
        } finally {
            server.route("/gift/list", gifts);
        }

        // The shake toggle: the first shake marks the showing ball, the next hides it, the next shows
        // it again; a second shake within a second and a mere tilt do nothing.
        View view = ball.getView();
        // Times are ms of sensor time: 12000 is 2 s after 10000, past the one-second gap; 12500 is
        // 0.5 s after the last accepted shake and is dropped; 20000 is a tilt below the threshold;
        // 22000 is 10 s after 12000 and counts.
        shake(20, 10000);
        assertTrue(view.isAttachedToWindow());
        shake(20, 12000);
        assertFalse(view.isAttachedToWindow());
        shake(20, 12500);
        shake(3, 20000);
        assertFalse(view.isAttachedToWindow());
        shake(20, 22000);
        assertTrue(view.isAttachedToWindow());

        // The server no longer knows the token: the list says so.
        server.accounts.remove(lastAccount);
        // This menu asks with a token the server has dropped, and the refusal must then appear as
        // the latest toast.
        Robolectric.buildActivity(MenuActivity.class).setup();
        waitFor("refusal", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
