// Stands in for the backend's the profile, verification, invitation and reputation paths.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

import static server.StubServer.LOGIN;

class ProfileRoutes {

    static void register(StubServer s) throws Exception {
        // Each doctor's invitation QR code is an image the stand-in keeps, at an address
        // relative to the server (UserRoutes answers it in full).
        for (Object o : s.store().table("doctors")) {
            JSONObject doctor = (JSONObject) o;
            String name = "qrcode_" + doctor.getString("userid") + ".png";
            s.store().uploads.put(name, new StubServer.Upload(name, "image/png", qrcode(doctor.getString("userid"))));
            for (String key : new String[]{"my_qrcode", "scan_qrcode", "doctor_qrcode_url"}) {
                if (doctor.getString(key) == null || doctor.getString(key).isEmpty()) {
                    doctor.put(key, "/uploads/" + name);
                }
            }
        }
        s.route("/app/user/edit-introduction", LOGIN, c -> {
            String introduction = c.need("introduction", "请填写个人简介");
            if (introduction.length() > 500) {
                throw new StubServer.Fail(400, "个人简介不能超过500字");
            }
            c.doctor.put("doctor_desc", introduction);
            return "保存成功";
        });
        s.route("/app/user/check-tag", LOGIN, c -> c.store().table("disease_dict"));
        s.route("/app/user/add-tags", LOGIN, c -> {
            JSONArray tags;
            try {
                tags = JSON.parseArray(c.need("tags", "请选择擅长疾病"));
            } catch (JSONException e) {
                throw new StubServer.Fail(400, "擅长疾病格式不正确");
            }
            if (tags.size() > 20) {
                throw new StubServer.Fail(400, "仅可选择20个擅长疾病");
            }
            c.doctor.put("tag", tags);
            return "保存成功";
        });
        s.route("/app/my/get-consilia-list", LOGIN, c -> {
            String search = c.param("search");
            int tagId = number(c, "tag_id", 0);
            JSONArray cases = new JSONArray();
            for (Object o : UserRoutes.mine(c, "consilia", c.doctor.getString("userid"))) {
                JSONObject record = (JSONObject) o;
                boolean tagged = tagId == 0;
                for (Object tag : record.getJSONArray("tags")) {
                    tagged |= ((JSONObject) tag).getIntValue("tag_id") == tagId;
                }
                if (tagged && (search.isEmpty() || PatientRoutes.matches(record, search))) {
                    cases.add(record);
                }
            }
            return page(c, PatientRoutes.newestFirst(cases));
        });

        // Verification: the status the screens set after each step (2, 3 practitioner; 7, 8 institution).
        s.route("/app/user/base-info", LOGIN, c -> {
            baseInfo(c);
            c.doctor.put("status", 2);
            return "提交成功";
        });
        s.route("/app/user/base-img-info", LOGIN, c -> {
            JSONArray idCard = images(c, "id_card", "请上传身份证正反面照片");
            JSONArray license = images(c, "license_img", "请上传医师执业证照片");
            JSONArray certificate = images(c, "certificate_img", "请上传医师资格证照片");
            c.doctor.put("id_card", idCard);
            c.doctor.put("license_img", license);
            c.doctor.put("certificate_img", certificate);
            c.doctor.put("status", 3);
            return "提交成功";
        });
        s.route("/app/user/mechanism-base-info", LOGIN, c -> {
            baseInfo(c);
            String idCard = c.need("id_card_code", "请输入身份证号");
            String type = c.need("doctor_type", "请选择执业类别");
            if (!type.equals("0") && !type.equals("1")) {
                throw new StubServer.Fail(400, "请选择执业类别");
            }
            c.doctor.put("id_card_code", idCard);
            c.doctor.put("doctor_type", Integer.parseInt(type));
            c.doctor.put("status", 7);
            return "入驻成功";
        });
        s.route("/app/user/mechanism-img-info", LOGIN, c -> {
            JSONArray license = images(c, "license_img", "请上传医疗机构执业许可证");
            JSONArray certificate = images(c, "certificate_img", "请上传医师执业证书");
            c.doctor.put("license_img", license);
            c.doctor.put("certificate_img", certificate);
            c.doctor.put("status", 8);
            return "提交成功";
        });

        s.route("/app/patient/export", LOGIN, c -> {
            String email = c.need("email", "请填写您的邮箱");
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                throw new StubServer.Fail(400, "请填写正确的邮箱");
            }
            JSONObject export = new JSONObject(true);
            export.put("docid", c.doctor.getString("userid"));
            export.put("email", email);
            export.put("created", System.currentTimeMillis() / 1000);
            c.store().table("patient_exports").add(export);
            return "申请成功";
        });
        s.route("/app/index/share", LOGIN, c -> {
            JSONObject share = c.store().find("shares", "share_page", number(c, "share_page", 0));
            if (share == null) {
                return ServiceRoutes.doctorShare(c);
            }
            JSONObject data = new JSONObject(true);
            data.putAll(share);
            data.put("share_title", c.doctor.getString("name") + share.getString("share_title"));
            data.put("share_url", share.getString("share_url") + c.doctor.getString("userid"));
            data.put("share_img", ServiceRoutes.doctorShare(c).getString("share_img"));
            return data;
        });

