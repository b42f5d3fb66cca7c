package cydario.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the cydario backend: the media files (one small placeholder per kind: PNG, MP3, MP4,
 * Lottie JSON) and the resource zips, built from those placeholders with the folder and file names
 * that the lesson, story and picture-book screens open after unpacking (see the app's Curr*Presenter,
 * Scenes*Adapter, Json2Obj.get*GroupList, LuHuiBenActivity and the HuiBen adapters).
 */
final class Packages {

    private static final String LOTTIE = "{\"v\":\"5.5.2\",\"fr\":25,\"ip\":0,\"op\":25,\"w\":48,\"h\":48,"
            + "\"nm\":\"placeholder\",\"ddd\":0,\"assets\":[],\"layers\":[]}";
    /** What a song or a story role unpacks to: FileUrl.LESSON_S1_SONG_* under the fileName folder. */
    private static final List<String> SONG = Arrays.asList("allVideo.mp4", "vVideo.mp4", "vAudio.mp3");
    /** Fixed names the review scene adapters load beside the per-ask files. */
    private static final List<String> REVIEW = Arrays.asList("face_bobby.png", "face_vicky.png", "_showVicky.png",
            "_showBobby.png", "s1_3_4_circle_Vicky.png", "s1_3_4_circle_Bobby.png", "s1_3_4_wardrobe_Vicky.png",
            "s1_3_4_wardrobe_Bobby.png", "extra_Vicky.png", "extra_Bobby.png");
    /** Fixed names the picture-book page adapters load. */
    private static final List<String> PICBOOK = Arrays.asList("heye.json", "shuihua.json", "shuihua.mp3", "jump.mp3",
            "qizi.json", "qingwa.json", "qianjing.json", "funTime.json", "funTime.mp3", "bg01.png", "bg02.png",
            "p03_game_bg.png");

    private Packages() {
    }

