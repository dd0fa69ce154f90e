// Stands in for the backend's the herb, patent-medicine, template and formula paths.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.StubServer.LOGIN;

/**
 * The prescription being written is a record of "tmp_prescriptions" (tmpid, docid, state,
 * supplyId, medicals [mt_id, amount, brew, doc_sign, or for state 9 the patent fields]). Templates
 * ("templates") and classic formulas ("classic_formulas") share one id space, as "merge" with
 * stype 1 takes either; "prescriptions" are the issued ones that stype 0 takes.
 */
class DrugRoutes {

    static void register(StubServer s) {
        s.route("/app/drug/drug-state", LOGIN, c -> drugTypes(c, "1".equals(c.param("patent")), 0));
        s.route("/app/drug/drug-type", LOGIN, c -> drugTypes(c, true, 0));
        s.route("/app/v2/drug/drug-type", LOGIN, c -> {
            // The platform's pharmacies (supply_type 0) and those of the doctor's own institution (1).
            JSONObject types = new JSONObject(true);
            types.put("zhiliao_supply", drugTypes(c, true, 0));
            types.put("mechanism_supply", drugTypes(c, true, 1));
            return types;
        });
        StubServer.Handler checkDosage = c -> {
            JSONObject tmp = tmp(c, false);
            int state = Integer.parseInt(c.need("state", "请选择剂型"));
            if ((tmp.getIntValue("state") == 9) != (state == 9)) {
                tmp.getJSONArray("medicals").clear();
            }
            tmp.put("state", state);
            tmp.put("supplyId", c.param("supplyId"));
            JSONObject answer = new JSONObject(true);
            answer.put("medicals", medicals(c, tmp));
            return answer;
        };
        s.route("/app/drug/check-dosage", LOGIN, checkDosage);
        s.route("/app/v2/drug/check-dosage", LOGIN, checkDosage);

        StubServer.Handler search = c -> {
            String name = c.param("name");
            int supplyId = intParam(c, "supplyId");
            JSONArray found = new JSONArray();
            for (Object o : c.store().table("herbs")) {
                JSONObject herb = (JSONObject) o;
                if (herb.getString("M_name").contains(name) || herb.getString("S_mt_id").startsWith(name.toUpperCase())) {
                    JSONObject item = new JSONObject(true);
                    item.put("mt_id", herb.get("mt_id"));
                    item.put("S_mt_id", herb.get("S_mt_id"));
                    item.put("M_name", herb.get("M_name"));
                    item.put("M_type", 0);
                    item.put("unit", herb.get("unit"));
                    item.put("amount", 0);
                    item.put("brew", herb.get("brew"));
                    item.put("unit_price", price(herb, supplyId) * 100); // the rows read cents
                    item.put("maximum_max", herb.get("maximum_max"));
                    item.put("routine_max", herb.get("routine_max"));
                    item.put("transform", herb.get("transform"));
                    found.add(item);
                }
            }
            for (JSONObject group : groups(c)) {
                if (group.getString("name").contains(name)) {
                    JSONObject item = new JSONObject(true);
                    item.put("mt_id", groupId(group));
                    item.put("M_name", group.get("name"));
                    item.put("M_type", group.containsKey("prescripiton_id") ? 81 : 80);
                    item.put("P_note", herbNames(c, group));
                    found.add(item);
                }
            }
            return found;
        };
        s.route("/app/drug/drug-search", LOGIN, search);
        s.route("/app/v2/drug/drug-search", LOGIN, search);

        s.route("/app/drug/drug-tmp", LOGIN, c -> {
            JSONObject tmp = tmp(c, true);
            JSONObject herb = need(c, "herbs", "mt_id");
            JSONObject answer = new JSONObject(true);
            answer.put("tmpid", tmp.get("tmpid"));
            if (entry(tmp, herb.getIntValue("mt_id")) != null) {
                answer.put("error_code", 3);
                answer.put("error_msg", herb.getString("M_name") + "已在药方中");
                return answer;
            }
            java.util.List<JSONArray> clashes = clashes(c, tmp, herb.getIntValue("mt_id"));
            if (!clashes.isEmpty()) {
                answer.put("error_code", 2);
                answer.put("error_msg", herbNames(c, clashes.get(0)) + "不可同时使用");
                return answer;
            }
            JSONObject entry = new JSONObject(true);
            entry.put("mt_id", herb.get("mt_id"));
            entry.put("amount", Double.parseDouble(c.param("amount").isEmpty() ? "0" : c.param("amount")));
            entry.put("brew", c.param("brew"));
            entry.put("doc_sign", 0);
            tmp.getJSONArray("medicals").add(entry);
            answer.put("error_code", 0);
            return answer;
        });
        StubServer.Handler saveAll = c -> {
            JSONObject tmp = tmp(c, true);
            if (!c.param("state").isEmpty()) {
                tmp.put("state", intParam(c, "state"));
                tmp.put("supplyId", intParam(c, "supplyId"));
            }
            tmp.put("medicals", JSON.parseArray(c.need("medical", "请添加药材")));
            return ok(tmp);
        };
        s.route("/app/drug/drug-tmp-all", LOGIN, saveAll);
        s.route("/app/drug/patent-drug-tmp-all", LOGIN, saveAll);
        s.route("/app/drug/drug-del", LOGIN, c -> {
            JSONObject tmp = tmp(c, false);
            tmp.getJSONArray("medicals").remove(entry(tmp, intParam(c, "mt_id")));
            return ok(tmp);
        });
        s.route("/app/drug/clear-medical", LOGIN, c -> {
            JSONObject tmp = tmp(c, false);
            tmp.getJSONArray("medicals").clear();
            return ok(tmp);
        });

        s.route("/app/drug/merge", LOGIN, c -> {
            JSONObject tmp = tmp(c, true);
            if (!c.param("state").isEmpty() && intParam(c, "state") > 0) {
                tmp.put("state", intParam(c, "state"));
                tmp.put("supplyId", intParam(c, "supplyId"));
            }
            JSONObject source = null;
            if ("0".equals(c.param("stype"))) {
                source = mine(c, "prescriptions", "prescripiton_id", c.param("ids"));
            } else {
                for (JSONObject group : groups(c)) {
                    if (String.valueOf(groupId(group)).equals(c.param("ids"))) {
                        source = group;
                    }
                }
            }
            if (source == null) {
                throw new StubServer.Fail(400, "药方不存在");
            }
            for (Object o : source.getJSONArray("medicals")) {
                JSONObject m = (JSONObject) o;
                if (entry(tmp, m.getIntValue("mt_id")) == null) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("mt_id", m.get("mt_id"));
                    entry.put("amount", m.containsKey("amount") ? m.get("amount") : m.get("dosage"));
                    entry.put("brew", m.getString("brew") == null ? "" : m.getString("brew"));
                    entry.put("doc_sign", 0);
                    tmp.getJSONArray("medicals").add(entry);
                }
            }
            JSONArray errorData = new JSONArray();
            for (Object o : tmp.getJSONArray("medicals")) {
                for (JSONArray clash : clashes(c, tmp, ((JSONObject) o).getIntValue("mt_id"))) {
                    if (!errorData.contains(clash)) {
                        errorData.add(clash);
                    }
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("tmpid", tmp.get("tmpid"));
            answer.put("error_code", 0);
            answer.put("error_msg_new", new JSONArray());
            answer.put("error_data", errorData);
            answer.put("medicals", medicals(c, tmp));
            return answer;
        });

        StubServer.Handler patentSearch = c -> {
            JSONArray found = new JSONArray();
            for (JSONObject patent : patents(c)) {
                if (patent.getString("M_name").contains(c.param("name")) || patent.getString("pinyin").contains(c.param("name").toLowerCase())) {
                    JSONObject item = patentItem(c, patent);
                    item.put("M_name", patent.get("M_name"));
                    item.put("S_mt_id", patent.get("S_mt_id"));
                    found.add(item);
                }
            }
            return found;
        };
        s.route("/app/drug/patent-drug-search", LOGIN, patentSearch);
        s.route("/app/v2/drug/patent-drug-search", LOGIN, patentSearch);
        // The pharmacy's whole catalogue for the app's offline copy (PatentMedicineLoadReceiver).
        s.route("/app/drug/patent-drug-list", LOGIN, c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject patent : patents(c)) {
                JSONObject row = patentItem(c, patent);
                row.put("m_name", patent.get("M_name"));
                row.put("s_mt_id", patent.get("S_mt_id"));
                row.put("status", 1);
                rows.add(row);
            }
            return rows;
        });
        StubServer.Handler patentSave = c -> {
            JSONObject tmp = tmp(c, true);
            JSONObject patent = need(c, "patent_medicines", "mt_id");
            JSONObject answer = new JSONObject(true);
            answer.put("tmpid", tmp.get("tmpid"));
            JSONObject entry = entry(tmp, patent.getIntValue("mt_id"));
            boolean update = c.path.endsWith("update");
            if (entry != null && !update) {
                answer.put("error_code", 3);
                answer.put("error_msg", patent.getString("M_name") + "已在药方中");
            } else if (Double.parseDouble(c.need("amount", "请输入数量")) > patent.getDoubleValue("maximum_max")) {
                answer.put("error_code", 1);
                answer.put("error_msg", patent.getString("M_name") + "最多开" + patent.get("maximum_max") + patent.getString("unit"));
            } else {
                if (entry == null) {
                    entry = new JSONObject(true);
                    tmp.getJSONArray("medicals").add(entry);
                }
                entry.put("mt_id", patent.get("mt_id"));
                entry.put("amount", Double.parseDouble(c.param("amount")));
                entry.put("dosage", c.param("dosage"));
                entry.put("days", c.param("days"));
                entry.put("usage", c.param("usage"));
                entry.put("drug_times", c.param("drugTimes"));
                entry.put("drug_times_name", c.param("drugTimesName"));
                entry.put("abstain", c.param("abstain"));
                answer.put("error_code", 0);
            }
            return answer;
        };
        s.route("/app/drug/patent-drug-tmp", LOGIN, patentSave);
        s.route("/app/drug/patent-drug-update", LOGIN, patentSave);
        s.route("/app/drug/drug-param", LOGIN, c -> c.store().table("drug_params").getJSONObject(0));

