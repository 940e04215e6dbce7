// Part of the SDK server stand-in: a plain sign-in and the offline report.
package sdkserver;

import java.util.UUID;

/**
 * "/user/login" makes the account at its first login and afterwards accepts only its password;
 * every login issues fresh tokens; "is_visitor" is 1 for an account without real name whose visitor
 * time has run out. "/user/offline" marks the token's account offline.
 */
public class LoginRoutes {
    static void register(SdkServer server) {
        server.route("/user/login", form -> {
            String name = form.getOrDefault("account", "");
            String password = form.getOrDefault("password", "");
            if (name.isEmpty() || password.isEmpty()) return SdkServer.fail("账号或密码为空");
            SdkServer.Account account;
            boolean register;
            synchronized (server.accounts) {
                account = server.accounts.get(name);
                register = account == null;
                if (register) {
                    account = new SdkServer.Account();
                    account.name = name;
                    account.password = password;
                    account.uid = String.valueOf(10001 + server.accounts.size());
                    server.accounts.put(name, account);
                }
            }
            if (!account.password.equals(password)) return SdkServer.fail("密码错误");
            account.token = UUID.randomUUID().toString().replace("-", "");
            account.playToken = UUID.randomUUID().toString().replace("-", "");
            account.loginAt = System.currentTimeMillis();
            account.online = true;
            boolean real = !account.realname.isEmpty() && !account.idcard.isEmpty();
            return SdkServer.ok(SdkServer.map(
                    "token", account.token,
                    "username", name,
                    "nickname", name,
                    "card_info", SdkServer.map("realname", account.realname, "idcard", account.idcard,
                            "idcard_status", real ? 1 : 0, "isReport", 0, "pi", real ? "pi" + account.uid : ""),
                    "sub_user", SdkServer.map("uid", account.uid, "user_play_token", account.playToken,
                            "nickname", name, "idcard", account.idcard, "realname", account.realname),
                    "is_visitor", !real && account.extra.containsKey("visitor_time_up") ? 1 : 0,
                    "is_register", register ? 1 : 0));
        });
        server.route("/user/offline", form -> {
            SdkServer.Account account = server.byToken(form.get("token"));
            if (account == null) return SdkServer.fail("用户未登录");
            account.online = false;
            return SdkServer.ok(null);
        });
    }
}
