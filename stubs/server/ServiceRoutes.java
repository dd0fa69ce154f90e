// Stands in for the backend's the service-setting paths (fees, passwords, greetings, auto-replies, clinic hours).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static server.StubServer.LOGIN;

/**
 * Each setting is a field of the doctor's record (the profile user-info hands back); fees come in
 * whole yuan and are kept in fen, as the profile carries them.
 */
class ServiceRoutes {

    static void register(StubServer s) {
        s.route("/app/user/set-service-fee", LOGIN, c -> set(c, "fee", fee(c, "service_fee", 500) * 100));
        s.route("/app/user/set-dial-fee", LOGIN, c -> set(c, "dial_fee", fee(c, "dial_fee", 500) * 100));
        s.route("/app/user/set-clinic-fee", LOGIN, c -> set(c, "clinic_fee", number(c, "clinic_fee", "请输入正确的诊费", 0, 10000) * 100));
        s.route("/app/user/set-free-consult", LOGIN, c -> set(c, "free_consult_flag", flag(c, "free_consult_flag")));
        // Named by GreetingSiteActivity (written from its binding): the first commit has no path for the switch.
        s.route("/app/user/set-greeting-flag", LOGIN, c -> set(c, "greeting_flag", flag(c, "greeting_flag")));
        s.route("/app/user/set-proportion", LOGIN, c -> set(c, "proportion", number(c, "proportion", "请选择医事服务费比例", 0, 100)));
        s.route("/app/user/set-fs-days", LOGIN, c -> set(c, "follow_sheet_days", number(c, "follow_sheet_days", "请选择随访时间", -1, 365)));
        s.route("/app/user/edit-greeting", LOGIN, c -> {
            String greeting = c.param("greeting");
            if (greeting.length() > 100) {
                throw new StubServer.Fail(400, "自动回复不能超过100字");
            }
            return set(c, "greeting", greeting);
        });
        s.route("/app/user/add-greeting-voice", LOGIN, c -> {
            StubServer.Upload voice = c.files.get(c.need("uploadpath", "缺少上传目录"));
            if (voice == null || voice.data.length == 0) {
                throw new StubServer.Fail(400, "请录制语音");
            }
            int length = number(c, "length", "缺少语音时长", 1, 600);
            c.doctor.put("greeting_voice", c.saveUpload(voice));
            c.doctor.put("greeting_voice_length", length);
            JSONObject data = new JSONObject(true);
            data.put("greeting_voice", c.doctor.getString("greeting_voice"));
            return data;
        });
        s.route("/app/user/del-voice", LOGIN, c -> {
            c.doctor.put("greeting_voice_length", 0);
            return set(c, "greeting_voice", "");
        });
        s.route("/app/user/set-psw", LOGIN, c -> {
            String psw = c.need("new_psw", "请输入6位数字密码");
            if (!psw.matches("\\d{6}")) {
                throw new StubServer.Fail(400, "请输入6位数字密码");
            }
            if (!psw.equals(c.param("confim_psw"))) {
                throw new StubServer.Fail(400, "密码输入不一致");
            }
            String idCard = c.param("id_card");
            // The reset form sends the ID card's last digits.
            if (!idCard.isEmpty() && !c.doctor.getString("id_card_code").endsWith(idCard)) {
                throw new StubServer.Fail(400, "身份证后6位不正确");
            }
            c.doctor.put("service_psw", psw);
            return set(c, "prescription_psw", 1);
        });
        s.route("/app/patient/get-tcm-project", LOGIN, c -> {
            JSONArray list = new JSONArray();
            for (Object record : c.store().table("tcm_projects")) {
                JSONObject project = (JSONObject) record;
                if (c.doctor.getString("userid").equals(project.getString("docid"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("project_name", project.getString("project_name"));
                    item.put("price", project.getIntValue("price"));
                    list.add(item);
                }
            }
            return list;
        });
    }

    /** The share card of a page with no record in table shares: the doctor's clinic card. */
    static JSONObject doctorShare(StubServer.Call c) throws StubServer.Fail {
        int page = number(c, "share_page", "缺少分享页面", 0, 99);
        JSONObject share = new JSONObject(true);
        share.put("share_type", page == 0 ? 0 : 1);
        share.put("share_title", c.doctor.getString("name") + "医生的门诊信息");
        share.put("share_timeline", c.doctor.getString("name") + "医生 " + c.doctor.getString("hospital"));
        share.put("share_desc", c.doctor.getString("department") + " " + c.doctor.getString("ptitle"));
        share.put("share_url", "http://" + c.host + "/visit/list?docid=" + c.doctor.getString("userid"));
        // The poster is the doctor's QR code, the icon the avatar or else the QR code.
        String qrcode = UserRoutes.profile(c, c.doctor).getString("doctor_qrcode_url");
        String avatar = c.doctor.getString("avatar");
        share.put("share_img", avatar == null || avatar.isEmpty() ? qrcode : avatar);
        share.put("content_img", qrcode);
        return share;
    }

    /** Keeps the value on the doctor's record and answers it under its field. */
    private static JSONObject set(StubServer.Call c, String field, Object value) {
        c.doctor.put(field, value);
        JSONObject data = new JSONObject(true);
        data.put(field, value);
        return data;
    }

    private static int fee(StubServer.Call c, String name, int max) throws StubServer.Fail {
        return number(c, name, "请设置0-" + max + "之间的任意整数", 0, max);
    }

    private static int flag(StubServer.Call c, String name) throws StubServer.Fail {
        return number(c, name, "参数错误", 0, 1);
    }

    /** The param as a whole number within min..max, or a 400 with the message. */
    private static int number(StubServer.Call c, String name, String msg, int min, int max) throws StubServer.Fail {
        try {
            int value = Integer.parseInt(c.need(name, msg));
            if (value >= min && value <= max) {
                return value;
            }
        } catch (NumberFormatException e) {
            // falls through to the refusal
        }
        throw new StubServer.Fail(400, msg);
    }
}