        StubServer.Handler history = c -> {
            JSONArray found = new JSONArray();
            for (Object o : c.store().table("prescriptions")) {
                JSONObject p = (JSONObject) o;
                boolean match = p.getString("docid").equals(c.doctor.getString("userid"))
                        && (c.param("pid").isEmpty() || c.param("pid").equals(p.getString("pid")))
                        && (intParam(c, "state") <= 0 || intParam(c, "state") == p.getIntValue("state"))
                        && (p.getString("nickname") + p.getString("diagnose") + p.getString("dialectial") + herbNames(c, p)).contains(c.param("name"));
                if (match) {
                    JSONObject item = (JSONObject) p.clone();
                    item.put("medicals", medicals(c, p));
                    found.add(item);
                }
            }
            return page(c, found);
        };
        s.route("/app/drug/tmp-his", LOGIN, history);
        s.route("/app/v2/drug/tmp-his", LOGIN, history);
        s.route("/app/drug/tmp-type", LOGIN, c -> c.store().table("classic_types"));
        s.route("/app/drug/tmp-lis", LOGIN, c -> {
            boolean classic = "0".equals(c.param("stype"));
            JSONArray found = new JSONArray();
            for (JSONObject group : groups(c)) {
                if (classic != group.containsKey("prescripiton_id")
                        && (!classic || c.param("tid").isEmpty() || c.param("tid").equals(group.getString("tid")))
                        && (classic || intParam(c, "state") <= 0 || intParam(c, "state") == group.getIntValue("state"))
                        && (group.getString("name") + herbNames(c, group)).contains(c.param("name"))) {
                    found.add(listed(c, group));
                }
            }
            return page(c, found);
        });
        s.route("/app/drug/tmp-lis-info", LOGIN, c -> {
            for (JSONObject group : groups(c)) {
                if (String.valueOf(groupId(group)).equals(c.param("prescripiton_id"))) {
                    JSONObject detail = listed(c, group);
                    for (String key : new String[]{"totle_num", "day_num", "signle_num"}) {
                        detail.put(key, group.getIntValue(key));
                    }
                    return detail;
                }
            }
            throw new StubServer.Fail(400, "药方不存在");
        });

