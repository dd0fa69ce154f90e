// Stands in for the backend's the clinic-visit, article and notice paths.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import static server.StubServer.ENCRYPT;
import static server.StubServer.LOGIN;

class ArticleRoutes {

    static void register(StubServer s) {
        // Clinic sessions (table clinic_visits, state 0 pending / 1 finished), grouped by day.
        s.route("/app/clinic/visit-list", LOGIN, c -> {
            Map<String, JSONArray> days = new TreeMap<>();
            for (Object o : mine(c, "clinic_visits")) {
                JSONObject visit = (JSONObject) o;
                if (visit.getString("state").equals(c.param("stype"))) {
                    JSONObject info = new JSONObject(true);
                    info.put("scheduling_id", visit.getIntValue("scheduling_id"));
                    info.put("clinic_name", visit.getString("clinic_name"));
                    info.put("room_name", visit.getString("room_name"));
                    info.put("open_time", visit.getString("open_time"));
                    info.put("patient_sum", visit.getJSONArray("patient").size());
                    days.computeIfAbsent(visit.getString("date"), d -> new JSONArray()).add(info);
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, JSONArray> day : days.entrySet()) {
                JSONObject group = new JSONObject(true);
                group.put("title", day.getKey());
                group.put("clinic_info", day.getValue());
                list.add(group);
            }
            return page(c, list, 10);
        });
        s.route("/app/clinic/visit-info", LOGIN, c -> {
            JSONObject visit = own(c, "clinic_visits", "scheduling_id", "出诊安排不存在");
            JSONObject info = new JSONObject(true);
            info.put("clinic_name", visit.getString("clinic_name"));
            info.put("room_name", visit.getString("room_name"));
            info.put("title", visit.getString("date") + " " + visit.getString("open_time"));
            info.put("patient", visit.getJSONArray("patient"));
            return info;
        });
        // Tells the doctor's patients the clinic hours: kept in table clinic_notices.
        s.route("/app/clinic/notice-patient", LOGIN, c -> {
            JSONObject notice = new JSONObject(true);
            notice.put("docid", c.doctor.getString("userid"));
            notice.put("created", System.currentTimeMillis() / 1000);
            c.store().table("clinic_notices").add(notice);
            return "发送成功";
        });

        // Shared articles (table articles): stype 0 a link, 1 a picture article with its content list.
        s.route("/app/index/extension-list", LOGIN | ENCRYPT, c -> page(c, newestFirst(mine(c, "articles")), 20));
        s.route("/app/index/extension-link", LOGIN | ENCRYPT, c -> {
            String title = c.need("title", "请填写标题");
            String link = c.need("link", "请粘贴链接地址");
            JSONObject article = article(c, title, 0);
            article.put("user_link", link);
            article.put("share_content", link);
            return "提交成功";
        });
        s.route("/app/index/extension-content", LOGIN | ENCRYPT, c -> {
            String title = c.need("title", "请填写标题");
            JSONArray content;
            try {
                content = JSON.parseArray(c.need("content", "请填写内容"));
            } catch (JSONException e) {
                throw new StubServer.Fail(400, "内容格式错误");
            }
            if (content == null || content.isEmpty()) {
                throw new StubServer.Fail(400, "请填写内容");
            }
            JSONObject article = article(c, title, 1);
            article.put("content", content);
            for (Object o : content) {
                JSONObject part = (JSONObject) o;
                if (part.getIntValue("type") == 1 && article.getString("share_img").isEmpty()) {
                    article.put("share_img", part.getString("content"));
                } else if (part.getIntValue("type") == 0 && article.getString("share_content").isEmpty()) {
                    article.put("share_content", part.getString("content"));
                }
            }
            return "提交成功";
        });
        // A new share (new link, new time) of an article.
        s.route("/app/index/extension-reuse-share", LOGIN | ENCRYPT, c -> {
            JSONObject old = own(c, "articles", "ex_id", "分享不存在");
            JSONObject article = article(c, old.getString("title"), old.getIntValue("stype"));
            for (String field : new String[]{"user_link", "content", "share_img", "share_content"}) {
                if (old.containsKey(field)) {
                    article.put(field, old.get(field));
                }
            }
            return article;
        });
        s.route("/app/index/extension-content-reuse", LOGIN | ENCRYPT, c -> {
            JSONObject article = own(c, "articles", "ex_id", "分享不存在");
            JSONObject data = new JSONObject(true);
            data.put("title", article.getString("title"));
            data.put("content", JSON.toJSONString(article.getJSONArray("content")));
            return data;
        });
        s.route("/app/index/extension-delete", LOGIN | ENCRYPT, c -> {
            c.store().table("articles").remove(own(c, "articles", "ex_id", "分享不存在"));
            return "删除成功";
        });

        // Notices to patients (table notices): stype 0 text, 1 link, 2 picture; status 1 waiting, 2 published, -1 rejected.
        s.route("/app/my/add-notice", LOGIN, c -> {
            int stype = Integer.parseInt(c.need("stype", "缺少公告类型"));
            JSONObject notice = new JSONObject(true);
            if (stype == 0) {
                notice.put("content", c.need("content", "请填写有效的公告内容"));
            } else if (stype == 1) {
                notice.put("title", c.need("title", "请填写有效的文章标题"));
                notice.put("link", c.need("link", "请填写有效的文章链接"));
            } else if (stype == 2) {
                notice.put("img_url", c.need("img_url", "请上传图片"));
            } else {
                throw new StubServer.Fail(400, "公告类型错误");
            }
            JSONObject record;
            if (c.param("n_id").isEmpty() || "0".equals(c.param("n_id"))) {
                record = new JSONObject(true);
                record.put("n_id", c.store().nextId("notices", "n_id", 8001));
                record.put("docid", c.doctor.getString("userid"));
                c.store().table("notices").add(record);
            } else {
                record = own(c, "notices", "n_id", "公告不存在");
                record.keySet().retainAll(Arrays.asList("n_id", "docid"));
            }
            record.put("stype", stype);
            record.put("status", 1);
            record.putAll(notice);
            record.put("reject_explain", "");
            record.put("created", System.currentTimeMillis() / 1000);
            return "提交成功";
        });
        s.route("/app/my/get-notice-list", LOGIN, c -> page(c, newestFirst(mine(c, "notices")), 20));
        s.route("/app/my/del-notice", LOGIN, c -> {
            c.store().table("notices").remove(own(c, "notices", "n_id", "公告不存在"));
            return "删除成功";
        });
    }

    /** A new article of the doctor, stored; its links are pages of the stand-in. */
    private static JSONObject article(StubServer.Call c, String title, int stype) {
        JSONObject article = new JSONObject(true);
        int id = c.store().nextId("articles", "ex_id", 6001);
        article.put("ex_id", id);
        article.put("docid", c.doctor.getString("userid"));
        article.put("title", title);
        article.put("stype", stype);
        article.put("status", 0);
        article.put("created", System.currentTimeMillis() / 1000);
        article.put("browse_num", 0);
        article.put("add_patient_num", 0);
        article.put("link", "http://" + c.host + "/article/share?ex_id=" + id);
        article.put("preview_link", "http://" + c.host + "/article/preview?ex_id=" + id);
        article.put("share_img", "");
        article.put("share_content", "");
        c.store().table("articles").add(article);
        return article;
    }

    private static JSONArray mine(StubServer.Call c, String table) {
        JSONArray list = new JSONArray();
        for (Object o : c.store().table(table)) {
            if (c.doctor.getString("userid").equals(((JSONObject) o).getString("docid"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The doctor's record whose id field equals the param of the same name, or a 400. */
    private static JSONObject own(StubServer.Call c, String table, String field, String msg) throws StubServer.Fail {
        JSONObject record = c.store().find(table, field, c.need(field, msg));
        if (record == null || !c.doctor.getString("userid").equals(record.getString("docid"))) {
            throw new StubServer.Fail(400, msg);
        }
        return record;
    }


    private static JSONArray newestFirst(JSONArray list) {
        Collections.reverse(list);
        list.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("created"), ((JSONObject) a).getLongValue("created")));
        return list;
    }

    /** One page (page from 1, pageSize or the given size) of the list. */
    private static JSONArray page(StubServer.Call c, JSONArray list, int size) {
        if (!c.param("pageSize").isEmpty()) {
            size = Integer.parseInt(c.param("pageSize"));
        }
        int from = Math.max(0, (c.param("page").isEmpty() ? 1 : Integer.parseInt(c.param("page"))) - 1) * size;
        return new JSONArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }
}
