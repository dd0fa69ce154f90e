// Stands in for the backend's patient and record paths: patients, progress notes, medical records, case notes and tags.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.StubServer.LOGIN;

/**
 * Tables: patients (duty 0 = only scanned, else checked in), progress_notes, record_tags,
 * consilia, medical_records (stype 0 record, 1 questionnaire), tmp_medical_records,
 * face_patients, prescriptions. Notes and case notes keep note_imgs and tags as the app shows them.
 */
class PatientRoutes {

    static void register(StubServer s) {
        s.route("/app/patient/duty-list", LOGIN, c -> patients(c, true));
        s.route("/app/patient/unduty-list", LOGIN, c -> page(c, patients(c, false)));
        s.route("/app/patient/info", LOGIN, c -> ImRoutes.withSession(c, patient(c, c.param("pid"))));
        s.route("/app/patient/alias", LOGIN, c -> {
            patient(c, c.param("pid")).put("alias", c.param("alias"));
            return "修改成功";
        });

        s.route("/app/patient/get-tags-count", LOGIN, c -> {
            JSONArray notes = notes(c, patient(c, c.param("pid")));
            JSONArray counts = new JSONArray();
            JSONObject all = new JSONObject(true);
            all.put("tag_id", 0);
            all.put("name", "全部");
            all.put("count", notes.size());
            counts.add(all);
            for (Object tag : mine(c, "record_tags")) {
                int count = 0;
                for (Object note : notes) {
                    count += hasTag((JSONObject) note, ((JSONObject) tag).getIntValue("tag_id")) ? 1 : 0;
                }
                if (count > 0) {
                    JSONObject filter = new JSONObject(true);
                    filter.put("tag_id", ((JSONObject) tag).getIntValue("tag_id"));
                    filter.put("name", ((JSONObject) tag).getString("name"));
                    filter.put("count", count);
                    counts.add(filter);
                }
            }
            return counts;
        });
        s.route("/app/patient/get-progress-notes", LOGIN, c -> {
            int tagId = c.param("tag_id").isEmpty() ? 0 : Integer.parseInt(c.param("tag_id"));
            JSONArray found = new JSONArray();
            for (Object note : notes(c, patient(c, c.param("pid")))) {
                if ((tagId == 0 || hasTag((JSONObject) note, tagId)) && matches((JSONObject) note, c.param("search"))) {
                    found.add(note);
                }
            }
            return page(c, newestFirst(found));
        });
        s.route("/app/patient/add-progress-notes", LOGIN, c -> {
            JSONObject patient = patient(c, c.param("pid"));
            checkContent(c);
            JSONObject note = c.param("pn_id").isEmpty() ? null : c.store().find("progress_notes", "pn_id", c.param("pn_id"));
            if (note == null) {
                note = created(c, "progress_notes", "pn_id");
                note.put("pid", patient.getIntValue("pid"));
            }
            return write(c, note).getString("pn_id");
        });
        s.route("/app/patient/del-progress-notes", LOGIN, c -> {
            JSONObject note = c.store().find("progress_notes", "pn_id", c.need("pn_id", "记录不存在"));
            if (note == null || !note.getString("pid").equals(patient(c, c.param("pid")).getString("pid"))) {
                throw new StubServer.Fail(400, "记录不存在");
            }
            c.store().table("progress_notes").remove(note);
            return "删除成功";
        });
        s.route("/app/patient/progress-prescription", LOGIN, c -> {
            JSONObject anchor = c.store().find("progress_notes", "pn_id", c.need("progress_id", "记录不存在"));
            if (anchor == null) {
                throw new StubServer.Fail(400, "记录不存在");
            }
            // The patient's notes with a prescription, oldest first; stype 1 the earlier ones,
            // 2 the later ones, 0 those around the anchor.
            List<JSONObject> used = new ArrayList<>();
            for (Object note : notes(c, patient(c, anchor.getString("pid")))) {
                if (((JSONObject) note).getJSONObject("prescription") != null) {
                    used.add((JSONObject) note);
                }
            }
            used.sort(Comparator.comparingLong(n -> n.getLongValue("created")));
            int at = used.indexOf(anchor);
            String stype = c.need("stype", "缺少参数");
            int from = stype.equals("2") ? at + 1 : Math.max(0, at - (stype.equals("1") ? 10 : 5));
            int to = stype.equals("1") ? at : Math.min(used.size(), at + (stype.equals("2") ? 11 : 6));
            JSONArray usage = new JSONArray();
            for (JSONObject note : at < 0 ? used.subList(0, 0) : used.subList(from, to)) {
                JSONObject record = new JSONObject(true);
                record.put("pn_id", note.getString("pn_id"));
                record.put("created", note.getLongValue("created"));
                record.putAll(note.getJSONObject("prescription"));
                usage.add(record);
            }
            return usage;
        });

        s.route("/app/my/get-tags", LOGIN, c -> mine(c, "record_tags"));
        s.route("/app/my/add-consilia", LOGIN, c -> {
            checkContent(c);
            JSONObject note = c.param("c_id").matches("0?") ? null : c.store().find("consilia", "c_id", c.param("c_id"));
            return write(c, note == null ? created(c, "consilia", "c_id") : note).getString("c_id");
        });

        s.route("/app/patient/medical-record-list", LOGIN, c -> {
            String pid = patient(c, c.param("pid")).getString("pid");
            String stype = c.param("stype");
            JSONArray found = new JSONArray();
            for (Object record : c.store().table("medical_records")) {
                JSONObject r = (JSONObject) record;
                if (pid.equals(r.getString("pid")) && (stype.matches("0?") || stype.equals(r.getString("stype")))) {
                    found.add(r);
                }
            }
            return page(c, newestFirst(found));
        });
        s.route("/app/patient/medical-record", LOGIN, c -> {
            JSONObject detail = record(c, "0");
            JSONObject patient = patient(c, c.param("pid"));
            for (String field : new String[]{"name", "sex", "age", "avatar"}) {
                detail.put(field, patient.get(field));
            }
            return detail;
        });
        s.route("/app/patient/consultation-sheet", LOGIN, c -> {
            JSONObject sheet = record(c, "1");
            JSONObject patient = patient(c, c.param("pid"));
            for (String field : new String[]{"name", "sex", "age"}) {
                sheet.put(field, patient.getString(field));
            }
            return sheet;
        });

        s.route("/app/patient/tmp-medical-record", LOGIN, c -> {
            JSONObject tmp = c.store().find("tmp_medical_records", "tmp_mrid", c.need("tmp_mrid", "病历不存在"));
            if (tmp == null || !c.doctor.getString("userid").equals(tmp.getString("docid"))) {
                throw new StubServer.Fail(400, "病历不存在");
            }
            return tmp;
        });
        s.route("/app/patient/add-tmp-medical-record", LOGIN, c -> {
            patient(c, c.param("pid"));
            JSONObject tmp = c.param("tmp_mrid").isEmpty() ? null : c.store().find("tmp_medical_records", "tmp_mrid", c.param("tmp_mrid"));
            if (tmp == null) {
                tmp = created(c, "tmp_medical_records", "tmp_mrid");
            }
            copy(c, tmp, "pid", "diagnose", "dialectial", "symptom", "allergic", "using_medicle");
            tmp.put("desperate_times", Integer.parseInt(c.need("desperate_times", "缺少参数")));
            tmp.put("other_img", images(c, c.param("other_img")));
            JSONObject data = new JSONObject(true);
            data.put("tmp_mrid", tmp.getString("tmp_mrid"));
            return data;
        });
        s.route("/app/face-consultation/add-patient", LOGIN, c -> {
            c.need("nickname", "请输入患者姓名");
            int age = Integer.parseInt(c.need("age", "请输入患者年龄"));
            if (age < 0 || age > 100) {
                throw new StubServer.Fail(400, "患者年龄为0-100岁");
            }
            JSONObject face = c.param("consultation_id").isEmpty() ? null : c.store().find("face_patients", "consultation_id", c.param("consultation_id"));
            if (face == null) {
                face = created(c, "face_patients", "consultation_id");
            }
            copy(c, face, "nickname", "alias", "gender", "age", "diagnose", "dialectial", "symptom", "desperate_times", "allergic", "using_medicle");
            face.put("other_img", images(c, c.param("other_img")));
            JSONObject data = new JSONObject(true);
            data.put("consultation_id", face.getIntValue("consultation_id"));
            return data;
        });
    }

