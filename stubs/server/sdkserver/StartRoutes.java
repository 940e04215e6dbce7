// Part of the server stand-in: the SDK start (update check, apk download, crash logs).
package sdkserver;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * State: "newest_version" (default 1.0.0) is offered to older clients, as a forced update when
 * the client is also older than "min_version" (default 1.0.0); "crash_logs" (made at the first
 * upload) keeps the uploaded crash forms.
 */
class StartRoutes {
    static final String APK_PATH = "/download/game.apk";

    @SuppressWarnings("unchecked")
    static void register(SdkServer server) {
        server.state.put("newest_version", "1.0.0");
        server.state.put("min_version", "1.0.0");
        server.route("/sdk/update", form -> {
            String version = form.getOrDefault("version", "");
            boolean old = compare(version, (String) server.state.get("newest_version")) < 0;
            String href = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + SdkServer.PORT + APK_PATH;
            return SdkServer.ok(SdkServer.map("href", old ? href : "",
                    "isup", compare(version, (String) server.state.get("min_version")) < 0 ? "1" : "0"));
        });
        server.route(APK_PATH, form -> {
            byte[] apk = new byte[64 * 1024];
            for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
            return apk;
        });
        server.route("/sdk/crash", form -> {
            if (form.getOrDefault("content", "").isEmpty()) return SdkServer.fail("日志内容为空");
            ((List<Map<String, String>>) server.state.computeIfAbsent("crash_logs", k -> new CopyOnWriteArrayList<>())).add(form);
            return SdkServer.ok(null);
        });
    }

    /** Compares dotted versions numerically part by part; a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
