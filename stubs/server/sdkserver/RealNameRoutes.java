// Part of the server stand-in: real-name check, notices, online time and PI reports.
package sdkserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Online-time statuses of "/user/online_time": 1 = playing (time left), 2 = time up. Only an
 * account without real-name (or polled as such) has a limit: state "visitor_limit_seconds"
 * (default 3600) counted from its login; once up, the account's later logins are told so.
 */
class RealNameRoutes {
    static final int PLAYING = 1;
    static final int TIME_UP = 2;

    static void register(SdkServer server) {
        server.route("/sdk/config", form -> SdkServer.ok(SdkServer.map("isAuthentication",
                Integer.parseInt(String.valueOf(server.state.getOrDefault("isAuthentication", 1))))));
        server.route("/user/realname", form -> {
            SdkServer.Account account = server.byToken(form.get("token"));
            if (account == null) return SdkServer.fail("请先登录");
            String realname = form.getOrDefault("realname", "").trim();
            String idcard = form.getOrDefault("idcard", "").trim().toUpperCase();
            if (realname.isEmpty() || !validIdCard(idcard)) return SdkServer.fail("姓名或身份证号码不正确");
            account.realname = realname;
            account.idcard = idcard;
            String pi = "pi" + account.uid;
            account.extra.put("pi", pi);
            return SdkServer.ok(SdkServer.map("realname", realname, "idcard", idcard, "idcard_status", 1,
                    "isReport", 0, "pi", pi));
        });
        server.route("/sdk/notice", form -> SdkServer.ok(server.state.getOrDefault("notice", SdkServer.map(
                "title", "游戏公告", "content", "欢迎来到游戏！新服今日开启，登录即可领取新手礼包。",
                "link", "https://example.com/notice"))));
        server.route("/user/online_time", form -> {
            SdkServer.Account account = server.byToken(form.get("token"));
            if (account == null) return SdkServer.fail("请先登录");
            long online = (System.currentTimeMillis() - account.loginAt) / 1000;
            boolean limited = !"1".equals(form.get("identity")) || account.idcard.isEmpty();
            long limit = Long.parseLong(String.valueOf(server.state.getOrDefault("visitor_limit_seconds", 3600)));
            boolean timeUp = limited && online >= limit;
            if (timeUp) account.extra.put("visitor_time_up", true);
            return SdkServer.ok(SdkServer.map("status", timeUp ? TIME_UP : PLAYING,
                    "online_time", online));
        });
        server.route("/user/pi", form -> {
            SdkServer.Account account = server.byToken(form.get("token"));
            if (account == null) return SdkServer.fail("请先登录");
            account.extra.put("pi", form.getOrDefault("pi", ""));
            account.extra.put("line_status", form.getOrDefault("line_status", ""));
            return SdkServer.ok(null);
        });
    }

    /** 17 digits and a digit or X, with a real birth date at characters 6..14. */
    private static boolean validIdCard(String idcard) {
        if (!idcard.matches("\\d{17}[\\dX]")) return false;
        try {
            LocalDate.parse(idcard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