    /** The placeholder for a media file name, chosen by its extension, or null. */
    static byte[] media(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": case "jpg": case "jpeg": case "gif": case "webp": return Seed.resource("media/placeholder.png");
            case "mp3": case "aac": case "wav": case "m4a": return Seed.resource("media/placeholder.mp3");
            case "mp4": return Seed.resource("media/placeholder.mp4");
            case "json": return LOTTIE.getBytes(StandardCharsets.UTF_8);
            default: return null;
        }
    }

    static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "json": return "application/json";
            case "zip": return "application/zip";
            default: return "application/octet-stream";
        }
    }

    /**
     * The zip at /zip/song/MODULE.zip, /zip/role/MODULE/INDEX.zip, /zip/review/MODULE.zip,
     * /zip/game/MODULE/KEY.zip, /zip/unit/UNIT.zip or /zip/picbook/PID.zip, or null.
     */
    static byte[] zip(Store s, String path) {
        String[] part = path.replaceAll("\\.zip$", "").split("/");
        if (part.length < 4) {
            return null;
        }
        JSONObject m = s.module(part[3]);
        Set<String> names = new LinkedHashSet<>();
        switch (part[2]) {
            case "song":
                return m == null || m.getString("fileName") == null ? null : zip(m.getString("fileName"), SONG);
            case "role":
                if (m == null) {
                    return null;
                }
                List<JSONObject> roles = Store.items(m.getJSONArray("roles"));
                roles.addAll(Store.items(m.getJSONArray("combination")));
                int i = Integer.parseInt(part[4]);
                return i < roles.size() ? zip(roles.get(i).getString("roleFileName"), SONG) : null;
            case "review":
                if (m == null) {
                    return null;
                }
                for (JSONObject scene : Store.items(m.getJSONArray("scenes"))) {
                    names.add(scene.getString("sceneFileName") + ".png");
                    for (JSONObject ask : Store.items(scene.getJSONArray("list"))) {
                        for (String n : new String[]{ask.getString("question"), ask.getString("answer")}) {
                            names.addAll(Arrays.asList(n + ".mp3", n + ".png", n + "_Vicky.png", n + "_Bobby.png",
                                    n + "_showVicky.png", n + "_showBobby.png"));
                        }
                    }
                }
                names.addAll(REVIEW);
                return zip(m.getString("fileName"), names);
            case "game":
                return m == null ? null : game(m, part[4]);
            case "unit":
                JSONObject unit = s.unit(part[3]);
                if (unit == null || unit.getString("wordName") == null) {
                    return null;
                }
                Set<String> words = new LinkedHashSet<>();
                for (String key : new String[]{"cutCard", "dolls", "train", "sky"}) {
                    strings(unit.get(key), "alphabet", words);
                    strings(unit.get(key), "wordName", words);
                    strings(unit.get(key), "word", words);
                }
                for (String w : words) {
                    names.addAll(Arrays.asList(w + ".mp3", w + ".png"));
                }
                return zip(unit.getString("wordName"), names);
            case "picbook":
                JSONObject book = s.find("picbooks", "pid", part[3]);
                return book == null ? null : picbook(book);
            default:
                return null;
        }
    }

    /** A lesson game: every word as picture, sound and apple/orange picture, every question as sound. */
    private static byte[] game(JSONObject m, String key) {
        JSONObject games = m.getJSONObject("games");
        for (String[] g : Api.GAMES) {
            if (g[0].equals(key) && games != null && games.containsKey(g[1])) {
                JSONObject data = games.getJSONObject(g[1]);
                Set<String> words = new LinkedHashSet<>(), questions = new LinkedHashSet<>(), names = new LinkedHashSet<>();
                strings(data, "word", words);
                strings(data, "question", questions);
                strings(data.get("words"), "fileName", questions);
                for (String w : words) {
                    names.addAll(Arrays.asList(w + ".png", w + ".mp3", w + "_apple.png", w + "_orange.png"));
                }
                for (String q : questions) {
                    names.addAll(Arrays.asList(q + ".mp3", q + ".png"));
                }
                names.add("allVideo.mp4");
                return zip(data.getString("fileName"), names);
            }
        }
        return null;
    }

    /** A picture book: each page's background, foreground, title sound and Lottie files (with their sounds), the game pictures. */
    private static byte[] picbook(JSONObject book) {
        Set<String> names = new LinkedHashSet<>(PICBOOK);
        for (JSONObject page : Store.items(book.getJSONArray("pages"))) {
            String bg = page.getString("sceneBgName"), bf = page.getString("sceneBfName"), title = page.getString("title");
            names.addAll(Arrays.asList(bg + ".png", bg + ".json", bf + ".png", bf + ".json", bf + "_00.png", bf + "_00.json",
                    title + ".mp3", title + ".png", title + ".json"));
            for (Object lottie : page.getJSONArray("lotties")) {
                names.addAll(Arrays.asList(lottie + ".json", lottie + ".mp3"));
            }
        }
        for (Object g : book.getJSONArray("games")) {
            names.addAll(Arrays.asList(g + ".png", g + ".mp3"));
        }
        return zip(book.getString("fileName"), names);
    }

    /** The string values of key anywhere inside node. */
    private static void strings(Object node, String key, Set<String> out) {
        if (node instanceof JSONArray) {
            for (Object o : (JSONArray) node) {
                strings(o, key, out);
            }
        } else if (node instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) node).entrySet()) {
                if (e.getKey().equals(key) && e.getValue() instanceof String) {
                    out.add((String) e.getValue());
                } else {
                    strings(e.getValue(), key, out);
                }
            }
        }
    }

    /** A zip holding one folder of placeholder files, as the screens expect it after unpacking. */
    private static byte[] zip(String folder, Iterable<String> names) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(folder + "/"));
            zip.closeEntry();
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(folder + "/" + name));
                zip.write(media(name));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
