package cydario.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cydario backend (http://203.0.113.1:8089 and http://203.0.113.10:8089): a JDK
 * HttpServer on a loopback port that the app reaches through the JVM proxy settings
 * (http.proxyHost/http.proxyPort). It serves every path whatever the Host: /api/... and
 * /newPicDetailNN/ answered by {@link Api}, /media/... placeholders and uploads, /zip/... packages; a PUT
 * stores its body as an object at that path (the object storage the app uploads recordings to), served
 * back by GET.
 */
public final class CydarioBackend {

    /** The address that media, upload and package URLs in the answers name, as the app's own URLs do. */
    public static final String HOST = "http://203.0.113.10:8089";

    private final HttpServer server;
    private final Store store;
    private final Api api;

    private CydarioBackend(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts on a free loopback port with the seed data. */
    public static CydarioBackend start() {
        return start(0);
    }

    public static CydarioBackend start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            CydarioBackend backend = new CydarioBackend(server, new Store(Seed.load()));
            server.createContext("/", backend::handle);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What the app sent and what is stored now. */
    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the stand-in on the port given (default 8089) until the process ends. */
    public static void main(String[] args) {
        CydarioBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("cydario backend stand-in on http://127.0.0.1:" + backend.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type;
        byte[] body;
        try {
            synchronized (store) {
                boolean put = "PUT".equals(ex.getRequestMethod());
                JSONObject params = put ? new JSONObject() : params(ex);
                store.record(ex.getRequestMethod(), path, params);
                if (put) {
                    body = store.putObject(path, read(ex.getRequestBody()));
                } else if (store.object(path) != null) {
                    body = store.object(path);
                } else if (path.startsWith("/media/upload/")) {
                    body = store.file(path.substring("/media/upload/".length()));
                } else if (path.startsWith("/media/")) {
                    body = Packages.media(path);
                } else if (path.startsWith("/zip/")) {
                    body = Packages.zip(store, path);
                } else if (path.startsWith("/api/") || path.startsWith("/newPicDetail")) {
                    body = api.answer(path, params).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = null; // no such object or file
                }
            }
            type = path.startsWith("/api/") || path.startsWith("/newPicDetail")
                    ? "application/json; charset=utf-8" : Packages.type(path);
            if (body == null) {
                status = 404;
                type = "text/plain";
                body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            type = "text/plain";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }

    /** Query, JSON body, url-encoded or multipart form in one object; uploaded files become their URLs. */
    private JSONObject params(HttpExchange ex) throws IOException {
        JSONObject p = new JSONObject(true);
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = read(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) {
            return p;
        }
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), p);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), p);
        } else {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) {
                p.putAll((JSONObject) json);
            }
        }
        return p;
    }

    private static void form(String text, JSONObject p) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key.trim(), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary, JSONObject p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0) {
                return;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name").trim(), file = attribute(head, "filename");
            p.put(name, file == null ? new String(data, StandardCharsets.UTF_8)
                    : HOST + "/media/upload/" + store.saveFile(file, data));
            pos = next;
        }
    }

    private static String attribute(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
