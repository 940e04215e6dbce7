// Part of the SDK server stand-in: the user's gifts and the floating ball's red dot.
package sdkserver;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gifts are seeded in state "gifts" (times "yyyy-MM-dd HH:mm:ss"); an account holds those unless
 * its extra "gifts" holds its own list. A gift is usable (type "2") until its end time, then
 * expired (type "1"). The red dot shows for unread messages (extra "unread" > 0) or for usable
 * gifts while the account has not opened its usable list (extra "gifts_seen").
 */
class GiftRoutes {
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(SdkServer server) {
        List<Map<String, Object>> gifts = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (int i = 1; i <= 16; i++) {
            // 13 running for days yet, 3 ended a day ago: two pages of usable gifts, one of expired.
            LocalDateTime end = i <= 13 ? now.plusDays(i) : now.minusDays(1);
            gifts.add(SdkServer.map("id", i, "name", "礼包" + i, "icon", "", "gamename", "测试游戏",
                    "key", "GIFT-" + (1000 + i), "starttime", TIME.format(end.minusDays(30)),
                    "endtime", TIME.format(end), "game_id", 1, "Instructions", "游戏内兑换", "content", "金币x" + i * 100));
        }
        server.state.put("gifts", gifts);

        server.route("/gift/list", form -> {
            SdkServer.Account account = server.byToken(form.get("token"));
            if (account == null) return SdkServer.fail("登录已失效，请重新登录");
            boolean usable = "2".equals(form.get("type"));
            int page = Integer.parseInt(form.getOrDefault("page", "1"));
            if (usable) account.extra.put("gifts_seen", true);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> gift : giftsOf(server, account)) {
                if (isUsable(gift) == usable) list.add(gift);
            }
            int from = Math.min((page - 1) * PAGE_SIZE, list.size());
            return SdkServer.ok(SdkServer.map("list", list.subList(from, Math.min(from + PAGE_SIZE, list.size()))));
        });

        server.route("/user/red_ball", form -> {
            SdkServer.Account account = server.byToken(form.get("token"));
            if (account == null) return SdkServer.fail("登录已失效，请重新登录");
            boolean newGift = false;
            for (Map<String, Object> gift : giftsOf(server, account)) newGift |= isUsable(gift);
            newGift &= !account.extra.containsKey("gifts_seen");
            int unread = ((Number) account.extra.getOrDefault("unread", 0)).intValue();
            return SdkServer.ok(SdkServer.map("tidings", unread > 0 ? 1 : 0, "gamedraw", newGift ? 1 : 0));
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> giftsOf(SdkServer server, SdkServer.Account account) {
        Object own = account.extra.get("gifts");
        return (List<Map<String, Object>>) (own != null ? own : server.state.get("gifts"));
    }

    private static boolean isUsable(Map<String, Object> gift) {
        return LocalDateTime.parse((String) gift.get("endtime"), TIME).isAfter(LocalDateTime.now());
    }
}
