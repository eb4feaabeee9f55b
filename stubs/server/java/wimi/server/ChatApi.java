// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// chat.* and comment.* (§3.3, §3.4) with the socket emits of §4.4.
package wimi.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static wimi.server.Store.ints;
import static wimi.server.Store.list;
import static wimi.server.Store.obj;
import static wimi.server.Store.objects;
import static wimi.server.Store.pub;

/**
 * Serves chat requests over chats in the store, each holding a _messages array and an optional
 * _unread map of per-user counts keyed by user id string, with members taken from the store's
 * chatMembers. chat() resolves the chat from the identification and rejects a caller who is not a
 * member. Handlers that act on one chat go through it, and edits and deletes also go through
 * own(), which rejects messages that already carry a deletion date. add() appends a message,
 * collects its http/https links and raises the unread count of each other member. Changes are
 * pushed to members through c.emit, and a deleted message is only stamped, so it stays in the
 * list.
 */
class ChatApi {
    static final int PAGE = 30;
    private static final Pattern LINK = Pattern.compile("https?://\\S+");

    static void register(Map<String, Api.Handler> m) {
        m.put("chat.chat.getList", ChatApi::getList);
        m.put("chat.chat.loadMessages", ChatApi::loadMessages);
        m.put("chat.chat.getChat", c -> obj("success", true, "chat_id", chat(c).getInt("chat_id"),
                "chat", c.s.chatView(chat(c), c.uid, true)));
        m.put("chat.chat.postMessage", ChatApi::postMessage);
        m.put("chat.chat.editMessage", ChatApi::editMessage);
        m.put("chat.chat.deleteMessage", ChatApi::deleteMessage);
        m.put("chat.chat.clearUnseen", ChatApi::clearUnseen);
        m.put("chat.chat.create", ChatApi::create);
        m.put("chat.chat.createChannel", ChatApi::createChannel);
        m.put("chat.chat.addAttachment", ChatApi::addAttachment);
        m.put("chat.message.addMessageReaction", c -> reaction(c, true));
        m.put("chat.message.deleteMessageReaction", c -> reaction(c, false));
        m.put("comment.comment.getUserCommentedItems", ChatApi::commentedItems);
    }

    /** The chat of identification.chat_id; the caller must take part in it. */
    static JSONObject chat(Api.Call c) throws Exception {
        JSONObject chat = c.s.chats.get(c.id("chat_id"));
        if (chat == null) throw new Api.Fail(404, "chat_not_found");
        if (!c.s.chatMembers(chat).contains(c.uid)) throw new Api.Fail(403, "forbidden");
        if (chat.optInt("project_id") > 0) c.outIdent.put("project_id", chat.getInt("project_id"));
        return chat;
    }

    static JSONObject message(Api.Call c, JSONObject chat) throws Exception {
        int id = c.id("message_id");
        for (JSONObject m : objects(chat.getJSONArray("_messages"))) if (m.getInt("message_id") == id) return m;
        throw new Api.Fail(404, "message_not_found");
    }

    static List<Integer> others(Api.Call c, JSONObject chat) throws Exception {
        List<Integer> l = new ArrayList<>(c.s.chatMembers(chat));
        l.remove(c.uid);
        return l;
    }

