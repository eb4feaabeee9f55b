// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// One HTTPS port on 127.0.0.1 (default 8443, system property wimi.server.port) serving the JSON API, raw uploads,
// downloads, previews, images, the call page and Socket.IO.
package wimi.server;

import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static wimi.server.Store.obj;

public class StandInServer {
    public static final String PASSWORD = "standin-pass";
    private static final String KEYSTORE_PROPERTY = "wimi.server.keystore";
    private static Path keystore;

    static {
        // Jetty's own log: warnings only, unless told otherwise
        if (System.getProperty("org.eclipse.jetty.LEVEL") == null) System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
    }

    private final Store store;
    private final Sockets sockets;
    private final Api api;
    private final Server jetty;
    private final int port;

    /** Starts on the port of system property wimi.server.port (default 8443). */
    public static StandInServer start() throws Exception {
        return start(Integer.getInteger("wimi.server.port", 8443));
    }

    /** Starts on the given port of 127.0.0.1 with a fresh store from the seed file. */
    public static StandInServer start(int port) throws Exception {
        return new StandInServer(Store.load(), port);
    }

    private StandInServer(Store store, int port) throws Exception {
        this.store = store;
        this.sockets = new Sockets(store);
        this.api = new Api(store, sockets);
        jetty = new Server();
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(keystore().toString());
        ssl.setKeyStorePassword(PASSWORD);
        ssl.setKeyStoreType("PKCS12");
        HttpConfiguration http = new HttpConfiguration();
        http.addCustomizer(new SecureRequestCustomizer());
        ServerConnector connector = new ServerConnector(jetty, new SslConnectionFactory(ssl, "http/1.1"),
                new HttpConnectionFactory(http));
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);

