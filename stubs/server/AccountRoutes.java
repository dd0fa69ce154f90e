// Stands in for the backend's account paths (push, log out, passwords, cancelling the account, assistants).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

import static server.StubServer.ENCRYPT;
import static server.StubServer.LOGIN;
import static server.StubServer.OPEN;

/**
 * Assistants are accounts of their own (table assistants); assistant_relations links a doctor
 * (docid) to an assistant under an alias. An assistant's login token maps to "assistant:<id>" and
 * serves only the assistant paths; entering a doctor's studio gives a doctor token, remembered in
 * assistant_sessions so the doctor list still knows the assistant.
 */
class AccountRoutes {

    private static final SecureRandom random = new SecureRandom();

    static void register(StubServer s) {
        s.route("/app/user/unpush-message", LOGIN, c -> {
            c.doctor.put("unpush_message", "1".equals(c.param("stype")) ? 1 : 0);
            return new JSONObject();
        });
        s.route("/app/user/logout", LOGIN, c -> {
            c.store().tokens.remove(c.param("token"));
            return new JSONObject();
        });
        s.route("/app/user/set-login-psw", OPEN, c -> {
            String mobile = UserRoutes.mobile(c);
            String code = c.need("code", "请输入验证码");
            String password = c.need("password", "请输入新密码");
            if (!password.equals(c.param("second_password"))) {
                throw new StubServer.Fail(400, "两次输入密码不一致");
            }
            if (!code.equals(c.store().codes.get(mobile))) {
                throw new StubServer.Fail(400, "验证码错误");
            }
            JSONObject doctor = c.store().doctorByMobile(mobile);
            if (doctor == null) {
                throw new StubServer.Fail(400, "该手机号未注册");
            }
            c.store().codes.remove(mobile);
            doctor.put("password", password);
            return new JSONObject();
        });
        s.route("/app/user/get-cancel-code", LOGIN, c -> {
            checkIdentity(c);
            String code = String.format("%06d", random.nextInt(1000000));
            c.store().codes.put(c.doctor.getString("mobile"), code);
            System.out.println("[StubServer] cancel code for " + c.doctor.getString("mobile") + ": " + code);
            return new JSONObject();
        });
        s.route("/app/user/cancel", LOGIN, c -> {
            checkIdentity(c);
            String mobile = c.doctor.getString("mobile");
            if (!c.need("code", "请输入验证码").equals(c.store().codes.get(mobile))) {
                throw new StubServer.Fail(400, "验证码错误");
            }
            c.store().codes.remove(mobile);
            // Status 0 is the app's "账号已注销"; every session of the account ends.
            c.doctor.put("status", 0);
            c.store().tokens.values().removeIf(c.doctor.getString("userid")::equals);
            return new JSONObject();
        });
        s.route("/app/assistant/assistant-list", LOGIN | ENCRYPT, c -> {
            JSONObject relation = new JSONObject(true);
            JSONObject link = c.store().find("assistant_relations", "docid", c.doctor.getString("userid"));
            if (link != null) {
                relation.put("assistant_id", link.getString("assistant_id"));
                relation.put("alias", link.getString("alias"));
                relation.put("mobile", c.store().find("assistants", "assistant_id", link.getString("assistant_id")).getString("mobile"));
            }
            JSONArray channels = c.store().table("assistant_channels");
            JSONObject info = new JSONObject(true);
            info.put("relation", relation);
            info.put("default_channel", channels.isEmpty() ? new JSONObject() : channels.getJSONObject(0));
            return info;
        });
        s.route("/app/assistant/assistant-opt", LOGIN | ENCRYPT, c -> {
            String name = c.need("name", "请输入助手姓名");
            String mobile = UserRoutes.mobile(c);
            String userid = c.doctor.getString("userid");
            JSONObject link = c.store().find("assistant_relations", "docid", userid);
            if (c.param("assistant_id").isEmpty() == (link != null)) {
                throw new StubServer.Fail(400, link == null ? "没有这个助手" : "您已有助手");
            }
            JSONObject assistant = c.store().find("assistants", "mobile", mobile);
            if (assistant == null) {
                // A new assistant account; it logs in with SMS codes until it sets a password.
                assistant = new JSONObject(true);
                assistant.put("assistant_id", String.valueOf(2001 + c.store().table("assistants").size()));
                assistant.put("name", name);
                assistant.put("mobile", mobile);
                assistant.put("password", "");
                c.store().table("assistants").add(assistant);
            }
            if (link == null) {
                link = new JSONObject(true);
                link.put("docid", userid);
                c.store().table("assistant_relations").add(link);
            }
            link.put("assistant_id", assistant.getString("assistant_id"));
            link.put("alias", name);
            return new JSONObject();
        });
        s.route("/app/assistant/assistant-del", LOGIN | ENCRYPT, c -> {
            JSONObject link = c.store().find("assistant_relations", "docid", c.doctor.getString("userid"));
            if (link == null || !link.getString("assistant_id").equals(c.param("assistant_id"))) {
                throw new StubServer.Fail(400, "没有这个助手");
            }
            c.store().table("assistant_relations").remove(link);
            return new JSONObject();
        });
        s.route("/app/assistant/doctor-list", OPEN | ENCRYPT, c -> {
            JSONArray doctors = doctors(c, assistant(c));
            int pageSize = Math.max(1, parseInt(c.param("pageSize"), 20));
            int from = Math.max(0, parseInt(c.param("page"), 1) - 1) * pageSize;
            return new JSONArray(doctors.subList(Math.min(from, doctors.size()), Math.min(from + pageSize, doctors.size())));
        });
        s.route("/app/assistant/doctor-info", OPEN | ENCRYPT, c -> {
            String assistantId = assistant(c);
            JSONObject link = c.store().find("assistant_relations", "docid", c.param("docid"));
            if (link == null || !assistantId.equals(link.getString("assistant_id"))) {
                throw new StubServer.Fail(400, "您不是该医生的助手");
            }
            JSONObject profile = UserRoutes.login(c, c.store().doctorById(link.getString("docid")));
            JSONObject session = new JSONObject(true);
            session.put("token", profile.getJSONObject("identity").getString("token"));
            session.put("assistant_id", assistantId);
            c.store().table("assistant_sessions").add(session);
            return profile;
        });
    }

