// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// Socket.IO at /ws/socket.io/ (Engine.IO 3): a socket joins its user by the authtoken of the handshake (§4.1)
// and receives "generic" events (§4.2).
package wimi.server;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.WebSocketListener;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Sockets {
    /** The handshake's query, set around each Engine.IO request so that the connection event can read it. */
    private static final ThreadLocal<String> HANDSHAKE_QUERY = new ThreadLocal<>();

    final EngineIoServer engineIo = new EngineIoServer();
    private final Map<Integer, List<SocketIoSocket>> byUser = new ConcurrentHashMap<>();
    /** The "session initialised" event of each token that passed double authentication, for its sockets to come. */
    private final Map<String, JSONObject> initialised = new ConcurrentHashMap<>();
    private final Store store;

    Sockets(Store store) {
        this.store = store;
        new SocketIoServer(engineIo).namespace("/").on("connection", args -> {
            SocketIoSocket socket = (SocketIoSocket) args[0];
            String token = queryParam(HANDSHAKE_QUERY.get(), "authtoken");
            Integer user = store.session(token);
            if (user == null) {
                socket.disconnect(true);
                return;
            }
            List<SocketIoSocket> mine = byUser.computeIfAbsent(user, k -> new CopyOnWriteArrayList<>());
            mine.add(socket);
            socket.on("disconnect", a -> mine.remove(socket));
            // a socket that still waits for double authentication hears that its session was initialised,
            // sent once the connection is set up, not from within its own event
            JSONObject held = "true".equals(queryParam(HANDSHAKE_QUERY.get(), "doubleAuthNeeded"))
                    ? initialised.get(token) : null;
            if (held != null) new Thread(() -> {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                socket.send("generic", held);
            }).start();
        });
    }

    /** Pushes {event, data} as a "generic" event to every socket of a user. */
    public void emit(int userId, JSONObject payload) {
        for (SocketIoSocket s : byUser.getOrDefault(userId, List.of())) s.send("generic", payload);
    }

    /** Like emit, and sent again to each socket of the token that connects still waiting for double authentication. */
    public void emitOnceConnected(int userId, String token, JSONObject payload) {
        initialised.put(token, payload);
        emit(userId, payload);
    }

    public int count(int userId) {
        return byUser.getOrDefault(userId, List.of()).size();
    }

    void disconnectAll() {
        for (List<SocketIoSocket> l : byUser.values())
            for (SocketIoSocket s : new ArrayList<>(l)) s.disconnect(true);
        byUser.clear();
    }

    static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name))
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Polling transport (and the handshake). */
    HttpServlet servlet() {
        return new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                HANDSHAKE_QUERY.set(req.getQueryString());
                try {
                    engineIo.handleRequest(req, resp);
                } finally {
                    HANDSHAKE_QUERY.remove();
                }
            }
        };
    }

    /** Websocket transport: Engine.IO's Jetty handler, with the token set around its connect. */
    WebSocketListener webSocket() {
        JettyWebSocketHandler h = new JettyWebSocketHandler(engineIo);
        return new WebSocketListener() {
            @Override
            public void onWebSocketConnect(Session session) {
                HANDSHAKE_QUERY.set(session.getUpgradeRequest().getQueryString());
                try {
                    h.onWebSocketConnect(session);
                } finally {
                    HANDSHAKE_QUERY.remove();
                }
            }

            @Override
            public void onWebSocketText(String message) {
                h.onWebSocketText(message);
            }

            @Override
            public void onWebSocketBinary(byte[] payload, int offset, int len) {
                h.onWebSocketBinary(payload, offset, len);
            }

            @Override
            public void onWebSocketClose(int code, String reason) {
                h.onWebSocketClose(code, reason);
            }

            @Override
            public void onWebSocketError(Throwable cause) {
                h.onWebSocketError(cause);
            }
        };
    }
}
