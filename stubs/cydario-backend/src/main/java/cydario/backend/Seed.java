package cydario.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * Stand-in for the cydario backend: loads the seed data files (resources cydario-backend/seed/*.json)
 * into one JSON tree, the starting state of the {@link Store}.
 */
final class Seed {

    private static final String[] FILES = {"accounts", "lessons", "media", "community"};

    private Seed() {
    }

    static JSONObject load() {
        JSONObject all = new JSONObject(true);
        for (String f : FILES) {
            String text = new String(resource("seed/" + f + ".json"), StandardCharsets.UTF_8);
            all.putAll(JSON.parseObject(text, Feature.OrderedField));
        }
        // Sign-in days are written relative to the day the server starts.
        for (Object o : all.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            JSONArray days = new JSONArray();
            for (Object ago : user.getJSONArray("signDaysAgo")) {
                days.add(LocalDate.now().minusDays(((Number) ago).longValue()).toString());
            }
            user.remove("signDaysAgo");
            user.put("signDays", days);
        }
        return all;
    }

    /** A file of this module's resources under cydario-backend/. */
    static byte[] resource(String name) {
        try (InputStream in = Seed.class.getResourceAsStream("/cydario-backend/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource cydario-backend/" + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
