package cydario.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cydario backend: the in-memory store. It starts as the seed tree and keeps what
 * the app sends: accounts, sign-in codes, favourites ("collections"), feed posts, comments, likes and
 * praise, sign-in days, study results ("studyResults"), feedback, recordings and other uploaded files, and every
 * request received. Readers are for tests; a test that changes {@link #data()} synchronises on the store.
 */
public final class Store {

    private final JSONObject data;
    private final Map<String, String> codes = new HashMap<>();
    private final List<JSONObject> received = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private int lastId;

    Store(JSONObject data) {
        this.data = data;
    }

    /** The live tree: seed lists (users, courses, songs, feed, comments...) as changed by the app. */
    public synchronized JSONObject data() {
        return data;
    }

    /** The account with this userId or phone, or null. */
    public synchronized JSONObject user(String idOrPhone) {
        for (JSONObject u : list("users")) {
            if (idOrPhone != null && (idOrPhone.equals(u.getString("userId")) || idOrPhone.equals(u.getString("phone")))) {
                return u;
            }
        }
        return null;
    }

    /** The SMS code last issued by /api/main/sendCode for this phone and not used yet, or null. */
    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    /** What the app sent to this path, oldest first: {method, path, params}; uploads appear as their URLs. */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : received) {
            if (r.getString("path").equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** Every request received, oldest first. */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    /** An uploaded file (served at /media/upload/name), or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** An object PUT to this path (object storage: http://bucket.endpoint/key), or null. */
    public synchronized byte[] object(String path) {
        return objects.get(path);
    }

    List<JSONObject> list(String key) {
        return items(data.getJSONArray(key));
    }

    static List<JSONObject> items(JSONArray arr) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; arr != null && i < arr.size(); i++) {
            out.add(arr.getJSONObject(i));
        }
        return out;
    }

    /** The lesson unit with this cId, or null. */
    JSONObject unit(String cId) {
        for (JSONObject course : list("courses")) {
            for (JSONObject unit : items(course.getJSONArray("units"))) {
                if (unit.getString("cId").equals(cId)) {
                    return unit;
                }
            }
        }
        return null;
    }

    /** The lesson module with this moduleId, or null. */
    JSONObject module(String moduleId) {
        for (JSONObject course : list("courses")) {
            for (JSONObject unit : items(course.getJSONArray("units"))) {
                for (JSONObject m : items(unit.getJSONArray("modules"))) {
                    if (m.getString("moduleId").equals(moduleId)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    JSONObject find(String key, String field, String value) {
        for (JSONObject o : list(key)) {
            if (value != null && value.equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    void add(String key, JSONObject item) {
        data.getJSONArray(key).add(item);
    }

    String newId(String prefix) {
        return prefix + "n" + (++lastId);
    }

    void issue(String phone, String code) {
        codes.put(phone, code);
    }

    void useCode(String phone) {
        codes.remove(phone);
    }

    void record(String method, String path, JSONObject params) {
        JSONObject r = new JSONObject(true);
        r.put("method", method);
        r.put("path", path);
        r.put("params", params);
        received.add(r);
    }

    /** Keeps a PUT object; the answer has no body. */
    byte[] putObject(String path, byte[] bytes) {
        objects.put(path, bytes);
        return new byte[0];
    }

    /** Keeps an upload and answers its name. */
    String saveFile(String fileName, byte[] bytes) {
        String name = newId("up") + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        return name;
    }
}
