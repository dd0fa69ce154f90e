// Stands in for the backend's database: in-memory tables seeded from the data file, plus codes, tokens and uploads.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each top-level array of the data file is a table of records (fastjson JSONObjects), changed in
 * place by the routes. Tests read it through {@code StubServer.store()}.
 */
public class Store {

    private final JSONObject tables;
    /** mobile → the last SMS code sent to it. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** login token → userid of the doctor it belongs to. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** stored name → uploaded file. */
    public final Map<String, StubServer.Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();

    Store(File dataFile) throws Exception {
        try (InputStream in = new FileInputStream(dataFile)) {
            tables = JSON.parseObject(new String(StubServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    /** The live table, created empty when the data file has none. */
    public synchronized JSONArray table(String name) {
        JSONArray table = tables.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            tables.put(name, table);
        }
        return table;
    }

    /** The first record of the table whose field equals the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject record = table(table).getJSONObject(i);
            if (String.valueOf(value).equals(record.getString(field))) {
                return record;
            }
        }
        return null;
    }

    /** The id after the largest of the field in the table, and at least first. */
    public int nextId(String table, String field, int first) {
        int id = first;
        for (Object o : table(table)) {
            id = Math.max(id, ((JSONObject) o).getIntValue(field) + 1);
        }
        return id;
    }

    public JSONObject doctorByMobile(String mobile) {
        return find("doctors", "mobile", mobile);
    }

    public JSONObject doctorById(String userid) {
        return find("doctors", "userid", userid);
    }

    String putUpload(StubServer.Upload upload) {
        String name = uploadCount.incrementAndGet() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, upload);
        return name;
    }
}
