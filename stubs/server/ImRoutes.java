// Stands in for the backend's the consultation paths (IM tokens, quick replies, messages, phone orders).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import static server.StubServer.LOGIN;

/**
 * A consultation is a record of "im_sessions" (docid, pid, stype 0 待接诊 / 1 待开方 / 2 待购药,
 * status: 1 after it was finished, 9 after a refund; end_time, ...); what the chat sends is kept in "im_tokens", "im_consultations";
 * quick replies in "quick_replies" under the groups of "quick_reply_groups"; phone orders in "phone_orders" (dial_order_status 0 pending,
 * 1 done).
 */
class ImRoutes {

    static void register(StubServer s) {
        s.route("/app/patient/message-list", LOGIN, c -> {
            String stype = c.need("stype", "缺少分组");
            JSONArray result = new JSONArray();
            for (Object o : c.store().table("im_sessions")) {
                JSONObject session = (JSONObject) o;
                if (mine(c, session) && stype.equals(session.getString("stype"))) {
                    result.add(withSession(c, c.store().find("patients", "pid", session.getString("pid"))));
                }
            }
            return page(c, result);
        });
        s.route("/app/im/msg-token", LOGIN, c -> token(c, session(c)));
        s.route("/app/im/consultation", LOGIN, c -> {
            JSONObject session = session(c);
            JSONObject record = new JSONObject(true);
            record.put("docid", c.doctor.getString("userid"));
            record.put("pid", session.getInteger("pid"));
            record.put("created", System.currentTimeMillis() / 1000);
            c.store().table("im_consultations").add(record);
            return token(c, session);
        });
        s.route("/app/im/end-dialogue", LOGIN, c -> close(session(c), 1));
        s.route("/app/im/refund-dialogue", LOGIN, c -> close(session(c), 9));
        s.route("/app/my/quick-replay-list", LOGIN, c -> {
            JSONArray result = new JSONArray();
            for (Object o : c.store().table("quick_reply_groups")) {
                JSONObject group = new JSONObject(true);
                group.putAll((JSONObject) o);
                group.put("doctor_id", -1);
                result.add(group);
            }
            for (Object o : c.store().table("quick_replies")) {
                if (mine(c, (JSONObject) o)) {
                    result.add(o);
                }
            }
            return result;
        });
        s.route("/app/my/update-quick-replay", LOGIN, c -> {
            String note = c.need("note", "请填写回复内容");
            if (note.length() > 200) {
                throw new StubServer.Fail(400, "回复内容不能超过200字");
            }
            String docid = c.doctor.getString("userid");
            JSONObject reply;
            if (c.param("id").isEmpty()) {
                reply = new JSONObject(true);
                JSONArray replies = c.store().table("quick_replies");
                reply.put("id", c.store().nextId("quick_replies", "id", 1));
                reply.put("docid", docid);
                replies.add(reply);
            } else {
                reply = quickReply(c);
            }
            reply.put("stype", Integer.parseInt(c.need("stype", "请选择分组")));
            reply.put("note", note);
            reply.put("doctor_id", c.doctor.getIntValue("uid"));
            return reply;
        });
        s.route("/app/my/del-quick-replay", LOGIN, c -> {
            c.store().table("quick_replies").remove(quickReply(c));
            return new JSONObject();
        });
        s.route("/app/phone/stay-list", LOGIN, c -> page(c, phoneOrders(c, 0)));
        s.route("/app/phone/finish-list", LOGIN, c -> page(c, phoneOrders(c, 1)));
        s.route("/app/phone/call", LOGIN, c -> {
            JSONObject order = phoneOrder(c);
            if (order.getIntValue("dial_order_status") != 0) {
                throw new StubServer.Fail(400, "该订单已通话");
            }
            order.put("call_requested", System.currentTimeMillis() / 1000);
            return new JSONObject();
        });
        s.route("/app/phone/refund", LOGIN, c -> {
            JSONObject order = phoneOrder(c);
            order.put("change_note", c.need("change_note", "请填写取消原因"));
            order.put("dial_order_status", 2);
            return new JSONObject();
        });
        // A report on a patient from the chat, kept in "reports".
        s.route("/app/index/report", LOGIN, c -> {
            JSONObject report = new JSONObject(true);
            report.put("docid", c.doctor.getString("userid"));
            report.put("report_type", c.need("report_type", "请选择举报原因"));
            report.put("content", c.param("content"));
            report.put("imgs", c.param("imgs"));
            report.put("pat_name", c.param("pat_name"));
            c.store().table("reports").add(report);
            return new JSONObject();
        });
    }

