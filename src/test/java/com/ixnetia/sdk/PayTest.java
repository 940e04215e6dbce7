/*
 * Tests of paying from the game page, from goPay through XTOrderPayActivity to the orders that
 * PayRoutes keeps on the local server. The helper open calls goPay, idles the main looper, and
 * checks that the pay screen was started. It then points the XTPayModel pay callback at codes and
 * builds that screen from the captured intent. Because codes only grows, the assertions on it read
 * the whole history of results in one test, in call order. Further cases cover price forms, an
 * incomplete order, paying after logout, and the role string from goLogin.
 */
package com.ixnetia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixtalor.open.XTApi;
import com.ixtalor.paysdk.activity.XTOrderPayActivity;
import com.ixtalor.paysdk.bean.pay.XTPayModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sdkserver.PayRoutes;

public class PayTest extends AppTestBase {
    /**
     * Pay result codes in arrival order. JUnit 4 makes a new test object for each test method, so
     * each test starts with an empty list.
     */
    private final List<String> codes = new ArrayList<>();

    /** The order JSON the page hands to goPay. */
    private static String order(String cpNumber) {
        // setAmount is in hundredths: 600 is shown as a price ending "6.00" and reaches the server
        // as price "600".
        return "{\"setProductName\":\"60钻石\",\"setProductDesc\":\"钻石礼包\",\"setAmount\":600,"
                + "\"setExtendInfo\":\"" + cpNumber + "\",\"setGameServerId\":\"s1\",\"setGameServerName\":\"一区\","
                + "\"setGameUserId\":\"r9\",\"setGameUserName\":\"勇者\"}";
    }

    /** The page's goPay; returns the pay screen it opened, its callback recording into codes. */
    private XTOrderPayActivity goPay(BaseWebActivity activity, String cpNumber) {
        return open(activity, order(cpNumber));
    }

    private XTOrderPayActivity open(BaseWebActivity activity, String order) {
        activity.goPay(order);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(XTOrderPayActivity.class.getName(), next.getComponent().getClassName());
        // Set on each open, because the callback lives on the XTPayModel singleton; it is set
        // before the screen is built, so it is in place when the screen reports.
        XTPayModel.getInstance().setPayCallback(codes::add);
        // setup() takes the activity through create, start and resume with the intent goPay
        // started, so the screen shows that order.
        return Robolectric.buildActivity(XTOrderPayActivity.class, next).setup().get();
    }

    private String text(XTOrderPayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    private void payAndWait(XTOrderPayActivity pay) {
        pay.findViewById(R.id.xt_btn_order_pay).performClick();
        // The pay screen finishes once the server's answer arrives, so waiting for isFinishing
        // waits for the whole request.
        waitFor("the pay answer", pay::isFinishing);
    }

    @Test
    public void payPostsOrderAndReportsServerStatus() {
        BaseWebActivity activity = loginNew();
        XTOrderPayActivity pay = goPay(activity, "cp-unpaid");
        assertEquals("60钻石", text(pay, R.id.xt_tv_order_name));
        assertEquals("钻石礼包", text(pay, R.id.xt_tv_order_desc));
        assertTrue(text(pay, R.id.xt_tv_order_price).endsWith("6.00"));
        payAndWait(pay);
        // An order the server holds unpaid reports "1".
        assertEquals(List.of("1"), codes);
        Map<String, Object> order = PayRoutes.orders(server).get(0);
        assertEquals("cp-unpaid", order.get("cp_number"));
        assertEquals("600", order.get("price"));
        assertEquals("勇者", order.get("user_name"));
        assertEquals(server.accounts.get(lastAccount), server.byToken((String) order.get("token")));
        assertEquals(false, order.get("paid"));

        // Once the channel confirmed the order (the test marks it), the answer is "paid".
        PayRoutes.markPaid(server, "cp-paid");
        payAndWait(goPay(activity, "cp-paid"));
        assertEquals(List.of("1", "0"), codes);
        assertEquals(true, PayRoutes.orders(server).get(1).get("paid"));

        // Back leaves without an order; a refused order (account gone) reports a failure.
        XTOrderPayActivity left = goPay(activity, "cp-left");
        // Back leaves without posting an order and reports "2".
        left.onBackPressed();
        assertTrue(left.isFinishing());
        // With the account removed, the server refuses the order and the screen reports "-1".
        server.accounts.remove(lastAccount);
        payAndWait(goPay(activity, "cp-refused"));
        assertEquals(List.of("1", "0", "2", "-1"), codes);
        // Still two orders: neither the abandoned nor the refused payment added one.
        assertEquals(2, PayRoutes.orders(server).size());
    }

    /** The page's price may come as a string or with decimals; an order missing a key opens no pay screen. */
    @Test
    public void pagePriceFormsAndIncompleteOrder() {
        BaseWebActivity activity = loginNew();
        // The only "600" in the order is the amount, so replace turns it into a JSON string here
        // and into 600.0 on the next line; both must show 6.00.
        assertTrue(text(open(activity, order("cp").replace("600", "\"600\"")), R.id.xt_tv_order_price).endsWith("6.00"));
        assertTrue(text(open(activity, order("cp").replace("600", "600.0")), R.id.xt_tv_order_price).endsWith("6.00"));
        // Clears the intents the two opens left, so the null check below sees only what the
        // incomplete order starts.
        shadowOf(activity).clearNextStartedActivities();
        // Dropping the setGameUserName pair leaves the order missing one key.
        activity.goPay(order("cp").replace(",\"setGameUserName\":\"勇者\"", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payAfterLogoutIsRefused() {
        BaseWebActivity activity = loginNew();
        XTApi.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after logout so that only an activity started by goPay could make the check
        // below fail.
        shadowOf(activity).clearNextStartedActivities();
        activity.goPay(order("cp"));
        shadowOf(Looper.getMainLooper()).idle();
        // goPay after logout must show this toast and start nothing.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void roleFromPageReachesAccount() {
        BaseWebActivity activity = loginNew();
        // Twelve comma-separated fields; the asserts show field 1 as serverid, field 4 as
        // rolename, field 5 as rolelevel, field 9 as roleprofession and field 12 as extend.
        activity.goLogin("s1,一区,r9,勇者,30,2,999,50,战士,1,12345,ext");
        waitFor("the role upload", () -> server.accounts.get(lastAccount).extra.containsKey("role"));
        Map<String, String> role = (Map<String, String>) server.accounts.get(lastAccount).extra.get("role");
        assertEquals("s1", role.get("serverid"));
        assertEquals("勇者", role.get("rolename"));
        assertEquals("30", role.get("rolelevel"));
        assertEquals("0", role.get("rolegold"));
        assertEquals("战士", role.get("roleprofession"));
        assertEquals("0", role.get("combat"));
        assertEquals("ext", role.get("extend"));

        // A page that leaves out the last fields, or leaves the last one empty, still uploads its role.
        server.accounts.get(lastAccount).extra.remove("role");
        // Only eleven fields, the last one empty; the role is still uploaded, with roleid r10 and
        // extend "".
        activity.goLogin("s2,二区,r10,法师,5,0,0,0,法师,0,");
        waitFor("the short role upload", () -> server.accounts.get(lastAccount).extra.containsKey("role"));
        role = (Map<String, String>) server.accounts.get(lastAccount).extra.get("role");
        assertEquals("r10", role.get("roleid"));
        assertEquals("", role.get("extend"));
    }
}
