// Stands in for the backend's /app/user/... paths: SMS code, the two logins (doctor or assistant) and the doctor's own profile.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static server.StubServer.ENCRYPT;
import static server.StubServer.LOGIN;
import static server.StubServer.OPEN;

class UserRoutes {

    private static final SecureRandom random = new SecureRandom();

    static void register(StubServer s) {
        s.route("/app/user/get-code", OPEN, c -> {
            String mobile = mobile(c);
            String code = String.format("%06d", random.nextInt(1000000));
            c.store().codes.put(mobile, code);
            System.out.println("[StubServer] SMS code for " + mobile + ": " + code);
            JSONObject data = new JSONObject();
            data.put("mobile", mobile);
            return data;
        });
        s.route("/app/user/login", ENCRYPT, c -> {
            String mobile = mobile(c);
            String code = c.need("code", "请输入验证码");
            if (!code.equals(c.store().codes.get(mobile))) {
                throw new StubServer.Fail(400, "验证码错误");
            }
            if ("2".equals(c.param("type"))) {
                JSONObject assistant = c.store().find("assistants", "mobile", mobile);
                if (assistant == null) {
                    throw new StubServer.Fail(400, "该手机号不是医师助手");
                }
                c.store().codes.remove(mobile);
                return AccountRoutes.assistantLogin(c, assistant);
            }
            JSONObject doctor = c.store().doctorByMobile(mobile);
            if (doctor == null) {
                // An unregistered phone is registered by its first SMS-code login.
                doctor = register(c, mobile);
            }
            c.store().codes.remove(mobile);
            return login(c, doctor);
        });
        s.route("/app/user/pwd-login", ENCRYPT, c -> {
            String mobile = mobile(c);
            String password = c.need("password", "请输入密码");
            if ("2".equals(c.param("type"))) {
                JSONObject assistant = c.store().find("assistants", "mobile", mobile);
                if (assistant == null || !password.equals(assistant.getString("password"))) {
                    throw new StubServer.Fail(400, "手机号或密码错误");
                }
                return AccountRoutes.assistantLogin(c, assistant);
            }
            JSONObject doctor = c.store().doctorByMobile(mobile);
            if (doctor == null || !password.equals(doctor.getString("password"))) {
                throw new StubServer.Fail(400, "手机号或密码错误");
            }
            return login(c, doctor);
        });
        s.route("/app/v2/user/user-info", LOGIN, c -> profile(c, c.doctor));
        s.route("/app/user/info", LOGIN, c -> {
            String userid = c.doctor.getString("userid");
            JSONObject info = new JSONObject(true);
            info.put("desc", c.doctor.getString("doctor_desc"));
            info.put("disease_tag", c.doctor.getJSONArray("tag"));
            info.put("schedule", c.doctor.getJSONObject("schedule"));
            JSONObject appraise = new JSONObject(true);
            JSONArray evaluations = mine(c, "evaluations", userid);
            appraise.put("list", first(evaluations, 3));
            appraise.put("appraise_count", Math.max(0, evaluations.size() - 3));
            info.put("appraise", appraise);
            JSONObject consilia = new JSONObject(true);
            JSONArray cases = mine(c, "consilia", userid);
            consilia.put("list", first(cases, 3));
            consilia.put("consilia_count", Math.max(0, cases.size() - 3));
            consilia.put("tags", mine(c, "consilia_tags", userid));
            info.put("consilia", consilia);
            return info;
        });
        // Real-name check for the prescription seal: the name must be the doctor's; the answer's
        // ywx_openid is empty when it is not (the BJCA stand-in's certificate holder is ywx-openid-<userid>).
        s.route("/app/user/ywx-verify", LOGIN, c -> {
            String idCard = c.need("id_card_code", "请输入身份证号");
            if (!idCard.matches("\\d{17}[\\dX]")) {
                throw new StubServer.Fail(400, "请输入正确的身份证号");
            }
            JSONObject data = new JSONObject(true);
            data.put("ywx_openid", "");
            if (c.need("name", "请输入姓名").equals(c.doctor.getString("name"))) {
                c.doctor.put("id_card_code", idCard);
                c.doctor.put("ywx_openid", "ywx-openid-" + c.doctor.getString("userid"));
                data.put("ywx_openid", c.doctor.getString("ywx_openid"));
            }
            return data;
        });
    }

    /** A new doctor record for the phone: not yet verified (status 1), no password. */
    private static JSONObject register(StubServer.Call c, String mobile) {
        int uid = c.store().nextId("doctors", "uid", 1001);
        JSONObject doctor = new JSONObject(true);
        doctor.put("userid", String.valueOf(uid));
        doctor.put("uid", uid);
        doctor.put("mobile", mobile);
        doctor.put("password", "");
        doctor.put("name", "");
        doctor.put("status", 1);
        for (String list : new String[]{"id_card", "license_img", "certificate_img", "other_img", "tag"}) {
            doctor.put(list, new JSONArray());
        }
        c.store().table("doctors").add(doctor);
        return doctor;
    }

    static String mobile(StubServer.Call c) throws StubServer.Fail {
        String mobile = c.need("mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.Fail(400, "手机号格式不正确");
        }
        return mobile;
    }

    /** A new token for the doctor, and the profile with identity and im_token. */
    static JSONObject login(StubServer.Call c, JSONObject doctor) {
        String token = UUID.randomUUID().toString().replace("-", "");
        c.store().tokens.put(token, doctor.getString("userid"));
        doctor.put("im_token", UUID.randomUUID().toString().replace("-", ""));
        JSONObject profile = profile(c, doctor);
        JSONObject identity = new JSONObject(true);
        identity.put("token", token);
        identity.put("expires_in", 604800);
        profile.put("identity", identity);
        return profile;
    }

    /** The doctor's record as UserInfoModel, without the password and the schedule, with counts. */
    static JSONObject profile(StubServer.Call c, JSONObject doctor) {
        JSONObject profile = new JSONObject(true);
        profile.putAll(doctor);
        profile.remove("password");
        profile.remove("schedule");
        for (String key : new String[]{"my_qrcode", "scan_qrcode", "doctor_qrcode_url"}) {
            // A doctor registered by SMS has no QR codes yet.
            if (profile.containsKey(key) && profile.getString(key).startsWith("/uploads/")) {
                profile.put(key, "http://" + c.host + profile.getString(key));
            }
        }
        profile.put("evaluate_count", mine(c, "evaluations", doctor.getString("userid")).size());
        int prescribed = 0;
        for (Object o : mine(c, "prescriptions", doctor.getString("userid"))) {
            prescribed += "prescribed".equals(((JSONObject) o).getString("kind")) ? 1 : 0;
        }
        profile.put("prescription_count", prescribed);
        PatientRoutes.counts(c, profile, doctor.getString("userid"));
        return profile;
    }

    /** The records of the table that belong to the doctor (field docid). */
    static JSONArray mine(StubServer.Call c, String table, String userid) {
        JSONArray result = new JSONArray();
        for (Object record : c.store().table(table)) {
            if (userid.equals(((JSONObject) record).getString("docid"))) {
                result.add(record);
            }
        }
        return result;
    }

    private static JSONArray first(JSONArray list, int n) {
        return new JSONArray(list.subList(0, Math.min(n, list.size())));
    }
}