    private static boolean mine(StubServer.Call c, JSONObject record) {
        return c.doctor.getString("userid").equals(record.getString("docid"));
    }

    /** The doctor's consultation with the patient named by pid. */
    private static JSONObject session(StubServer.Call c) throws StubServer.Fail {
        String pid = c.need("pid", "患者数据异常");
        for (Object o : c.store().table("im_sessions")) {
            JSONObject session = (JSONObject) o;
            if (mine(c, session) && pid.equals(session.getString("pid"))) {
                return session;
            }
        }
        throw new StubServer.Fail(400, "患者数据异常");
    }

    /** The patient's record with the fields of the consultation with the doctor, if there is one. */
    static JSONObject withSession(StubServer.Call c, JSONObject patient) {
        JSONObject info = new JSONObject(true);
        info.putAll(patient);
        for (Object o : c.store().table("im_sessions")) {
            JSONObject session = (JSONObject) o;
            if (mine(c, session) && patient.getString("pid").equals(session.getString("pid"))) {
                info.putAll(session);
            }
        }
        return info;
    }

    private static JSONObject token(StubServer.Call c, JSONObject session) {
        JSONObject token = new JSONObject(true);
        token.put("k", UUID.randomUUID().toString().replace("-", ""));
        token.put("t", String.valueOf(System.currentTimeMillis() / 1000));
        token.put("uid", c.doctor.getString("uid"));
        token.put("pid", session.getInteger("pid"));
        c.store().table("im_tokens").add(token);
        return token;
    }

    private static JSONObject close(JSONObject session, int status) throws StubServer.Fail {
        int current = session.getIntValue("status");
        if (current == 1 || current == 9) {
            throw new StubServer.Fail(400, "当前没有进行中的咨询");
        }
        session.put("status", status);
        session.put("end_time", 0);
        return new JSONObject();
    }

    private static JSONObject quickReply(StubServer.Call c) throws StubServer.Fail {
        JSONObject reply = c.store().find("quick_replies", "id", c.need("id", "快捷回复不存在"));
        if (reply == null || !mine(c, reply)) {
            throw new StubServer.Fail(400, "快捷回复不存在");
        }
        return reply;
    }

    private static JSONArray phoneOrders(StubServer.Call c, int status) {
        JSONArray result = new JSONArray();
        for (Object o : c.store().table("phone_orders")) {
            JSONObject order = (JSONObject) o;
            if (mine(c, order) && order.getIntValue("dial_order_status") == status) {
                JSONObject row = new JSONObject(true);
                row.putAll(order);
                JSONObject patient = c.store().find("patients", "pid", order.getString("pid"));
                if (patient != null) {
                    row.put("name", patient.getString("name"));
                    row.put("avatar", patient.getString("avatar"));
                    row.put("gender", patient.getString("sex"));
                    row.put("age", patient.getString("age"));
                }
                result.add(row);
            }
        }
        return result;
    }

    private static JSONObject phoneOrder(StubServer.Call c) throws StubServer.Fail {
        JSONObject order = c.store().find("phone_orders", "order_no", c.need("order_no", "订单号不存在"));
        if (order == null || !mine(c, order)) {
            throw new StubServer.Fail(400, "订单号不存在");
        }
        return order;
    }

    /** The page of the list that page (from 1) and pageSize name. */
    private static JSONArray page(StubServer.Call c, JSONArray all) {
        int size = c.param("pageSize").isEmpty() ? 20 : Integer.parseInt(c.param("pageSize"));
        int from = (Math.max(1, c.param("page").isEmpty() ? 1 : Integer.parseInt(c.param("page"))) - 1) * size;
        JSONArray result = new JSONArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            result.add(all.get(i));
        }
        return result;
    }
}
