package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK maker's servers (global config, ad units, events, reward verification, tracking
 * URLs, downloads): an HTTP server on 127.0.0.1 at a free port. It records every request and answers each
 * path with what the test or run handed to {@link #answer} (404 when nothing was). The static helpers speak
 * the SDK's protocol: request bodies are gzip then AES/CBC(key, iv); an answer's data is AES/CBC with one
 * secret as key and iv, in Base64.
 */
public final class AdServerStandIn implements Closeable {

    public static final class Request {
        public final String method;
        public final String path;
        public final Headers headers;
        public final byte[] body;

        Request(String method, String path, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Request> received = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Base URL, e.g. for WelsaLinAds' test server setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answer requests to this path (query ignored) with this status and body. */
    public void answer(String path, int status, String body) {
        answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Answer requests to this path with these bytes, unchanged (a download such as an APK). */
    public void answer(String path, int status, byte[] body) {
        answers.put(path, new Object[]{status, body});
    }

    /** Waits until at least n requests have arrived; true if they did in time. */
    public boolean await(int n, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (received.size() < n && System.currentTimeMillis() < end) Thread.sleep(20);
        return received.size() >= n;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders(), readAll(exchange.getRequestBody())));
        Object[] answer = answers.get(path);
        byte[] body = answer == null ? new byte[0] : (byte[]) answer[1];
        exchange.sendResponseHeaders(answer == null ? 404 : (Integer) answer[0], body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Decrypts and gunzips a request body sent with this key and iv. */
    public static String openRequestBody(byte[] body, String key, String iv) throws Exception {
        return new String(readAll(new GZIPInputStream(new ByteArrayInputStream(aes(Cipher.DECRYPT_MODE, body, key, iv)))), StandardCharsets.UTF_8);
    }

    /** Encrypts an answer's data with the app's secret. */
    public static String sealData(String json, String secret) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8), secret, secret));
    }

    private static byte[] aes(int mode, byte[] data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