        // Pennants and reviews.
        s.route("/app/my/get-doctor-appreciate", LOGIN, c -> page(c, UserRoutes.mine(c, "appreciates", c.doctor.getString("userid"))));
        s.route("/app/index/appraise-list", LOGIN, c -> {
            boolean pinned = number(c, "stype", 0) == 1;
            JSONArray list = new JSONArray();
            for (Object o : UserRoutes.mine(c, "evaluations", c.doctor.getString("userid"))) {
                if (((JSONObject) o).getIntValue("istop") == 1) {
                    list.add(o);
                }
            }
            if (!pinned) {
                for (Object o : UserRoutes.mine(c, "evaluations", c.doctor.getString("userid"))) {
                    if (((JSONObject) o).getIntValue("istop") != 1) {
                        list.add(o);
                    }
                }
            }
            return page(c, list);
        });
        s.route("/app/index/appraise-info", LOGIN, c -> evaluation(c));
        s.route("/app/index/appraise-istop", LOGIN, c -> {
            JSONObject evaluation = evaluation(c);
            int state = number(c, "state", 0);
            if (state != 1 && state != 2) {
                throw new StubServer.Fail(400, "参数错误");
            }
            evaluation.put("istop", state == 1 ? 1 : 0);
            return state == 1 ? "置顶成功" : "已取消置顶";
        });
        s.route("/app/index/appraise-replay", LOGIN, c -> {
            JSONObject evaluation = evaluation(c);
            String content = c.need("content", "请输入回复内容");
            if (content.length() > 100) {
                throw new StubServer.Fail(400, "回复内容不能超过100字");
            }
            JSONObject replay = new JSONObject(true);
            replay.put("content", content);
            replay.put("created", System.currentTimeMillis() / 1000);
            evaluation.getJSONArray("replay").add(replay);
            evaluation.put("replay_count", evaluation.getJSONArray("replay").size());
            return "回复成功";
        });
    }

    /** A QR-like square of 25 x 25 modules of 4 px drawn from the text's hash, as PNG (small enough for a share's icon). */
    private static byte[] qrcode(String text) throws IOException {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Random bits = new Random(text.hashCode());
        for (int x = 0; x < 25; x++) {
            for (int y = 0; y < 25; y++) {
                int rgb = bits.nextBoolean() ? 0x000000 : 0xFFFFFF;
                for (int i = 0; i < 16; i++) {
                    image.setRGB(x * 4 + i % 4, y * 4 + i / 4, rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void baseInfo(StubServer.Call c) throws StubServer.Fail {
        String name = c.need("name", "请输入正确的姓名");
        String ptitle = c.need("ptitle", "请选择职称");
        String department = c.need("department", "请填写正确的科室");
        String hospital = c.need("hospital", "请填写正确的医疗机构名称");
        c.doctor.put("name", name);
        c.doctor.put("ptitle", ptitle);
        c.doctor.put("department", department);
        c.doctor.put("hospital", hospital);
    }

    /** The doctor's uploaded files named by the "id|id" param, as {img_id, img_url}. */
    private static JSONArray images(StubServer.Call c, String name, String msg) throws StubServer.Fail {
        JSONArray images = new JSONArray();
        for (String id : c.need(name, msg).split("\\|")) {
            JSONObject file = c.store().find("files", "id", id);
            if (file == null || !c.doctor.getString("userid").equals(file.getString("docid"))) {
                throw new StubServer.Fail(400, "图片不存在");
            }
            JSONObject image = new JSONObject(true);
            image.put("img_id", id);
            image.put("img_url", file.getString("url"));
            images.add(image);
        }
        return images;
    }

    /** The doctor's review named by appraise_id. */
    private static JSONObject evaluation(StubServer.Call c) throws StubServer.Fail {
        JSONObject evaluation = c.store().find("evaluations", "appraise_id", c.need("appraise_id", "缺少评价"));
        if (evaluation == null || !c.doctor.getString("userid").equals(evaluation.getString("docid"))) {
            throw new StubServer.Fail(400, "评价不存在");
        }
        return evaluation;
    }

    private static int number(StubServer.Call c, String name, int fallback) throws StubServer.Fail {
        try {
            return c.param(name).isEmpty() ? fallback : Integer.parseInt(c.param(name));
        } catch (NumberFormatException e) {
            throw new StubServer.Fail(400, "参数错误");
        }
    }

    /** The page (1-based) of pageSize records. */
    private static JSONArray page(StubServer.Call c, JSONArray list) throws StubServer.Fail {
        int size = Math.max(1, number(c, "pageSize", 20));
        int from = Math.min(list.size(), (Math.max(1, number(c, "page", 1)) - 1) * size);
        return new JSONArray(list.subList(from, Math.min(list.size(), from + size)));
    }
}
