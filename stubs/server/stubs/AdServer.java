// Stand-in for the ad server and the two IP-location services (none can be had here). It serves
// what stubs/data/ads.json holds: one ad per slot id on /app.php, the remote configure and the
// install report on /api/api.php, the push on /app_push.php, the statistics endpoints, the ad
// images, a landing page and an APK; and on /location/ip and /v3/ip the answers of the two
// location services. Every request is kept in requests, so a run can see what reached it.
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AdServer extends StandIn {
    /** Path and query of every request, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** While set, the first location service answers with a failure, so the client must fall back. */
    public volatile boolean firstLocationDown;

    private final JSONObject data;

    public AdServer(int port) throws IOException {
        super(port);
        String text = new String(Files.readAllBytes(new File("stubs/data/ads.json").toPath()), "UTF-8");
        data = JSON.parseObject(text.replace("{host}", "http://127.0.0.1:" + server.getAddress().getPort()));
        server.start();
    }

    /** The requests whose path and query start with prefix. */
    public List<String> requests(String prefix) {
        List<String> found = new ArrayList<>();
        synchronized (requests) {
            for (String r : requests) {
                if (r.startsWith(prefix)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String raw = exchange.getRequestURI().getRawQuery();
        requests.add(raw == null ? path : path + "?" + raw);
        // The SDK may append its parameters with a second "?", so both separators split them.
        Map<String, String> query = query(raw == null ? null : raw.replace('?', '&'));
        if (path.startsWith("/img/") || path.equals("/app.apk") || path.equals("/landing")) {
            String name = path.equals("/landing") ? "landing.html" : path.substring(path.lastIndexOf('/') + 1);
            File file = new File("stubs/data", name);
            String type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/html; charset=utf-8";
            if (file.isFile()) {
                send(exchange, 200, type, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
            return;
        }
        Object body = "ok";
        if (path.equals("/app.php")) {
            Object ad = data.getJSONObject("ads").get(query.get("id"));
            body = ad != null ? ad : JSON.parseObject("{\"status\":\"0\"}");
        } else if (path.equals("/api/api.php") && "original_configure".equals(query.get("type"))) {
            body = data.get("configure");
        } else if (path.equals("/app_push.php")) {
            body = data.get("push");
        } else if (path.equals("/location/ip")) {
            // Down, it answers as the service does on a failure: a status without content.
            body = firstLocationDown ? JSON.parseObject("{\"status\":1,\"message\":\"down\"}") : data.get("baidu");
        } else if (path.equals("/v3/ip")) {
            body = data.get("gaode");
        }
        byte[] bytes = (body instanceof String ? (String) body : JSON.toJSONString(body)).getBytes("UTF-8");
        send(exchange, 200, "application/json; charset=utf-8", bytes);
    }
}
