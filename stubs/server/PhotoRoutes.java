// Stands in for the backend's photo-prescription paths: the doctor's photo orders, and patients' photo requests.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.StubServer.ENCRYPT;
import static server.StubServer.LOGIN;

class PhotoRoutes {

    static void register(StubServer s) {
        // A photo order: the doctor's uploaded images (ids joined by "|") and a dosage form.
        s.route("/app/drug/photo-order", LOGIN, c -> {
            JSONObject state = c.store().find("drug_types", "state", c.need("state", "请选择剂型"));
            if (state == null) {
                throw new StubServer.Fail(400, "剂型不存在");
            }
            JSONArray imgs = new JSONArray();
            for (String id : c.need("imgs", "请先拍方").split("\\|")) {
                JSONObject file = c.store().find("files", "id", id);
                if (file == null || !c.doctor.getString("userid").equals(file.getString("docid"))) {
                    throw new StubServer.Fail(400, "图片不存在");
                }
                JSONObject img = new JSONObject(true);
                img.put("img_id", id);
                img.put("img_url", file.getString("url"));
                imgs.add(img);
            }
            JSONArray orders = c.store().table("photo_orders");
            JSONObject order = new JSONObject(true);
            order.put("photo_order_id", String.valueOf(5001 + orders.size()));
            order.put("docid", c.doctor.getString("userid"));
            order.put("state", state.getIntValue("state"));
            order.put("name", state.getString("stateName"));
            order.put("status", 0);
            order.put("status_name", "待生成");
            order.put("created", System.currentTimeMillis() / 1000);
            order.put("remark", "");
            order.put("imgs", imgs);
            orders.add(order);
            return "提交成功";
        });
        s.route("/app/drug/photo-order-list", LOGIN, c -> page(c, "photo_orders", "status", null));
        s.route("/app/drug/photo-order-info", LOGIN, c -> {
            JSONObject order = c.store().find("photo_orders", "photo_order_id", c.need("photo_order_id", "缺少拍方"));
            if (order == null || !c.doctor.getString("userid").equals(order.getString("docid"))) {
                throw new StubServer.Fail(400, "拍方不存在");
            }
            return order;
        });
        // Patients' photo requests (table photo_prescriptions) still waiting for the doctor: status "待处理".
        s.route("/app/face-consultation/photo-prescription-list", LOGIN | ENCRYPT,
                c -> page(c, "photo_prescriptions", "status", "待处理"));
    }

    /** The doctor's records of the table, newest first, one page (page from 1); with a value, only those whose field has it. */
    private static JSONArray page(StubServer.Call c, String table, String field, String value) {
        JSONArray mine = new JSONArray();
        for (Object o : c.store().table(table)) {
            JSONObject record = (JSONObject) o;
            if (c.doctor.getString("userid").equals(record.getString("docid"))
                    && (value == null || value.equals(record.getString(field)))) {
                mine.add(0, record);
            }
        }
        int size = c.param("pageSize").isEmpty() ? 20 : Integer.parseInt(c.param("pageSize"));
        int from = Math.max(0, (c.param("page").isEmpty() ? 1 : Integer.parseInt(c.param("page"))) - 1) * size;
        return new JSONArray(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size())));
    }
}