        ServletContextHandler ctx = new ServletContextHandler();
        ctx.setContextPath("/");
        ServletHolder socketIo = new ServletHolder(sockets.servlet());
        socketIo.setAsyncSupported(true);
        ctx.addServlet(socketIo, "/ws/socket.io/*");
        ctx.addServlet(new ServletHolder(new Web()), "/");
        NativeWebSocketServletContainerInitializer.configure(ctx,
                (context, ws) -> ws.addMapping("/ws/socket.io/*", (req, resp) -> sockets.webSocket()));
        WebSocketUpgradeFilter.configure(ctx);
        jetty.setHandler(ctx);
        try {
            jetty.start();
        } catch (Exception e) {
            jetty.stop();
            throw e;
        }
        this.port = connector.getLocalPort();
    }

    /** Disconnects every socket, waits for the clients to notice, then stops Jetty. */
    public void stop() throws Exception {
        sockets.disconnectAll();
        Thread.sleep(100);
        jetty.stop();
    }

    public int port() {
        return port;
    }

    public Store store() {
        return store;
    }

    /** Pushes a ready payload {event, data} as a "generic" event to the sockets of a user. */
    public void emitGeneric(int userId, JSONObject payload) {
        sockets.emit(userId, payload);
    }

    /** Pushes event with body.data = data (header.identification.account_id added) to the sockets of a user. */
    public void emit(int userId, String event, JSONObject data) throws Exception {
        sockets.emit(userId, obj("event", event, "data", obj("header",
                obj("identification", obj("account_id", store.accountId())), "body", obj("data", data))));
    }

    /** How many sockets a user has open. */
    public int socketCount(int userId) {
        return sockets.count(userId);
    }

    /**
     * The server's key store: made once per JVM with the JDK's keytool for localhost / 127.0.0.1, in the folder of
     * system property wimi.server.dir (default target/).
     */
    public static synchronized Path keystore() throws IOException, InterruptedException {
        // kept in a system property too, so that a copy of this class in another class loader reuses it
        String made = System.getProperty(KEYSTORE_PROPERTY);
        if (keystore == null && made != null && Files.exists(Paths.get(made))) keystore = Paths.get(made);
        if (keystore != null) return keystore;
        Path dir = Paths.get(System.getProperty("wimi.server.dir", "target"));
        Files.createDirectories(dir);
        Path file = dir.resolve("standin-server.p12").toAbsolutePath();
        Files.deleteIfExists(file);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", file.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).redirectOutput(new File(dir.toFile(), "standin-keytool.log")).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed, see " + dir.resolve("standin-keytool.log"));
        keystore = file;
        System.setProperty(KEYSTORE_PROPERTY, file.toString());
        return file;
    }

    /** Makes this JVM trust the server's certificate (for the start command and the tests, not for app code). */
    public static void trustCertificate() throws Exception {
        // a trust store holding the certificate alone, as a trusted-certificate entry
        Path trust = keystore().resolveSibling("standin-trust.p12");
        KeyStore server = KeyStore.getInstance("PKCS12"), store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore())) {
            server.load(in, PASSWORD.toCharArray());
        }
        store.load(null, null);
        store.setCertificateEntry("standin-localhost", server.getCertificate("localhost"));
        try (OutputStream out = Files.newOutputStream(trust)) {
            store.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trust.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws Exception {
        StandInServer s = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("Stand-in server on https://localhost:" + s.port() + "/ (key store " + keystore() + ")");
        Thread.currentThread().join();
    }

    /** Everything but Socket.IO. */
    private class Web extends HttpServlet {
        @Override
        protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String path = req.getRequestURI();
            try {
                byte[] body = req.getInputStream().readAllBytes();
                JSONObject answer;
                if (path.startsWith("/api.files")) {
                    String header = req.getHeader("X-Wimi-WApi");
                    if (header == null) {
                        resp.sendError(400, "X-Wimi-WApi header missing");
                        return;
                    }
                    answer = api.handle(new JSONObject(header), body);
                } else if (path.startsWith("/api")) {
                    // main.project.update sends its image as a raw body to /api/ as well
                    String header = req.getHeader("X-Wimi-WApi");
                    answer = header != null ? api.handle(new JSONObject(header), body)
                            : api.handle(new JSONObject(new String(body, StandardCharsets.UTF_8)), null);
                } else {
                    resp.sendError(404);
                    return;
                }
                resp.setContentType("application/json; charset=UTF-8");
                resp.getOutputStream().write(answer.toString().getBytes(StandardCharsets.UTF_8));
            } catch (org.json.JSONException e) {
                resp.sendError(400, "bad JSON: " + e.getMessage());
            }
        }

        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            String path = req.getRequestURI();
            try {
                if (path.equals("/files/download.php")) {
                    JSONObject file;
                    byte[] data;
                    synchronized (store) {
                        file = req.getParameter("code") != null ? DocumentApi.shared(store, req.getParameter("code"))
                                : store.downloads.get(req.getParameter("download_token"));
                        data = file == null ? null : store.blobs.get(file.getInt("_blob"));
                    }
                    if (data == null) {
                        resp.sendError(404);
                        return;
                    }
                    String name = file.getString("name");
                    resp.setHeader("Content-Disposition", "attachment; filename=\"" + name.replaceAll("[^\\x20-\\x7e]|\"", "_")
                            + "\"; filename*=UTF-8''" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
                    send(resp, name, data);
                } else if (path.equals("/preview.php")) {
                    Integer user = store.session(cookie(req, "authtoken"));
                    if (user == null) {
                        resp.sendError(403);
                        return;
                    }
                    JSONObject item;
                    byte[] data;
                    synchronized (store) {
                        item = DocumentApi.previewItem(store, req.getParameter("item_type"), req.getParameter("item_id"));
                        data = item == null ? null : DocumentApi.isImage(item.getString("name"))
                                ? store.blobs.get(item.getInt("_blob")) : Store.png(DocumentApi.PREVIEW_PLACEHOLDER);
                    }
                    if (data == null) {
                        resp.sendError(404);
                        return;
                    }
                    send(resp, DocumentApi.isImage(item.getString("name")) ? item.getString("name") : "preview.png", data);
                } else if (path.equals("/ui/custom-image.php")) {
                    byte[] img = null;
                    try {
                        synchronized (store) {
                            img = store.images.get(Integer.parseInt(req.getParameter("id")));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    if (img == null) {
                        resp.sendError(404);
                        return;
                    }
                    send(resp, "image.png", img);
                } else if (path.startsWith("/airtime")) {
                    resp.setContentType("text/html; charset=UTF-8");
                    resp.getWriter().write("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Airtime</title></head>"
                            + "<body><h1>Airtime call</h1><p id=\"room\"></p><script>document.getElementById('room')"
                            + ".textContent = 'Room: ' + (location.hash.split('room=')[1] || '');</script></body></html>");
                } else {
                    resp.sendError(404);
                }
            } catch (org.json.JSONException e) {
                resp.sendError(500, e.getMessage());
            }
        }

        private void send(HttpServletResponse resp, String name, byte[] data) throws IOException {
            String type = URLConnection.guessContentTypeFromName(name);
            resp.setContentType(type != null ? type : "application/octet-stream");
            resp.setContentLength(data.length);
            resp.getOutputStream().write(data);
        }

        private String cookie(HttpServletRequest req, String name) {
            if (req.getCookies() == null) return null;
            for (Cookie c : req.getCookies())
                if (c.getName().equals(name)) return java.net.URLDecoder.decode(c.getValue(), StandardCharsets.UTF_8);
            return null;
        }
    }
}