    static JSONObject getList(Api.Call c) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject chat : c.s.chats.values()) {
            JSONObject p = c.s.projects.get(chat.optInt("project_id"));
            if (c.s.chatMembers(chat).contains(c.uid) && (p == null || !p.optBoolean("trash")))
                out.add(c.s.chatView(chat, c.uid, false));
        }
        out.sort(Comparator.comparing((JSONObject v) -> v.optString("last_message_date")).reversed());
        return obj("success", true, "chats", Store.array(out));
    }

    /** The latest messages, or those older than identification.message_id (oldest first). */
    static JSONObject loadMessages(Api.Call c) throws Exception {
        JSONObject chat = chat(c);
        int before = c.has("message_id") ? c.ident.getInt("message_id") : 0;
        List<JSONObject> msgs = new ArrayList<>();
        for (JSONObject m : objects(chat.getJSONArray("_messages")))
            if (before == 0 || m.getInt("message_id") < before) msgs.add(pub(m));
        return obj("success", true, "chat_id", chat.getInt("chat_id"),
                "messages", Store.array(msgs.subList(Math.max(0, msgs.size() - PAGE), msgs.size())));
    }

    /** Adds a message to a chat; every other participant gets one more unread. */
    static JSONObject add(Api.Call c, JSONObject chat, String content) throws Exception {
        JSONArray links = new JSONArray();
        for (Matcher m = LINK.matcher(content); m.find(); ) links.put(m.group());
        JSONObject msg = obj("message_id", c.s.id(), "user_id", c.uid, "date", Store.now(), "content", content,
                "edited", false, "reactions", new JSONArray(), "links", links);
        chat.getJSONArray("_messages").put(msg);
        JSONObject unread = chat.optJSONObject("_unread");
        if (unread == null) chat.put("_unread", unread = new JSONObject());
        for (int u : others(c, chat)) unread.put(String.valueOf(u), unread.optInt(String.valueOf(u)) + 1);
        return msg;
    }

    static JSONObject postMessage(Api.Call c) throws Exception {
        JSONObject chat = chat(c);
        String text = c.data.optString("message");
        if (text.trim().isEmpty()) throw new Api.Fail(3, "empty_message");
        JSONObject msg = add(c, chat, text);
        if (c.data.optJSONObject("integration_attachment") != null)
            msg.put("integration_attachment", c.data.getJSONObject("integration_attachment"));
        JSONObject out = obj("success", true, "chat_id", chat.getInt("chat_id"), "message", pub(msg));
        c.emit("chat.chat.postMessage", others(c, chat), out);
        return out;
    }

    static JSONObject own(Api.Call c, JSONObject chat) throws Exception {
        JSONObject msg = message(c, chat);
        if (msg.getInt("user_id") != c.uid) throw new Api.Fail(403, "not_author");
        if (msg.has("deletion_date")) throw new Api.Fail(404, "message_deleted");
        return msg;
    }

    static JSONObject editMessage(Api.Call c) throws Exception {
        JSONObject chat = chat(c);
        JSONObject msg = own(c, chat);
        String text = c.data.optString("message");
        if (text.trim().isEmpty()) throw new Api.Fail(3, "empty_message");
        msg.put("content", text);
        msg.put("edited", true);
        JSONObject out = obj("success", true, "chat_id", chat.getInt("chat_id"), "message", pub(msg));
        c.emit("chat.chat.editMessage", others(c, chat), out);
        return out;
    }

    static JSONObject deleteMessage(Api.Call c) throws Exception {
        JSONObject chat = chat(c);
        JSONObject msg = own(c, chat);
        msg.put("deletion_date", Store.now());
        msg.put("deletion_user", String.valueOf(c.uid));
        JSONObject out = obj("success", true, "chat_id", chat.getInt("chat_id"), "message", pub(msg));
        c.emit("chat.chat.deleteMessage", others(c, chat), out);
        return out;
    }

    static JSONObject clearUnseen(Api.Call c) throws Exception {
        if (!c.has("chat_id")) return obj("success", true);
        JSONObject chat = chat(c);
        if (chat.optJSONObject("_unread") != null) chat.getJSONObject("_unread").remove(String.valueOf(c.uid));
        JSONObject out = obj("success", true, "chat_id", chat.getInt("chat_id"), "user_id", c.uid);
        c.emit("chat.chat.clearUnseen", List.of(c.uid), out);
        return out;
    }

    /** A chat with the given users (the caller included); an existing chat with the same people is reused. */
    static JSONObject create(Api.Call c) throws Exception {
        HashSet<Integer> people = new HashSet<>(ints(c.data.optJSONArray("users")));
        people.add(c.uid);
        for (int u : people) if (c.s.user(u) == null) throw new Api.Fail(404, "user_not_found");
        if (people.size() < 2) throw new Api.Fail(3, "no_users");
        for (JSONObject chat : c.s.chats.values())
            if (chat.optInt("project_id") == 0 && new HashSet<>(ints(chat.optJSONArray("_members"))).equals(people))
                return obj("success", true, "chat_id", chat.getInt("chat_id"));
        int id = c.s.id();
        c.s.chats.put(id, obj("chat_id", id, "name", "", "project_id", 0, "date", Store.now(),
                "_members", Store.array(people), "_messages", new JSONArray()));
        return obj("success", true, "chat_id", id);
    }

    /** The channel of a workspace, made when it has none. */
    static JSONObject createChannel(Api.Call c) throws Exception {
        JSONObject p = c.project();
        JSONObject chat = c.s.chats.get(p.optInt("chat_id"));
        if (chat == null) {
            int id = c.s.id();
            c.s.chats.put(id, obj("chat_id", id, "name", "", "project_id", p.getInt("project_id"), "date", Store.now(),
                    "_messages", new JSONArray()));
            p.put("chat_id", id);
        }
        return obj("success", true, "chat_id", p.getInt("chat_id"));
    }

    /** Stores an uploaded file as an attachment (chat, task and event attachments). */
    static JSONObject attachment(Api.Call c) throws Exception {
        String name = c.data.optString("name");
        if (name.isEmpty() || c.upload == null) throw new Api.Fail(3, "missing_file");
        int id = c.s.id();
        JSONObject a = obj("attachment_id", id, "name", name, "extension", Store.extension(name), "size", c.upload.length,
                "date", Store.now(), "user_id", c.uid, "md5", Store.md5(c.upload),
                "file_timestamp", String.valueOf(System.currentTimeMillis() / 1000), "_blob", c.s.blob(c.upload));
        c.s.attachments.put(id, a);
        return a;
    }

    static JSONObject addAttachment(Api.Call c) throws Exception {
        JSONObject chat = chat(c);
        JSONObject a = attachment(c);
        JSONObject msg = add(c, chat, "");
        msg.put("attachment_id", a.getInt("attachment_id"));
        msg.put("attachment", pub(a));
        JSONObject out = obj("success", true, "chat_id", chat.getInt("chat_id"), "message", pub(msg));
        c.emit("chat.chat.addAttachment", c.s.chatMembers(chat), out);
        return out;
    }

    static JSONObject reaction(Api.Call c, boolean add) throws Exception {
        JSONObject chat = chat(c);
        JSONObject msg = message(c, chat);
        String code = c.data.optString("reaction");
        if (code.isEmpty()) throw new Api.Fail(3, "missing_reaction");
        JSONArray reactions = list(msg, "reactions");
        JSONObject r = null;
        for (JSONObject x : objects(reactions)) if (x.getString("code").equals(code)) r = x;
        if (add) {
            if (r == null) reactions.put(r = obj("code", code, "user_id_list", new JSONArray()));
            if (!ints(r.getJSONArray("user_id_list")).contains(c.uid)) r.getJSONArray("user_id_list").put(c.uid);
        } else {
            if (r == null || !Store.remove(r.getJSONArray("user_id_list"), c.uid)) throw new Api.Fail(404, "reaction_not_found");
            if (r.getJSONArray("user_id_list").length() == 0) Store.remove(reactions, r);
        }
        JSONObject out = obj("success", true, "chat_id", chat.getInt("chat_id"), "message_id", msg.getInt("message_id"),
                "reaction", code, "user_id", c.uid);
        c.emit(add ? "chat.message.addMessageReaction" : "chat.message.deleteMessageReaction", c.s.chatMembers(chat), out);
        return out;
    }

    /** Task conversations the user takes part in (item_type_id 4). */
    static JSONObject commentedItems(Api.Call c) throws Exception {
        JSONArray items = new JSONArray();
        for (JSONObject t : c.s.tasks.values()) {
            JSONArray comments = t.optJSONArray("_comments");
            JSONObject p = c.s.projects.get(t.getInt("project_id"));
            if (comments == null || comments.length() == 0 || p == null || !c.s.isMember(p, c.uid)
                    || !TaskApi.participants(t).contains(c.uid))
                continue;
            JSONObject unseen = t.optJSONObject("_unseen");
            items.put(obj("item_type_id", 4, "item_id", t.getInt("task_id"), "name", t.getString("label"),
                    "comment_date", comments.getJSONObject(comments.length() - 1).getString("date"),
                    "new_count", unseen == null ? 0 : unseen.optInt(String.valueOf(c.uid)), "project_id", t.getInt("project_id")));
        }
        return obj("items", items);
    }
}
