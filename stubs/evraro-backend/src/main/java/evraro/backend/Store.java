package evraro.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in's data: the seed files (accounts, content, study results, messages) as loaded, changed
 * by what the app sends, plus every request received and every object uploaded.
 */
public final class Store {
    final JSONObject accounts = seed("accounts");
    final JSONObject content = seed("content");
    final JSONObject study = seed("study");
    final JSONObject messages = seed("messages");
    /** Option lists and courses of the school requests (1042), and the requests sent (1030-1032). */
    final JSONObject applications = seed("applications");
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** The SMS code last sent to each phone number. */
    final Map<String, String> codes = new ConcurrentHashMap<>();

    /** Every request body received, oldest first. */
    public List<JSONObject> requests() {
        return requests;
    }

    void record(JSONObject request) {
        requests.add(request);
    }

    /** The parent account with this phone number, or null. */
    public synchronized JSONObject parentByPhone(String phone) {
        return find(accounts.getJSONArray("parents"), "parentPhoneNumber", phone);
    }

    synchronized JSONObject parent(String parentId) {
        return find(accounts.getJSONArray("parents"), "parentId", parentId);
    }

    public synchronized JSONObject student(String studentId) {
        return find(accounts.getJSONArray("students"), "studentId", studentId);
    }

    synchronized JSONObject school(String schoolId) {
        return find(accounts.getJSONArray("schools"), "schoolId", schoolId);
    }

    /** The SMS code last sent to a phone number and not yet used, or null. */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** The release that 1011 offers (versionCode, isForced, apkUrl, versionContent); a test may change it. */
    public synchronized JSONObject version() {
        return accounts.getJSONObject("version");
    }

    /** The class applications ("classApplies"), leaves ("leaves") or make-up records ("makeups") sent so far. */
    public synchronized JSONArray applications(String kind) {
        return applications.getJSONArray(kind);
    }

    /** The study data: levels, lesson themes, results (seeded and sent, 1024) and clock-ins (1023); a test may add to it. */
    public synchronized JSONObject study() {
        return study;
    }

    /** An uploaded object, or null. */
    public byte[] object(String key) {
        return objects.get(key);
    }

    void putObject(String key, byte[] data) {
        objects.put(key, data);
    }

    static JSONObject find(JSONArray array, String key, String value) {
        if (value == null) return null;
        for (int i = 0; i < array.size(); i++) {
            if (value.equals(array.getJSONObject(i).getString(key))) return array.getJSONObject(i);
        }
        return null;
    }

    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/evraro-backend/" + name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JSONObject seed(String name) {
        return JSON.parseObject(new String(resource("seed/" + name + ".json"), StandardCharsets.UTF_8));
    }
}
