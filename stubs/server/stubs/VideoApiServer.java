// Stand-in for the video API that the app reads under /exapi/ (the real service can't be had here).
// It serves the catalogue in stubs/data/videos.json: the home banner and sections, the category
// banners and lists, search by name, one title with its episodes for the play screen, and a
// placeholder poster for every image address.
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class VideoApiServer extends StandIn {
    static final String[] CATS = {"movie", "tv", "dm", "zy"};
    static final String[] LISTS = {"Movie", "Tv", "Dm", "Zy"};
    static final String[] BANS = {"M", "T", "D", "Z"};

    private final JSONArray titles;
    private final byte[] poster;

    public VideoApiServer(int port) throws IOException {
        super(port);
        titles = JSON.parseArray(new String(Files.readAllBytes(new File("stubs/data/videos.json").toPath()), "UTF-8"));
        poster = Files.readAllBytes(new File("stubs/data/poster.png").toPath());
        server.start();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object body = null;
        if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", poster);
            return;
        } else if (path.equals("/exapi/getHomeBan.php")) {
            body = new JSONArray();
            for (String cat : CATS) {
                ((JSONArray) body).add(banner((JSONObject) inCategory(cat, 1).get(0)));
            }
        } else if (path.equals("/exapi/search.php")) {
            JSONArray hits = new JSONArray();
            String key = query.get("key");
            for (int i = 0; key != null && i < titles.size(); i++) {
                if (titles.getJSONObject(i).getString("v_name").contains(key)) {
                    hits.add(item(titles.getJSONObject(i)));
                }
            }
            body = hits;
        } else if (path.equals("/exapi/getPlay.php")) {
            body = play(query.get("v_id"));
        }
        for (int c = 0; c < CATS.length && body == null; c++) {
            if (path.equals("/exapi/getHome" + LISTS[c] + ".php")) {
                // The recommend tab shows exactly six titles a section.
                body = items(inCategory(CATS[c], 6));
            } else if (path.equals("/exapi/c/getHome" + LISTS[c] + ".php")) {
                body = items(inCategory(CATS[c], Integer.MAX_VALUE));
            } else if (path.equals("/exapi/c/getHome" + BANS[c] + "Ban.php")) {
                JSONArray banners = new JSONArray();
                for (Object t : inCategory(CATS[c], 3)) {
                    banners.add(banner((JSONObject) t));
                }
                body = banners;
            }
        }
        if (body == null) {
            send(exchange, 404, "application/json", "null".getBytes("UTF-8"));
        } else {
            send(exchange, 200, "application/json", JSON.toJSONString(body).getBytes("UTF-8"));
        }
    }

    private JSONArray inCategory(String cat, int max) {
        JSONArray found = new JSONArray();
        for (int i = 0; i < titles.size() && found.size() < max; i++) {
            if (cat.equals(titles.getJSONObject(i).getString("cat"))) {
                found.add(titles.getJSONObject(i));
            }
        }
        return found;
    }

    private JSONObject banner(JSONObject t) {
        JSONObject b = new JSONObject(true);
        b.put("v_id", t.getString("v_id"));
        b.put("v_name", t.getString("v_name"));
        b.put("v_state", t.getString("v_state"));
        b.put("v_spic", url() + "/img/banner" + t.getString("v_id") + ".png");
        return b;
    }

    private JSONObject item(JSONObject t) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"v_id", "v_name", "v_state", "v_director", "v_actor", "v_des", "v_hit"}) {
            o.put(key, t.getString(key));
        }
        o.put("v_pic", url() + "/img/poster" + t.getString("v_id") + ".png");
        o.put("v_spic", url() + "/img/banner" + t.getString("v_id") + ".png");
        return o;
    }

    private JSONArray items(JSONArray from) {
        JSONArray out = new JSONArray();
        for (Object t : from) {
            out.add(item((JSONObject) t));
        }
        return out;
    }

    private JSONObject play(String id) {
        for (int i = 0; i < titles.size(); i++) {
            JSONObject t = titles.getJSONObject(i);
            if (t.getString("v_id").equals(id)) {
                JSONObject o = item(t);
                JSONArray episodes = new JSONArray();
                for (int e = 1; e <= t.getIntValue("episodes"); e++) {
                    JSONObject episode = new JSONObject(true);
                    episode.put("name", e);
                    episode.put("url", url() + "/media/" + id + "/" + e + ".mp4");
                    episodes.add(episode);
                }
                o.put("v_play", episodes);
                return o;
            }
        }
        return null;
    }
}
