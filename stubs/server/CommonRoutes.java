// Stands in for the backend's /app/comm/... paths: picture and video uploads, and deleting a file.
package server;

import com.alibaba.fastjson.JSONObject;

import static server.StubServer.ENCRYPT;
import static server.StubServer.LOGIN;

class CommonRoutes {

    static void register(StubServer s) {
        s.route("/app/comm/hold-img", LOGIN, c -> {
            JSONObject file = hold(c);
            if ("user_avatar".equals(file.getString("uploadpath"))) {
                c.doctor.put("avatar", file.getString("url"));
            }
            JSONObject data = new JSONObject(true);
            data.put("img_id", file.getString("id"));
            data.put("img_url", file.getString("url"));
            return data;
        });
        s.route("/app/comm/hold-video", LOGIN | ENCRYPT, c -> {
            JSONObject file = hold(c);
            JSONObject data = new JSONObject(true);
            data.put("video_id", file.getIntValue("id"));
            data.put("video_url", file.getString("url"));
            return data;
        });
        s.route("/app/comm/del-file", LOGIN | ENCRYPT, c -> {
            JSONObject file = c.store().find("files", "id", c.need("f_id", "缺少文件"));
            if (file == null) {
                throw new StubServer.Fail(400, "文件不存在");
            }
            c.store().table("files").remove(file);
            return "删除成功";
        });
    }

    /** Keeps the file sent under the part named by uploadpath, as a record of table files. */
    static JSONObject hold(StubServer.Call c) throws StubServer.Fail {
        String path = c.need("uploadpath", "缺少上传目录");
        StubServer.Upload upload = c.files.get(path);
        if (upload == null) {
            throw new StubServer.Fail(400, "请选择文件");
        }
        JSONObject file = new JSONObject(true);
        file.put("url", c.saveUpload(upload));
        // Uploads are never dropped from the store, so their count is a fresh id.
        file.put("id", String.valueOf(c.store().uploads.size()));
        file.put("uploadpath", path);
        file.put("docid", c.doctor.getString("userid"));
        c.store().table("files").add(file);
        return file;
    }
}
