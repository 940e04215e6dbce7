// Part of the SDK server stand-in: role upload and a plain billing stand-in.
package sdkserver;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * "/user/role" keeps the posted role on the account (extra "role"); "/pay/order" records each
 * order and answers status "1" (unpaid, awaiting confirmation), or "0" when a test marked its cp
 * number paid beforehand through markPaid.
 */
public class PayRoutes {
    static void register(SdkServer server) {
        server.route("/user/role", form -> {
            SdkServer.Account account = server.byToken(form.get("token"));
            if (account == null) return SdkServer.fail("用户未登录");
            account.extra.put("role", form);
            return SdkServer.ok(null);
        });
        server.route("/pay/order", form -> {
            if (server.byToken(form.get("token")) == null) return SdkServer.fail("用户未登录");
            List<Map<String, Object>> orders = orders(server);
            Map<String, Object> order = SdkServer.map("order_no", "", "paid", paid(server).contains(form.get("cp_number")));
            order.putAll(form);
            synchronized (orders) {
                order.put("order_no", String.valueOf(100001 + orders.size()));
                orders.add(order);
            }
            return SdkServer.ok(SdkServer.map("order_no", order.get("order_no"),
                    "status", Boolean.TRUE.equals(order.get("paid")) ? "0" : "1"));
        });
    }

    /** Every order received, oldest first: order_no, paid and the posted fields. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> orders(SdkServer server) {
        return (List<Map<String, Object>>) server.state.computeIfAbsent("pay.orders", k -> new CopyOnWriteArrayList<>());
    }

    /** Marks the orders that will carry this cp number as paid (the payment channel's confirmation). */
    public static void markPaid(SdkServer server, String cpNumber) {
        paid(server).add(cpNumber);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> paid(SdkServer server) {
        return (Set<String>) server.state.computeIfAbsent("pay.paid", k -> ConcurrentHashMap.newKeySet());
    }
}
