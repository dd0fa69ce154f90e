// Stands in for the backend's the prescription-writing and submitting paths.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.StubServer.ENCRYPT;
import static server.StubServer.LOGIN;

/**
 * The form reads the prescription in progress: table tmp_prescriptions, records {tmpid, docid,
 * state, supplyId, medicals: [{mt_id, amount, brew, doc_sign}]} written by the herb editor, priced
 * from herbs / patent_medicines at the chosen supplier (suppliers + supplier_settings). A submit
 * is stored in table prescriptions, a draft in drafts (both keyed by tmpid). Fees and the prices
 * answered are in cents, as the app reads them; the catalogue's herb prices are in yuan.
 */
class PrescribingRoutes {

    static void register(StubServer s) {
        s.route("/app/v2/face-consultation/index", LOGIN, PrescribingRoutes::temp);
        s.route("/app/face-consultation/patent-index", LOGIN, PrescribingRoutes::temp);
        s.route("/app/v2/drug/tmp-prescription", LOGIN, PrescribingRoutes::temp);
        s.route("/app/drug/tmp-patent-prescription", LOGIN, PrescribingRoutes::temp);
        s.route("/app/v2/drug/server-fee", LOGIN, c -> {
            int total = c.param("totalFee").isEmpty() ? 0 : Integer.parseInt(c.param("totalFee"));
            JSONObject data = new JSONObject(true);
            data.put("service_fee", 0);
            data.put("range", range(c, total));
            data.put("add_fee", addFee(c, total));
            return data;
        });
        s.route("/app/drug/add-abstain", LOGIN, c -> {
            JSONObject abstain = new JSONObject(true);
            abstain.put("da_id", c.store().nextId("abstains", "da_id", 1));
            abstain.put("docid", c.doctor.getString("userid"));
            abstain.put("abstain", c.need("abstain", "请选择禁忌"));
            c.store().table("abstains").add(abstain);
            JSONObject data = new JSONObject(true);
            data.put("da_id", abstain.getIntValue("da_id"));
            return data;
        });
        s.route("/app/drug/del-abstain", LOGIN, c -> {
            JSONObject abstain = c.store().find("abstains", "da_id", c.need("da_id", "缺少禁忌"));
            if (abstain == null || !c.doctor.getString("userid").equals(abstain.getString("docid"))) {
                throw new StubServer.Fail(400, "禁忌不存在");
            }
            c.store().table("abstains").remove(abstain);
            return "删除成功";
        });
        s.route("/app/drug/dialectial-optional", LOGIN, c -> c.store().table("dialectials"));
        s.route("/app/face-consultation/drug-order", LOGIN, c -> order(c, true));
        s.route("/app/face-consultation/patent-drug-order", LOGIN, c -> order(c, true));
        s.route("/app/drug/drug-order", LOGIN, c -> order(c, false));
        s.route("/app/drug/patent-drug-order", LOGIN, c -> order(c, false));
        s.route("/app/face-consultation/photo-drug-order", LOGIN | ENCRYPT, c -> {
            JSONObject auth = picAuth(c);
            JSONObject result = order(c, true);
            if (result.getIntValue("error_code") == 0) {
                auth.put("status", "已处理");
            }
            return result;
        });
        s.route("/app/face-consultation/photo-prescription-examine", LOGIN | ENCRYPT, c -> {
            JSONObject auth = picAuth(c);
            auth.put("reason", c.need("reason", "请填写驳回原因"));
            auth.put("status", "已处理");
            return "已驳回";
        });
        s.route("/app/index/add-draft", LOGIN | ENCRYPT, c -> {
            JSONObject draft = form(c);
            JSONObject tmp = tmp(c, c.param("tmpid"));
            if (tmp == null) {
                tmp = newTmp(c, draft.getIntValue("state"), draft.getIntValue("supplyId"));
            }
            draft.put("tmpid", tmp.getIntValue("tmpid"));
            draft.put("created", System.currentTimeMillis() / 1000);
            c.store().table("drafts").remove(c.store().find("drafts", "tmpid", tmp.getIntValue("tmpid")));
            c.store().table("drafts").add(draft);
            return "保存成功";
        });
        s.route("/app/index/drug-draft-list", LOGIN | ENCRYPT, c -> {
            int page = Math.max(1, Integer.parseInt(c.param("page").isEmpty() ? "1" : c.param("page")));
            int size = Integer.parseInt(c.param("pageSize").isEmpty() ? "20" : c.param("pageSize"));
            JSONArray mine = new JSONArray();
            for (Object o : c.store().table("drafts")) {
                JSONObject draft = (JSONObject) o;
                if (c.doctor.getString("userid").equals(draft.getString("docid"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("tmpid", draft.getIntValue("tmpid"));
                    row.put("state", draft.getIntValue("state"));
                    row.put("nickname", draft.getString("nickname"));
                    row.put("diagnose", draft.getString("diagnose"));
                    row.put("updated", draft.getLongValue("created"));
                    mine.add(0, row);
                }
            }
            return new JSONArray(mine.subList(Math.min(mine.size(), (page - 1) * size), Math.min(mine.size(), page * size)));
        });
        s.route("/app/index/del-draft", LOGIN | ENCRYPT, c -> {
            JSONObject draft = c.store().find("drafts", "tmpid", c.need("tmpid", "缺少草稿"));
            if (draft == null || !c.doctor.getString("userid").equals(draft.getString("docid"))) {
                throw new StubServer.Fail(400, "草稿不存在");
            }
            c.store().table("drafts").remove(draft);
            return "删除成功";
        });
    }

    /**
     * TempPrescribingModel: the supplier and its settings, the priced herbs, the fees, and the fields
     * of a draft, of the prescription of the consultation (written again: 复用, 确认) or of the patient.
     */
    private static Object temp(StubServer.Call c) throws StubServer.Fail {
        JSONObject tmp = tmp(c, c.param("tmpid"));
        JSONObject draft = tmp == null ? null : c.store().find("drafts", "tmpid", tmp.getIntValue("tmpid"));
        if (draft == null) {
            draft = DrugRoutes.mine(c, "prescriptions", "consultation_id", c.param("consultation_id"));
        }
        int supplyId = c.param("supplyId").isEmpty() ? 0 : Integer.parseInt(c.param("supplyId"));
        int state = c.param("state").isEmpty() ? 0 : Integer.parseInt(c.param("state"));
        if (supplyId <= 0 && tmp != null) {
            supplyId = tmp.getIntValue("supplyId");
            state = tmp.getIntValue("state");
        }
        JSONObject record = c.store().find("suppliers", "supplyId", supplyId);
        JSONObject type = c.store().find("drug_types", "state", state);
        if (record == null && type != null) {
            // No pharmacy chosen: the first one of the dosage form asked for.
            record = c.store().find("suppliers", "supplyId", type.getJSONArray("supplyIds").get(0));
        }
        if (record == null) {
            record = c.store().table("suppliers").getJSONObject(0);
            state = 0;
        }
        if (state <= 0) {
            state = record.getIntValue("is_granule") == 1 ? 2 : 1;
        }
        JSONObject options = c.store().table("prescribing_options").getJSONObject(0);
        JSONObject data = new JSONObject(true);
        data.put("tmpid", tmp == null ? 0 : tmp.getIntValue("tmpid"));
        data.put("usable_supply", c.store().table("suppliers").size());
        data.put("supplyIded", record.getIntValue("supplyId"));
        data.put("supply_type", record.getIntValue("supply_type"));
        data.put("supplier", supplier(c, record, state));
        JSONArray medicals = medicals(c, tmp, state, record.getIntValue("supplyId"));
        data.put("medicals", medicals);
        int fee = 0;
        for (Object m : medicals) {
            fee += Math.round(((JSONObject) m).getDoubleValue("amount") * ((JSONObject) m).getDoubleValue("unit_price"));
        }
        int count = c.param("totle_num").isEmpty() ? 7 : Integer.parseInt(c.param("totle_num"));
        data.put("signleFee", state == 9 ? 0 : fee);
        data.put("totalFee", state == 9 ? fee : fee * count);
        data.put("range", range(c, fee * count));
        data.put("add_fee", addFee(c, fee * count));
        data.put("add_fee_state", 0);
        data.put("proportion", c.doctor.getIntValue("proportion"));
        data.put("service_fee", 0);
        data.put("taboo", options.getJSONArray("taboo"));
        data.put("pres_usage", options.getJSONArray("pres_usage"));
        data.put("brew", options.getJSONArray("brew"));
        data.put("follow_sheet_days", c.doctor.getIntValue("follow_sheet_days"));
        data.put("consultation_id", c.param("consultation_id").isEmpty() ? 0 : Integer.parseInt(c.param("consultation_id")));
        // The patient's fields are answered empty until a patient or a draft names one.
        data.put("nickname", "");
        data.put("age", "");
        JSONObject patient = c.store().find("patients", "pid", c.param("patientid"));
        if (patient != null) {
            data.put("pid", patient.getString("pid"));
            data.put("nickname", patient.getString("name"));
            data.put("gender", patient.getIntValue("sex"));
            data.put("age", patient.getString("age"));
        }
        if (draft != null) {
            // A draft or prescription comes back both as the patient and as the *ed fields the form copies in.
            data.put("pid", draft.getString("pid"));
            data.put("nickname", draft.getString("nickname"));
            data.put("gender", draft.getIntValue("gender"));
            data.put("age", draft.getString("age"));
            data.put("alias", draft.getString("alias"));
            data.put("diagnose", draft.getString("diagnose"));
            data.put("dialectial", draft.getString("dialectial"));
            data.put("diagnosed", draft.getString("diagnose"));
            data.put("dialectialed", draft.getString("dialectial"));
            data.put("adviced", draft.getString("advice"));
            data.put("pharmacy_notes", draft.getString("pharmacy_notes"));
            data.put("is_external", draft.getIntValue("is_external"));
            data.put("totle_numed", draft.getIntValue("totle_num"));
            data.put("day_numed", draft.getIntValue("day_num"));
            data.put("signle_numed", draft.getIntValue("signle_num"));
            data.put("abstained", draft.getString("abstain"));
            data.put("pres_usaged", draft.getString("pres_usage"));
            data.put("brew_flag", draft.getIntValue("brew_flag"));
            data.put("print_set", draft.getIntValue("print_set"));
            data.put("content_flag", draft.getIntValue("content_flag"));
            data.put("follow_sheet_days", draft.getIntValue("follow_sheet_days"));
            // A draft keeps the fee in yuan, a prescription in cents.
            data.put("consultation_fee", draft.getIntValue("consultation_fee") * (draft.containsKey("prescripiton_id") ? 1 : 100));
            data.put("proportion", draft.getIntValue("proportion"));
            for (Object pack : data.getJSONObject("supplier").getJSONArray("pack")) {
                if (((JSONObject) pack).getIntValue("value") == draft.getIntValue("packvolume")) {
                    data.put("packed_id", ((JSONObject) pack).getIntValue("pack_id"));
                }
            }
        }
        return data;
    }

    /** The doctor's own prescription in progress, or null. */
    static JSONObject tmp(StubServer.Call c, String tmpid) {
        JSONObject tmp = tmpid.isEmpty() || "0".equals(tmpid) ? null : c.store().find("tmp_prescriptions", "tmpid", tmpid);
        return tmp != null && c.doctor.getString("userid").equals(tmp.getString("docid")) ? tmp : null;
    }

    private static JSONObject newTmp(StubServer.Call c, int state, int supplyId) {
        JSONObject tmp = new JSONObject(true);
        tmp.put("tmpid", c.store().table("tmp_prescriptions").size() + 1);
        tmp.put("docid", c.doctor.getString("userid"));
        tmp.put("state", state);
        tmp.put("supplyId", supplyId);
        tmp.put("medicals", new JSONArray());
        c.store().table("tmp_prescriptions").add(tmp);
        return tmp;
    }

    /** The supplier as the form reads it: the record, the dosage form and the supplier's settings. */
    private static JSONObject supplier(StubServer.Call c, JSONObject record, int state) {
        JSONObject supplier = new JSONObject(true);
        supplier.putAll(record);
        JSONObject settings = c.store().find("supplier_settings", "supplyId", record.getIntValue("supplyId"));
        if (settings != null) {
            supplier.putAll(settings);
        }
        supplier.put("state", state);
        supplier.put("state_name", state == 9 ? "中成药" : state == 2 ? "颗粒" : "饮片");
        supplier.put("auxiliary", new JSONArray());
        supplier.put("suspend_order", 0);
        return supplier;
    }

    /** The tmp record's items with names, limits and the supplier's price (0 when it lacks the item). */
    static JSONArray medicals(StubServer.Call c, JSONObject tmp, int state, int supplyId) {
        JSONArray medicals = new JSONArray();
        if (tmp == null) {
            return medicals;
        }
        for (Object o : tmp.getJSONArray("medicals")) {
            JSONObject item = (JSONObject) o;
            JSONObject drug = c.store().find(state == 9 ? "patent_medicines" : "herbs", "mt_id", item.getIntValue("mt_id"));
            if (drug == null) {
                continue;
            }
            JSONObject m = new JSONObject(true);
            m.putAll(item);
            m.put("name", drug.getString("M_name"));
            m.put("S_mt_id", drug.getString("S_mt_id"));
            m.put("unit", drug.getString("unit"));
            // The pharmacy's price in cents (a patent medicine's is kept in cents, a herb's in yuan).
            m.put("unit_price", DrugRoutes.price(drug, supplyId) * (state == 9 ? 1 : 100));
            for (String key : new String[]{"dose_unit", "drugspec", "manufacturer", "rx_flag"}) {
                if (drug.containsKey(key)) {
                    m.put(key, drug.get(key));
                }
            }
            m.put("maximum_max", drug.getDoubleValue("maximum_max"));
            m.put("routine_max", drug.getDoubleValue("routine_max"));
            m.put("transform", drug.containsKey("transform") ? drug.getDoubleValue("transform") : 1);
            m.put("sign", item.getIntValue("doc_sign"));
            m.put("state", state);
            medicals.add(m);
        }
        return medicals;
    }

    /** Service-fee choices for a drug total in cents: name, value in yuan, proportion in percent. */
    private static JSONArray range(StubServer.Call c, int total) {
        JSONArray range = new JSONArray();
        for (Object p : c.store().table("prescribing_options").getJSONObject(0).getJSONArray("proportions")) {
            int proportion = (Integer) p;
            JSONObject r = new JSONObject(true);
            r.put("proportion", proportion);
            r.put("value", Math.round(total * proportion / 10000f));
            r.put("name", proportion + "%（" + r.getIntValue("value") + "元）");
            range.add(r);
        }
        return range;
    }

    /** The service fee in cents at the doctor's own proportion. */
    private static int addFee(StubServer.Call c, int total) {
        return Math.round(total * c.doctor.getIntValue("proportion") / 10000f) * 100;
    }

    /** Everything the form posts, without the request's own fields. */
    private static JSONObject form(StubServer.Call c) {
        JSONObject form = new JSONObject(true);
        form.putAll(c.params);
        for (String key : new String[]{"token", "sign", "timeStamp", "pass"}) {
            form.remove(key);
        }
        for (String key : form.keySet()) {
            String value = form.getString(key);
            if (value.matches("-?\\d{1,9}")) {
                form.put(key, Integer.parseInt(value));
            }
        }
        form.put("docid", c.doctor.getString("userid"));
        return form;
    }

    /**
     * Checks the service password, the patient and the herbs, then stores the prescription with
     * its priced herbs and fees. The answer is {error_code, error_msg, data} as the form reads it.
     */
    private static JSONObject order(StubServer.Call c, boolean face) throws StubServer.Fail {
        JSONObject result = new JSONObject(true);
        if (c.doctor.getIntValue("pre_psw_status") != 0 && !c.param("pass").equals(c.doctor.getString("service_password"))) {
            result.put("error_code", 1);
            result.put("error_msg", "密码错误，请重新输入");
            return result;
        }
        JSONObject tmp = tmp(c, c.param("tmpid"));
        String error = face ? (c.param("nickname").isEmpty() ? "请输入患者姓名" : null)
                : (c.store().find("patients", "pid", c.param("pid")) == null ? "请选择患者" : null);
        if (error == null && (tmp == null || tmp.getJSONArray("medicals").isEmpty())) {
            error = "请添加药材";
        }
        if (error != null) {
            result.put("error_code", 3);
            result.put("error_msg", error);
            return result;
        }
        JSONObject order = form(c);
        if (!face) {
            JSONObject patient = c.store().find("patients", "pid", c.param("pid"));
            order.put("nickname", patient.getString("name"));
            order.put("gender", patient.getIntValue("sex"));
            order.put("age", patient.getString("age"));
            order.put("alias", patient.getString("alias"));
            order.put("mobile", patient.getString("mobile"));
        }
        int state = order.containsKey("state") ? order.getIntValue("state") : tmp.getIntValue("state");
        int supplyId = order.containsKey("supplyId") ? order.getIntValue("supplyId") : tmp.getIntValue("supplyId");
        JSONArray medicals = medicals(c, tmp, state, supplyId);
        int drugFee = 0;
        for (Object m : medicals) {
            drugFee += Math.round(((JSONObject) m).getDoubleValue("amount") * ((JSONObject) m).getDoubleValue("unit_price"));
        }
        if (state != 9) {
            drugFee *= order.getIntValue("totle_num");
        }
        int serviceFee = (order.containsKey("add_fee") ? order.getIntValue("add_fee") : order.getIntValue("serviceFee")) * 100;
        int consultationFee = order.getIntValue("consultation_fee") * 100;
        int id = c.store().table("prescriptions").size() + 1;
        order.put("prescripiton_id", id);
        order.put("uniqueId", "RX" + (100000 + id));
        order.put("state", state);
        order.put("supplyId", supplyId);
        order.put("medicals", medicals);
        order.put("drug_fee", drugFee);
        order.put("add_fee", serviceFee);
        order.put("consultation_fee", consultationFee);
        order.put("total_fee", drugFee + serviceFee + consultationFee);
        // A prescription written again from another (复用) gets a consultation of its own.
        if (order.getIntValue("consultation_id") <= 0 || DrugRoutes.mine(c, "prescriptions", "consultation_id", order.getString("consultation_id")) != null) {
            order.put("consultation_id", 5000 + id);
        }
        // The lists' fields (OrderRoutes): a face prescription waits for the patient to claim it, one an
        // assistant writes in the doctor's studio for the doctor to confirm; one for a patient of the app is issued.
        order.put("kind", !face ? "prescribed"
                : c.store().find("assistant_sessions", "token", c.param("token")) != null ? "confirm" : "claim");
        boolean confirm = "confirm".equals(order.getString("kind"));
        order.put("order_id", 4000 + id);
        order.put("order_no", order.getString("uniqueId"));
        order.put("status", 0);
        order.put("status_name", "待支付");
        order.put("tag", confirm ? "待确认" : "");
        order.put("tag_v2", !face ? "待支付" : confirm ? "待确认" : "待患者认领");
        order.put("ptype", 0);
        order.put("ptype_name", !face ? "文字开方" : confirm ? "助理开方" : "面诊开方");
        order.put("state_name", state == 9 ? "中成药" : state == 2 ? "配方颗粒" : "中药饮片");
        order.put("drug_usage", state == 9 ? medicals.size() + "种药品" : "共" + order.getIntValue("totle_num") + "剂");
        order.put("drugUsage", state == 9 ? "" : "用法|共" + order.getIntValue("totle_num") + "剂，每日" + order.getIntValue("day_num")
                + "剂，每剂分" + order.getIntValue("signle_num") + "次服用");
        order.put("show_fee", drugFee + serviceFee + consultationFee);
        order.put("created", System.currentTimeMillis() / 1000);
        // What the detail (OrderDetailModel) reads besides: signatures, pharmacy, delivery, sharing.
        order.put("docname", c.doctor.getString("name"));
        order.put("verify", "");
        order.put("physician_stamp", "");
        order.put("pharmacist_stamp", "");
        order.put("plaster", JSON.parseObject("{\"plaster_fee\":0}"));
        JSONObject supplier = new JSONObject(true);
        supplier.put("name", c.store().find("suppliers", "supplyId", supplyId).getString("shot_name"));
        supplier.put("mobile", "");
        supplier.put("address", "");
        order.put("supplier", supplier);
        JSONObject address = new JSONObject(true);
        address.put("name", order.getString("nickname"));
        address.put("mobile", order.containsKey("mobile") ? order.getString("mobile") : "");
        address.put("address", "");
        order.put("user_address", address);
        JSONObject last = new JSONObject(true);
        last.put("content", "药方已开具，等待患者支付");
        last.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        order.put("last_status", last);
        JSONObject share = new JSONObject(true);
        share.put("qrcode", "https://d.medapp.example/prescription/qrcode?order_no=" + order.getString("order_no"));
        share.put("item", JSON.parseArray("[\"wx\",\"qr\",\"pt\",\"mob\"]"));
        share.put("share_title", c.doctor.getString("name") + "医生为您开具的药方");
        share.put("share_desc", "点击查看药方并支付");
        share.put("share_url", "https://d.medapp.example/prescription/pay?order_no=" + order.getString("order_no"));
        share.put("share_img", "");
        order.put("share", share);
        c.store().table("prescriptions").add(order);
        c.store().table("drafts").remove(c.store().find("drafts", "tmpid", tmp.getIntValue("tmpid")));
        result.put("error_code", 0);
        result.put("error_msg", "");
        result.put("uniqueId", order.getString("uniqueId"));
        result.put("data", JSON.parseObject(order.toJSONString()));
        return result;
    }

    /** The patient's photo request under review (p_id) that still waits for the doctor (PhotoRoutes' list). */
    private static JSONObject picAuth(StubServer.Call c) throws StubServer.Fail {
        JSONObject auth = DrugRoutes.mine(c, "photo_prescriptions", "p_id", c.need("p_id", "缺少审方单"));
        if (auth == null || !"待处理".equals(auth.getString("status"))) {
            throw new StubServer.Fail(400, "审方单不存在或已处理");
        }
        return auth;
    }
}