    /** What an assistant's login answers (AssistentLoginInfoModel): the doctors, and the token. */
    static JSONObject assistantLogin(StubServer.Call c, JSONObject assistant) {
        String token = UUID.randomUUID().toString().replace("-", "");
        c.store().tokens.put(token, "assistant:" + assistant.getString("assistant_id"));
        JSONObject info = new JSONObject(true);
        info.put("doctor", doctors(c, assistant.getString("assistant_id")));
        JSONObject identity = new JSONObject(true);
        identity.put("token", token);
        identity.put("expires_in", 604800);
        info.put("identity", identity);
        return info;
    }

    /** The assistant behind the call's token (its login token or a studio session), else 401. */
    private static String assistant(StubServer.Call c) throws StubServer.Fail {
        String owner = c.store().tokens.get(c.param("token"));
        if (owner != null && owner.startsWith("assistant:")) {
            return owner.substring("assistant:".length());
        }
        JSONObject session = c.store().find("assistant_sessions", "token", c.param("token"));
        if (owner == null || session == null) {
            throw new StubServer.Fail(401, "登录已失效，请重新登录");
        }
        return session.getString("assistant_id");
    }

    /** The doctors the assistant works for, as DoctorModel. */
    private static JSONArray doctors(StubServer.Call c, String assistantId) {
        JSONArray doctors = new JSONArray();
        for (Object record : c.store().table("assistant_relations")) {
            JSONObject link = (JSONObject) record;
            JSONObject doctor = c.store().doctorById(link.getString("docid"));
            if (assistantId.equals(link.getString("assistant_id")) && doctor != null) {
                JSONObject model = new JSONObject(true);
                model.put("docid", doctor.getString("userid"));
                for (String field : new String[]{"avatar", "name", "ptitle", "mobile", "hospital"}) {
                    model.put(field, doctor.getString(field));
                }
                doctors.add(model);
            }
        }
        return doctors;
    }

    /** The real name and ID card number must be the doctor's own. */
    private static void checkIdentity(StubServer.Call c) throws StubServer.Fail {
        String name = c.need("name", "请输入真实姓名");
        String idCard = c.need("id_card", "请输入身份证号");
        if (!name.equals(c.doctor.getString("name")) || !idCard.equalsIgnoreCase(c.doctor.getString("id_card_code"))) {
            throw new StubServer.Fail(400, "姓名或身份证号与认证信息不一致");
        }
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
