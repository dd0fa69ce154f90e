// Stands in for the backend's home-page path: the announcement, the banner, the cards and the tip image.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.StubServer.LOGIN;

class HomeRoutes {

    static void register(StubServer s) {
        s.route("/app/index/home", LOGIN, c -> {
            JSONObject home = new JSONObject(true);
            JSONArray announcements = c.store().table("announcements");
            home.put("notice", announcements.isEmpty() ? "" : announcements.getJSONObject(announcements.size() - 1).getString("content"));
            JSONArray banner = new JSONArray();
            for (Object record : c.store().table("banners")) {
                banner.add(((JSONObject) record).getString("image"));
            }
            home.put("banner", banner);
            home.put("cards", c.store().table("cards"));
            // The tip image shown over the home page: the latest of table home_tips ({image, url}), if any.
            JSONArray tips = c.store().table("home_tips");
            if (!tips.isEmpty()) {
                home.put("tip", tips.getJSONObject(tips.size() - 1));
            }
            return home;
        });
    }
}
