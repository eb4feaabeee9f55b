// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// The JSON API: envelope, session check and dispatch on header.target (§2); the handlers live in the *Api classes.
package wimi.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static wimi.server.Store.obj;

public class Api {
    interface Handler {
        JSONObject handle(Call c) throws Exception;
    }

    /** An answer with body.error {detail_id, detail_str}. */
    static class Fail extends Exception {
        final int id;

        Fail(int id, String str) {
            super(str);
            this.id = id;
        }
    }

    /** One request: its header, identification and body.data, the caller and an optional raw upload. */
    static class Call {
        final Store s;
        final Sockets sockets;
        final String target;
        final JSONObject header, ident, data;
        final byte[] upload;
        Integer uid;
        String token;
        /** Added to the answer's header.identification (and to the emits' one). */
        final JSONObject outIdent = new JSONObject();

        Call(Store s, Sockets sockets, JSONObject envelope, byte[] upload) throws JSONException {
            this.s = s;
            this.sockets = sockets;
            this.upload = upload;
            header = envelope.optJSONObject("header") != null ? envelope.getJSONObject("header") : new JSONObject();
            target = header.optString("target");
            ident = header.optJSONObject("identification") != null ? header.getJSONObject("identification") : new JSONObject();
            JSONObject body = envelope.optJSONObject("body");
            data = body != null && body.optJSONObject("data") != null ? body.getJSONObject("data") : new JSONObject();
        }

        /** An identification id; fails when it is missing. */
        int id(String key) throws Fail {
            if (!has(key)) throw new Fail(3, "missing_" + key);
            return ident.optInt(key);
        }

        boolean has(String key) {
            return !ident.isNull(key) && ident.optInt(key, Integer.MIN_VALUE) != Integer.MIN_VALUE;
        }

        List<Integer> idList(String key) {
            return Store.ints(ident.optJSONArray(key));
        }

        /** The project named by identification.project_id; the caller must see it. */
        JSONObject project() throws Exception {
            return project(id("project_id"));
        }

        JSONObject project(int id) throws Exception {
            JSONObject p = s.projects.get(id);
            if (p == null) throw new Fail(404, "project_not_found");
            if (!s.isMember(p, uid) && !s.isAdmin(uid)) throw new Fail(403, "forbidden");
            outIdent.put("project_id", id);
            return p;
        }

        /** Sends a generic event shaped like this call's answer to the given users. */
        void emit(String event, Iterable<Integer> users, JSONObject body) throws JSONException {
            JSONObject ident = new JSONObject(outIdent.toString());
            ident.put("account_id", s.accountId());
            JSONObject payload = obj("event", event, "data", obj("header", obj("identification", ident),
                    "body", obj("data", body)));
            for (int u : users) sockets.emit(u, payload);
        }

        /** emit to one user, and to the sockets of this call's token that connect later (a session that has just logged in). */
        void emitOnceConnected(String event, int user, JSONObject body) throws JSONException {
            JSONObject ident = new JSONObject(outIdent.toString());
            ident.put("account_id", s.accountId());
            sockets.emitOnceConnected(user, token, obj("event", event, "data", obj("header", obj("identification", ident),
                    "body", obj("data", body))));
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Store store;
    private final Sockets sockets;

    Api(Store store, Sockets sockets) {
        this.store = store;
        this.sockets = sockets;
        MainApi.register(handlers);
        ChatApi.register(handlers);
        TaskApi.register(handlers);
        CalendarApi.register(handlers);
        DocumentApi.register(handlers);
    }

    /** Answers one envelope (a raw upload's bytes when it came to /api.files/). */
    JSONObject handle(JSONObject envelope, byte[] upload) throws JSONException {
        Call c = new Call(store, sockets, envelope, upload);
        JSONObject body = new JSONObject();
        try {
            Handler h = handlers.get(c.target);
            if (h == null) throw new Fail(1, "unknown_target");
            if (!MainApi.PUBLIC.contains(c.target)) {
                c.uid = store.session(c.header.optString("token", null));
                if (c.uid == null) throw new Fail(401, "invalid_token");
                c.token = c.header.getString("token");
            }
            synchronized (store) {
                body.put("data", h.handle(c));
            }
        } catch (Fail f) {
            body.put("error", obj("detail_id", f.id, "detail_str", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            body.put("error", obj("detail_id", 500, "detail_str", String.valueOf(e)));
        }
        JSONObject ident = new JSONObject(c.outIdent.toString());
        ident.put("account_id", store.accountId());
        ident.put("account_name", store.account.optString("account_name"));
        if (c.uid != null) ident.put("user_id", c.uid);
        JSONObject header = obj("target", c.target, "identification", ident);
        if (c.token != null) header.put("token", c.token);
        return obj("header", header, "body", body);
    }
}
