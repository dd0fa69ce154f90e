// Stands in for the backend's the prescription and order list paths: lists, details, voiding, reuse and sending.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.StubServer.LOGIN;

/**
 * Table prescriptions: one record per prescription, in the shapes the lists (HadShuntModel) and the
 * detail (OrderDetailModel) read. {@code kind} puts it in a list: "prescribed" (已开药方), "claim"
 * (待认领) or "confirm" (待确认). Ids of every kind (prescripiton_id, consultation_id, order_id,
 * order_no) are unique across the table, so an id the app sends finds its record whatever the kind.
 * A record without {@code created} was submitted when the stand-in started.
 */
class OrderRoutes {

    static void register(StubServer s) {
        for (Object o : s.store().table("prescriptions")) {
            JSONObject record = (JSONObject) o;
            if (!record.containsKey("created")) {
                record.put("created", System.currentTimeMillis() / 1000);
            }
        }
        s.route("/app/my/prescription-sum", LOGIN, c -> {
            JSONObject sum = new JSONObject(true);
            sum.put("prescription_count", mine(c, "prescribed").size());
            sum.put("patient_prescription", mine(c, "claim").size());
            sum.put("doctor_prescription", mine(c, "confirm").size());
            return sum;
        });
        // Tab status: 0 all, 1 unpaid (status 0), 5 paid (status > 0), 6 voided (status -2); state: dosage form, 0 all.
        s.route("/app/drug/prescribed", LOGIN, c -> {
            JSONArray rows = new JSONArray();
            // A patient's page lists every prescription issued to that patient, the other areas' too.
            for (Object o : c.param("pid").isEmpty() ? mine(c, "prescribed") : mine(c, null)) {
                JSONObject r = (JSONObject) o;
                int status = r.getIntValue("status");
                String tab = c.param("status");
                // A patient's page asks for that patient's prescriptions only.
                if ((!c.param("pid").isEmpty() && !c.param("pid").equals(r.getString("pid")))
                        || ("1".equals(tab) && status != 0) || ("5".equals(tab) && status <= 0) || ("6".equals(tab) && status != -2)
                        || (!c.param("state").isEmpty() && !"0".equals(c.param("state")) && !c.param("state").equals(r.getString("state")))) {
                    continue;
                }
                rows.add(r);
            }
            return page(c, rows);
        });
        s.route("/app/face-consultation/order-list", LOGIN, c -> page(c, mine(c, "claim")));
        s.route("/app/face-consultation/confirm-list", LOGIN, c -> page(c, mine(c, "confirm")));
        // The detail reads drugUsage, the lists drug_usage; fastjson fills either from both, so each answer leaves the other out.
        s.route("/app/drug/tmp-his-info", LOGIN, c -> without(find(c, "prescripiton_id"), "drug_usage"));
        s.route("/app/drug/tmp-his-patent-info", LOGIN, c -> without(find(c, "prescripiton_id"), "drug_usage"));
        s.route("/app/face-consultation/order-info", LOGIN, c -> without(find(c, "consultation_id"), "drug_usage"));
        s.route("/app/face-consultation/patent-order-info", LOGIN, c -> without(find(c, "consultation_id"), "drug_usage"));
        // Only an unpaid prescription (status 0) can be voided; otherwise error_code 1 and why.
        s.route("/app/drug/cancel-order", LOGIN, c -> {
            JSONObject r = find(c, "prescripiton_id");
            if (r.getIntValue("status") != 0) {
                return answer(1, "该药方" + r.getString("status_name") + "，不能作废");
            }
            r.put("status", -2);
            r.put("status_name", "已作废");
            r.put("tag_v2", "已作废");
            return answer(0, "");
        });
        // What prescribing again starts from: the record's tmp prescription, refilled with its herbs;
        // a prescription the patient can still pay asks first (error_code 1).
        s.route("/app/drug/reused", LOGIN, c -> {
            JSONObject r = find(c, "order_no");
            JSONObject tmp = c.store().find("tmp_prescriptions", "tmpid", r.getIntValue("tmpid"));
            if (tmp == null) {
                tmp = new JSONObject(true);
                tmp.put("tmpid", r.getIntValue("tmpid"));
                tmp.put("docid", r.getString("docid"));
                c.store().table("tmp_prescriptions").add(tmp);
            }
            tmp.put("state", r.getIntValue("state"));
            tmp.put("supplyId", r.getIntValue("supplyId"));
            tmp.put("medicals", JSON.parseArray(r.getJSONArray("medicals").toJSONString()));
            JSONObject reuse = r.getIntValue("status") == 0 && "prescribed".equals(r.getString("kind"))
                    ? answer(1, "该药方患者尚未支付，继续开方将生成一张新药方") : answer(0, "");
            reuse.put("tmpid", r.getIntValue("tmpid"));
            reuse.put("medicalFlag", r.getIntValue("state"));
            reuse.put("consultation_id", r.getIntValue("consultation_id"));
            reuse.put("pid", r.getIntValue("pid"));
            reuse.put("supplyId", r.getIntValue("supplyId"));
            reuse.put("totle_num", r.getIntValue("totle_num"));
            return reuse;
        });
        s.route("/app/drug/send-mobile", LOGIN, c -> send(c, find(c, "order_id"), "mobile"));
        // To the patient in the app (pid) or by SMS (mobile).
        s.route("/app/face-consultation/send", LOGIN, c -> send(c, find(c, "consultation_id"), c.param("pid").isEmpty() ? "mobile" : "pid"));
    }

