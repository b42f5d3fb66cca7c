package evraro.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the evraro backend (POST https://service.example/MYT/appWsdl.do, one actionCode per
 * operation, answered by {@link Api}) and its object storage (https://oss.service.example/<key>).
 * Two loopback listeners: an HTTPS server with a certificate for both names, and a proxy that answers
 * CONNECT by tunnelling to it, whatever host was asked for. The app reaches it through the JVM's https
 * proxy settings (https.proxyHost/https.proxyPort) and trusts it through javax.net.ssl.trustStore
 * ({@link #trustStore()}).
 */
public final class EvraroBackend {
    /** Password of the key store and of the trust store. */
    public static final String PASSWORD = "evraro";

    private final Store store = new Store();
    private final Api api = new Api(store);
    private final HttpsServer https;
    private final ServerSocket proxy;

    private EvraroBackend(int proxyPort) throws Exception {
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        proxy = new ServerSocket(proxyPort, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "evraro-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on free loopback ports with the seed data. */
    public static EvraroBackend start() {
        return start(0);
    }

    public static EvraroBackend start(int proxyPort) {
        try {
            return new EvraroBackend(proxyPort);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The port of the CONNECT proxy, for https.proxyPort. */
    public int proxyPort() {
        return proxy.getLocalPort();
    }

    /** What the app sent and what is stored now. */
    public Store store() {
        return store;
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException ignored) {
            // already closed
        }
        https.stop(0);
    }

    /** A PKCS12 trust store file (password {@link #PASSWORD}) holding the stand-in's certificate. */
    public static File trustStore() {
        try {
            File file = File.createTempFile("evraro-trust", ".p12");
            file.deleteOnExit();
            Files.write(file.toPath(), Store.resource("tls/trust.p12"));
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the stand-in with its proxy on the port given (default 8443) until the process ends. */
    public static void main(String[] args) {
        EvraroBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("evraro backend stand-in: https proxy 127.0.0.1:" + backend.proxyPort()
                + ", trust store " + trustStore() + " (password " + PASSWORD + ")");
    }

    private static SSLContext serverContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new ByteArrayInputStream(Store.resource("tls/server.p12")), PASSWORD.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        byte[] body = read(ex.getRequestBody());
        if ("POST".equals(method) && path.equals("/MYT/appWsdl.do")) {
            JSONObject answer;
            try {
                answer = api.handle(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                answer = Api.fail("请求格式错误");
            }
            reply(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        } else if ("PUT".equals(method)) {
            store.putObject(path.substring(1), body);
            reply(ex, 200, "text/plain", new byte[0]);
        } else if ("GET".equals(method)) {
            byte[] data = store.object(path.substring(1));
            String ext = path.substring(path.lastIndexOf('.') + 1);
            if (data == null && ext.equals("zip")) data = api.lessonZip(path.substring(1));
            if (data == null) data = Store.resource("media/placeholder." + ext);
            if (data == null) reply(ex, 404, "text/plain", new byte[0]);
            else reply(ex, 200, ext.equals("png") ? "image/png" : ext.equals("mp3") ? "audio/mpeg" : "application/octet-stream", data);
        } else {
            reply(ex, 405, "text/plain", new byte[0]);
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void acceptLoop() {
        while (!proxy.isClosed()) {
            try {
                final Socket client = proxy.accept();
                Thread t = new Thread(() -> tunnel(client), "evraro-tunnel");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers one CONNECT and then passes the bytes both ways to the HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) head.append((char) b);
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread up = new Thread(() -> pipe(in, server), "evraro-tunnel-up");
                up.setDaemon(true);
                up.start();
                pipe(server.getInputStream(), c);
            }
        } catch (IOException ignored) {
            // the client or the server closed the connection
        }
    }

    private static void pipe(InputStream from, Socket to) {
        try {
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = from.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the other side closed
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