    /** The doctor's patient with this pid, or a 400. */
    static JSONObject patient(StubServer.Call c, String pid) throws StubServer.Fail {
        JSONObject patient = c.store().find("patients", "pid", pid);
        if (patient == null || !c.doctor.getString("userid").equals(patient.getString("docid"))) {
            throw new StubServer.Fail(400, "患者不存在");
        }
        return patient;
    }

    /** Adds the doctor's patient counts to the profile. */
    static void counts(StubServer.Call c, JSONObject profile, String userid) {
        int duty = 0;
        int unduty = 0;
        for (Object p : c.store().table("patients")) {
            if (userid.equals(((JSONObject) p).getString("docid"))) {
                if (duty((JSONObject) p)) {
                    duty++;
                } else {
                    unduty++;
                }
            }
        }
        profile.put("duty_count", duty);
        profile.put("unduty_count", unduty);
    }

    /** Checked in: no duty field, or one other than 0. */
    private static boolean duty(JSONObject patient) {
        return !patient.containsKey("duty") || patient.getIntValue("duty") != 0;
    }

    /** The doctor's checked-in patients, or the others. */
    private static JSONArray patients(StubServer.Call c, boolean duty) {
        JSONArray list = new JSONArray();
        for (Object p : mine(c, "patients")) {
            if (duty == duty((JSONObject) p)) {
                list.add(p);
            }
        }
        return list;
    }