    /** The doctor's records of the list, newest first, found by patient name when {@code name} is given. */
    private static JSONArray mine(StubServer.Call c, String kind) {
        JSONArray rows = new JSONArray();
        for (Object o : c.store().table("prescriptions")) {
            JSONObject r = (JSONObject) o;
            String name = c.param("name");
            if (c.doctor.getString("userid").equals(r.getString("docid")) && (kind == null ? !r.containsKey("kind") || "prescribed".equals(r.getString("kind")) : kind.equals(r.getString("kind")))
                    && (name.isEmpty() || r.getString("nickname").contains(name) || r.getString("alias").contains(name))) {
                rows.add(0, without(r, "drugUsage"));
            }
        }
        return rows;
    }

    private static JSONObject without(JSONObject r, String field) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(r);
        copy.remove(field);
        return copy;
    }

    private static JSONArray page(StubServer.Call c, JSONArray rows) {
        int size = c.param("pageSize").isEmpty() ? 20 : Integer.parseInt(c.param("pageSize"));
        int from = Math.max(0, (c.param("page").isEmpty() ? 1 : Integer.parseInt(c.param("page"))) - 1) * size;
        return new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** The doctor's record with the id in the param, by any of its ids. */
    private static JSONObject find(StubServer.Call c, String param) throws StubServer.Fail {
        String id = c.need(param, "缺少药方编号");
        for (String field : new String[]{"prescripiton_id", "consultation_id", "order_id", "order_no"}) {
            JSONObject r = c.store().find("prescriptions", field, id);
            if (r != null && c.doctor.getString("userid").equals(r.getString("docid"))) {
                return r;
            }
        }
        throw new StubServer.Fail(400, "药方不存在");
    }

    private static JSONObject answer(int code, String msg) {
        JSONObject answer = new JSONObject(true);
        answer.put("error_code", code);
        answer.put("error_msg", msg);
        return answer;
    }

    /** Keeps where an unpaid prescription was sent (table prescription_sends) and answers that record. */
    private static JSONObject send(StubServer.Call c, JSONObject r, String to) throws StubServer.Fail {
        if (r.getIntValue("status") != 0) {
            throw new StubServer.Fail(400, "该药方" + r.getString("status_name") + "，不能发送");
        }
        String value = c.need(to, "请输入接收处方的患者手机号");
        if ("mobile".equals(to) && !value.matches("1\\d{10}")) {
            throw new StubServer.Fail(400, "请输入正确手机号");
        }
        JSONObject sent = new JSONObject(true);
        sent.put("order_no", r.getString("order_no"));
        sent.put(to, value);
        c.store().table("prescription_sends").add(sent);
        return sent;
    }
}