        s.route("/app/my/my-record-list", LOGIN, c -> {
            JSONArray found = new JSONArray();
            for (JSONObject group : groups(c)) {
                if (group.containsKey("prescripiton_id") && (group.getString("name") + herbNames(c, group)).contains(c.param("name"))) {
                    found.add(listed(c, group));
                }
            }
            return page(c, found);
        });
        s.route("/app/my/create-record", LOGIN, c -> {
            String name = c.need("name", "请输入常用方名称");
            JSONArray medical = JSON.parseArray(c.need("medical", "请添加药材"));
            JSONObject template = mine(c, "templates", "prescripiton_id", c.param("prescripiton_id"));
            JSONObject answer = new JSONObject(true);
            JSONObject same = mine(c, "templates", "name", name);
            if (same != null && same != template) {
                answer.put("error_code", 1);
                return answer;
            }
            if (template == null) {
                template = new JSONObject(true);
                template.put("prescripiton_id", 101 + c.store().table("templates").size());
                template.put("docid", c.doctor.getString("userid"));
                c.store().table("templates").add(template);
            }
            template.put("name", name);
            template.put("state", intParam(c, "state"));
            template.put("tag", stateName(c, intParam(c, "state")));
            template.put("medicals", medical);
            answer.put("error_code", 0);
            answer.put("prescripiton_id", template.get("prescripiton_id"));
            return answer;
        });
        // A template is edited on a prescription record of its own, filled with its herbs.
        s.route("/app/my/record-temporary", LOGIN, c -> {
            JSONObject tmp = tmp(c, true);
            JSONObject template = mine(c, "templates", "prescripiton_id", c.param("prescripiton_id"));
            if (template != null && tmp.getJSONArray("medicals").isEmpty()) {
                tmp.put("medicals", JSON.parseArray(template.getJSONArray("medicals").toJSONString()));
            }
            tmp.put("state", intParam(c, "state"));
            return ok(tmp);
        });
    }

    static int intParam(StubServer.Call c, String name) {
        try {
            return Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject ok(JSONObject tmp) {
        JSONObject answer = new JSONObject(true);
        answer.put("tmpid", tmp.get("tmpid"));
        return answer;
    }

    /** The doctor's record of the table whose field equals the value, or null. */
    static JSONObject mine(StubServer.Call c, String table, String field, String value) {
        for (Object o : c.store().table(table)) {
            JSONObject record = (JSONObject) o;
            if (value.equals(record.getString(field)) && c.doctor.getString("userid").equals(record.getString("docid"))) {
                return record;
            }
        }
        return null;
    }

    static JSONObject need(StubServer.Call c, String table, String param) throws StubServer.Fail {
        JSONObject record = c.store().find(table, "mt_id", c.param(param));
        if (record == null) {
            throw new StubServer.Fail(400, "药品不存在");
        }
        return record;
    }

    /** The doctor's prescription record of the tmpid param; a new one when asked and none is given. */
    static JSONObject tmp(StubServer.Call c, boolean create) throws StubServer.Fail {
        JSONObject tmp = intParam(c, "tmpid") > 0 ? mine(c, "tmp_prescriptions", "tmpid", c.param("tmpid")) : null;
        if (tmp == null && create) {
            tmp = new JSONObject(true);
            tmp.put("tmpid", 5001 + c.store().table("tmp_prescriptions").size());
            tmp.put("docid", c.doctor.getString("userid"));
            tmp.put("state", intParam(c, "state"));
            tmp.put("supplyId", intParam(c, "supplyId"));
            tmp.put("medicals", new JSONArray());
            c.store().table("tmp_prescriptions").add(tmp);
        }
        if (tmp == null) {
            throw new StubServer.Fail(400, "药方不存在");
        }
        return tmp;
    }

    static JSONObject entry(JSONObject record, int mtId) {
        for (Object o : record.getJSONArray("medicals")) {
            if (((JSONObject) o).getIntValue("mt_id") == mtId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The clash groups holding the herb and another herb of the record. */
    static java.util.List<JSONArray> clashes(StubServer.Call c, JSONObject record, int mtId) {
        java.util.List<JSONArray> found = new java.util.ArrayList<>();
        for (Object o : c.store().table("clashes")) {
            JSONArray ids = ((JSONObject) o).getJSONArray("mt_ids");
            if (ids.contains(mtId)) {
                for (Object other : ids) {
                    if (!other.equals(mtId) && entry(record, (Integer) other) != null) {
                        found.add(ids);
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** A herb's price at the pharmacy: 0 where it lacks the herb; the list price without one. */
    static double price(JSONObject item, int supplyId) {
        if (supplyId <= 0) {
            return item.getDoubleValue("unit_price");
        }
        return item.getJSONObject("prices").getDoubleValue(String.valueOf(supplyId));
    }

    /** The record's entries, herbs or patent medicines, with the catalogue's data at its pharmacy. */
    static JSONArray medicals(StubServer.Call c, JSONObject record) {
        JSONArray list = new JSONArray();
        int supplyId = record.containsKey("supplyId") ? record.getIntValue("supplyId") : intParam(c, "supplyId");
        for (Object o : record.getJSONArray("medicals")) {
            JSONObject m = (JSONObject) ((JSONObject) o).clone();
            JSONObject herb = c.store().find("herbs", "mt_id", m.get("mt_id"));
            JSONObject item = herb != null ? herb : c.store().find("patent_medicines", "mt_id", m.get("mt_id"));
            m.put("name", item.get("M_name"));
            m.put("S_mt_id", item.get("S_mt_id"));
            m.put("unit", item.get("unit"));
            m.put("unit_price", price(item, supplyId));
            m.put("maximum_max", item.get("maximum_max"));
            if (herb != null) {
                m.put("amount", m.containsKey("amount") ? m.get("amount") : m.get("dosage"));
                m.put("routine_max", herb.get("routine_max"));
                m.put("transform", herb.get("transform"));
                m.put("sign", m.getIntValue("doc_sign"));
            } else {
                m.putAll(patentItem(c, item));
                m.put("unit_price", price(item, supplyId));
            }
            list.add(m);
        }
        return list;
    }

    /** The patent medicines of the supplyId param's pharmacy. */
    static java.util.List<JSONObject> patents(StubServer.Call c) {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (Object o : c.store().table("patent_medicines")) {
            JSONObject patent = (JSONObject) o;
            if (patent.getJSONArray("supplyIds").contains(intParam(c, "supplyId"))) {
                found.add(patent);
            }
        }
        return found;
    }

    /** A patent medicine's catalogue fields, priced (in cents) at the supplyId param's pharmacy. */
    static JSONObject patentItem(StubServer.Call c, JSONObject patent) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"mt_id", "brand", "rx_flag", "drugspec", "unit", "dose_unit", "note", "maximum_max", "manufacturer", "pinyin"}) {
            item.put(key, patent.get(key));
        }
        item.put("unit_price", price(patent, intParam(c, "supplyId")));
        return item;
    }

    /** The doctor's templates, then the classic formulas. */
    static java.util.List<JSONObject> groups(StubServer.Call c) {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (Object o : c.store().table("templates")) {
            if (c.doctor.getString("userid").equals(((JSONObject) o).getString("docid"))) {
                found.add((JSONObject) o);
            }
        }
        for (Object o : c.store().table("classic_formulas")) {
            found.add((JSONObject) o);
        }
        return found;
    }

    static int groupId(JSONObject group) {
        return group.containsKey("prescripiton_id") ? group.getIntValue("prescripiton_id") : group.getIntValue("id");
    }

    /** A template or formula as the lists show it (TemplateModel). */
    static JSONObject listed(StubServer.Call c, JSONObject group) {
        JSONObject item = new JSONObject(true);
        item.put("prescripiton_id", groupId(group));
        item.put("name", group.get("name"));
        item.put("state", group.getIntValue("state"));
        item.put("tag", group.get("tag"));
        JSONObject priced = new JSONObject();
        priced.put("medicals", group.get("medicals"));
        item.put("medicals", medicals(c, priced));
        return item;
    }

    /** Herb names of a record's medicals, or of a list of mt_ids, joined with "、". */
    static String herbNames(StubServer.Call c, Object holder) {
        JSONArray items = holder instanceof JSONArray ? (JSONArray) holder : ((JSONObject) holder).getJSONArray("medicals");
        StringBuilder names = new StringBuilder();
        for (Object o : items) {
            Object mtId = o instanceof JSONObject ? ((JSONObject) o).get("mt_id") : o;
            JSONObject herb = c.store().find("herbs", "mt_id", mtId);
            if (herb != null) {
                names.append(names.length() > 0 ? "、" : "").append(herb.getString("M_name"));
            }
        }
        return names.toString();
    }

    static String stateName(StubServer.Call c, int state) {
        JSONObject type = c.store().find("drug_types", "state", state);
        return type == null ? "" : type.getString("stateName");
    }

    /**
     * The dosage forms with their pharmacies and the pharmacies' settings (DrugTypeModel) of the supply_type:
     * 0 the platform's, 1 those of the institution (hospital) of a doctor of type 1 or 2; the patent one when asked.
     * Each pharmacy carries the signleFee of the herbs sent, or a waring_msg naming those it lacks.
     */
    static JSONArray drugTypes(StubServer.Call c, boolean patent, int supplyType) {
        JSONArray types = new JSONArray();
        // What each pharmacy prices: the herbs sent, else those of the prescription in progress.
        JSONObject sent = PrescribingRoutes.tmp(c, c.param("tmpid"));
        if (!c.param("medical").isEmpty() || sent == null) {
            sent = new JSONObject();
            sent.put("medicals", c.param("medical").isEmpty() ? new JSONArray() : JSON.parseArray(c.param("medical")));
        }
        for (Object o : c.store().table("drug_types")) {
            JSONObject type = (JSONObject) o;
            if (!patent && type.getIntValue("state") == 9) {
                continue;
            }
            JSONArray supply = new JSONArray();
            for (Object id : type.getJSONArray("supplyIds")) {
                JSONObject supplier = (JSONObject) c.store().find("suppliers", "supplyId", id).clone();
                if (supplier.getIntValue("supply_type") != supplyType || (supplyType == 1
                        && (c.doctor.getIntValue("type") == 0 || !supplier.getString("hospital").equals(c.doctor.getString("hospital"))))) {
                    continue;
                }
                JSONObject settings = c.store().find("supplier_settings", "supplyId", id);
                if (settings != null) {
                    supplier.putAll(settings);
                }
                supplier.put("state", type.get("state"));
                supplier.put("state_name", type.get("stateName"));
                // The price of a dose (of the whole order for 中成药) in cents, as temp() prices the form.
                int fee = 0;
                StringBuilder lacking = new StringBuilder();
                for (Object priced : PrescribingRoutes.medicals(c, sent, type.getIntValue("state"), supplier.getIntValue("supplyId"))) {
                    JSONObject m = (JSONObject) priced;
                    fee += Math.round(m.getDoubleValue("amount") * m.getDoubleValue("unit_price"));
                    if (m.getDoubleValue("unit_price") == 0) {
                        lacking.append(lacking.length() > 0 ? "、" : "").append(m.getString("name"));
                    }
                }
                supplier.put("signleFee", fee);
                if (lacking.length() > 0) {
                    supplier.put("waring_msg", lacking + "缺药");
                }
                supply.add(supplier);
            }
            if (supply.isEmpty()) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("state", type.get("state"));
            item.put("stateName", type.get("stateName"));
            item.put("supply", supply);
            types.add(item);
        }
        return types;
    }

    static JSONArray page(StubServer.Call c, JSONArray all) {
        int size = intParam(c, "pageSize") > 0 ? intParam(c, "pageSize") : 20;
        int from = (Math.max(intParam(c, "page"), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