    private static JSONArray mine(StubServer.Call c, String table) {
        JSONArray list = new JSONArray();
        for (Object record : c.store().table(table)) {
            if (c.doctor.getString("userid").equals(((JSONObject) record).getString("docid"))) {
                list.add(record);
            }
        }
        return list;
    }

    private static JSONArray notes(StubServer.Call c, JSONObject patient) {
        JSONArray list = new JSONArray();
        for (Object note : c.store().table("progress_notes")) {
            if (patient.getString("pid").equals(((JSONObject) note).getString("pid"))) {
                list.add(note);
            }
        }
        return list;
    }

    /** A medical record of the doctor's patient with mr_id and this stype, or a 400. */
    private static JSONObject record(StubServer.Call c, String stype) throws StubServer.Fail {
        JSONObject record = c.store().find("medical_records", "mr_id", c.param("mr_id"));
        if (record == null || !stype.equals(record.getString("stype"))
                || !record.getString("pid").equals(patient(c, c.param("pid")).getString("pid"))) {
            throw new StubServer.Fail(400, "病历不存在");
        }
        return (JSONObject) record.clone();
    }

    /** A new record of the doctor in the table, numbered after the largest id. */
    private static JSONObject created(StubServer.Call c, String table, String idField) {
        JSONObject record = new JSONObject(true);
        record.put(idField, c.store().nextId(table, idField, 1));
        record.put("docid", c.doctor.getString("userid"));
        record.put("created", System.currentTimeMillis() / 1000);
        c.store().table(table).add(record);
        return record;
    }

    private static void checkContent(StubServer.Call c) throws StubServer.Fail {
        if (c.param("title").isEmpty() && c.param("content").isEmpty() && images(c, c.param("note_imgs")).isEmpty()) {
            throw new StubServer.Fail(400, "请填写记录内容");
        }
    }

    /** Title, content, pictures ("id|id") and tags ("id|id,name|name") of a note or case note. */
    private static JSONObject write(StubServer.Call c, JSONObject note) throws StubServer.Fail {
        note.put("title", c.param("title"));
        note.put("content", c.param("content"));
        note.put("note_imgs", images(c, c.param("note_imgs")));
        JSONArray tags = new JSONArray();
        String[] parts = c.param("tag_ids").split(",", -1);
        for (String id : parts[0].split("\\|")) {
            JSONObject tag = id.isEmpty() ? null : c.store().find("record_tags", "tag_id", id);
            if (tag != null) {
                tags.add(tag(tag));
            }
        }
        for (String name : parts.length > 1 ? parts[1].split("\\|") : new String[0]) {
            if (!name.trim().isEmpty()) {
                JSONObject tag = created(c, "record_tags", "tag_id");
                tag.remove("created");
                tag.put("name", name.trim());
                tags.add(tag(tag));
            }
        }
        note.put("tags", tags);
        return note;
    }

    private static JSONObject tag(JSONObject tag) {
        JSONObject copy = new JSONObject(true);
        copy.put("tag_id", tag.getIntValue("tag_id"));
        copy.put("name", tag.getString("name"));
        return copy;
    }

    /** The uploaded files "id|id" as {img_id, img_url}. */
    private static JSONArray images(StubServer.Call c, String ids) throws StubServer.Fail {
        JSONArray images = new JSONArray();
        for (String id : ids.split("\\|")) {
            if (id.isEmpty()) {
                continue;
            }
            JSONObject file = c.store().find("files", "id", id);
            if (file == null) {
                throw new StubServer.Fail(400, "图片不存在");
            }
            JSONObject image = new JSONObject(true);
            image.put("img_id", id);
            image.put("img_url", file.getString("url"));
            images.add(image);
        }
        return images;
    }

    private static void copy(StubServer.Call c, JSONObject record, String... fields) {
        for (String field : fields) {
            record.put(field, c.param(field));
        }
    }

    private static boolean hasTag(JSONObject note, int tagId) {
        for (Object tag : note.getJSONArray("tags")) {
            if (((JSONObject) tag).getIntValue("tag_id") == tagId) {
                return true;
            }
        }
        return false;
    }

    /** The word in the title, the content or a tag name; an empty word matches all. */
    static boolean matches(JSONObject note, String word) {
        if (note.getString("title").contains(word) || note.getString("content").contains(word)) {
            return true;
        }
        for (Object tag : note.getJSONArray("tags")) {
            if (((JSONObject) tag).getString("name").contains(word)) {
                return true;
            }
        }
        return false;
    }

    static JSONArray newestFirst(JSONArray list) {
        list.sort(Comparator.comparingLong(r -> -((JSONObject) r).getLongValue("created")));
        return list;
    }

    /** The page (1-based) of pageSize records. */
    private static JSONArray page(StubServer.Call c, JSONArray list) {
        int page = c.param("page").isEmpty() ? 1 : Integer.parseInt(c.param("page"));
        int size = c.param("pageSize").isEmpty() ? 20 : Integer.parseInt(c.param("pageSize"));
        int from = Math.min(list.size(), (page - 1) * size);
        return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
    }
}
