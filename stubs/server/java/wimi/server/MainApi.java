// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// auth.*, main.* (session, users, groups, workspaces, search), activity.* and communication.* (§3.1, §3.2, §3.8, §3.9).
package wimi.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static wimi.server.Store.array;
import static wimi.server.Store.ints;
import static wimi.server.Store.list;
import static wimi.server.Store.obj;
import static wimi.server.Store.objects;
import static wimi.server.Store.pub;

class MainApi {
    /** Targets answered without a session. */
    static final Set<String> PUBLIC = Set.of("auth.user.login", "main.account.GetAccountExternalInfo");
    static final List<String> STATUSES = List.of("online", "idle", "away", "busy", "offline");

    static void register(Map<String, Api.Handler> m) {
        m.put("auth.user.login", MainApi::login);
        m.put("auth.doubleauth.initDoubleAuth", MainApi::initDoubleAuth);
        m.put("main.account.GetAccountExternalInfo", c -> obj("account_info", pub(c.s.account)));
        m.put("main.session.load", MainApi::sessionLoad);
        m.put("main.user.setUserStatus", MainApi::setUserStatus);
        m.put("main.user.RegisterFirebaseToken", c -> firebaseToken(c, true));
        m.put("main.user.UnregisterFirebaseToken", c -> firebaseToken(c, false));
        m.put("main.group.batchAddMembers", MainApi::groupAddMembers);
        m.put("main.group.removeMember", MainApi::groupRemoveMember);
        m.put("main.project.create", MainApi::projectCreate);
        m.put("main.project.update", MainApi::projectUpdate);
        m.put("main.project.setUserAuth", MainApi::setUserAuth);
        m.put("main.project.setUserGroupAuth", MainApi::setUserGroupAuth);
        m.put("main.project.removeUsers", MainApi::removeUsers);
        m.put("main.project.removeUserGroups", MainApi::removeUserGroups);
        m.put("main.project.replaceUser", MainApi::replaceUser);
        m.put("main.search.search", MainApi::search);
        m.put("activity.event.getNotifications", MainApi::notifications);
        m.put("activity.event.markItemsHistoryAsRead", MainApi::markRead);
        m.put("activity.event.getUnreadCount", c -> obj("count", unread(c.s, c.uid)));
        m.put("communication.air.addRoomForAccount", c -> room(c, "add"));
        m.put("communication.air.join", c -> room(c, "join"));
        m.put("communication.air.invite", c -> room(c, "invite"));
        m.put("communication.air.decline", c -> room(c, "decline"));
    }

    // ---- auth

    static JSONObject login(Api.Call c) throws Exception {
        Store s = c.s;
        JSONObject user = null;
        String sso = c.data.optString("token");
        if (!sso.isEmpty()) {
            // SSO path: the account by id and a token of an earlier session
            Integer uid = s.session(sso);
            if (uid == null || c.ident.optInt("account_id") != s.accountId()) throw new Api.Fail(102, "invalid_sso_token");
            user = s.user(uid);
        } else {
            JSONObject auth = c.header.optJSONObject("auth");
            String login = auth == null ? "" : auth.optString("login").trim();
            String password = auth == null ? "" : auth.optString("password");
            if (!c.ident.optString("account_name").equalsIgnoreCase(s.account.getString("account_name")))
                throw new Api.Fail(103, "unknown_account");
            if (login.isEmpty() || password.isEmpty()) throw new Api.Fail(100, "missing_credentials");
            for (JSONObject u : s.users.values())
                if (u.optString("email").equalsIgnoreCase(login) && !u.optBoolean("_trashed")) user = u;
            if (user == null || !user.optString("_password").equals(password))
                throw new Api.Fail(101, "wrong_login_or_password");
        }
        c.uid = user.getInt("user_id");
        c.token = s.login(c.uid);
        return obj("user", pub(user), "account", pub(s.account),
                "need_double_authentification", user.optBoolean("_double_auth"));
    }

    /** The second step of a double authentication: completed at once, told on the socket. */
    static JSONObject initDoubleAuth(Api.Call c) throws Exception {
        String sessionId = UUID.randomUUID().toString();
        c.emitOnceConnected("auth.doubleauth.sessionInitialized", c.uid,
                obj("data", obj("session_id", sessionId, "params", obj("dest_authtoken", c.token))));
        return obj("success", true);
    }

    // ---- session and users

    static JSONObject sessionLoad(Api.Call c) throws Exception {
        Store s = c.s;
        JSONArray users = new JSONArray(), projects = new JSONArray(), categories = new JSONArray(),
                groups = new JSONArray(), tags = new JSONArray();
        for (JSONObject u : s.users.values())
            if (!u.optBoolean("_trashed") || c.data.optBoolean("users_trashed")) users.put(pub(u));
        for (JSONObject p : s.projectsOf(c.uid, c.data.optBoolean("all_account_projects")))
            projects.put(s.projectView(p, c.uid));
        for (JSONObject cat : s.categories.values()) categories.put(pub(cat));
        for (JSONObject g : s.groups.values()) groups.put(pub(g));
        for (JSONObject t : s.tags.values()) tags.put(tagView(s, t));
        return obj("account", pub(s.account), "users", users, "projects", projects, "categories", categories,
                "accounts", new JSONArray(), "tags", tags, "user_groups", groups);
    }

    static JSONObject tagView(Store s, JSONObject t) throws JSONException {
        JSONObject v = pub(t);
        int tasks = 0;
        for (JSONObject task : s.tasks.values()) if (ints(task.optJSONArray("tags")).contains(t.getInt("tag_id"))) tasks++;
        v.put("usage_tasks", tasks);
        v.put("usage_docs", 0);
        v.put("usage_total", tasks);
        return v;
    }

    static JSONObject setUserStatus(Api.Call c) throws Exception {
        String status = c.data.optString("status");
        if (!STATUSES.contains(status)) throw new Api.Fail(3, "invalid_status");
        c.s.user(c.uid).put("status", status);
        JSONObject out = obj("user_id", c.uid, "status", status);
        c.emit("main.user.setUserStatus", c.s.users.keySet(), out);
        return out;
    }

    static JSONObject firebaseToken(Api.Call c, boolean add) throws Exception {
        String token = c.data.optString("token");
        if (token.isEmpty()) throw new Api.Fail(3, "missing_token");
        Set<String> mine = c.s.pushTokens.computeIfAbsent(c.uid, k -> new HashSet<>());
        if (add) mine.add(token);
        else mine.remove(token);
        return obj("success", true);
    }

    // ---- groups

    static JSONObject group(Api.Call c) throws Exception {
        JSONObject g = c.s.groups.get(c.id("user_group_id"));
        if (g == null) throw new Api.Fail(404, "group_not_found");
        return g;
    }

    /** A group's members change only for an admin of a workspace that holds the group. */
    static JSONObject adminGroup(Api.Call c) throws Exception {
        JSONObject g = group(c);
        for (JSONObject p : c.s.projects.values())
            if (ints(p.getJSONObject("member_id_list").getJSONArray("user_group_id_list")).contains(g.getInt("user_group_id"))
                    && isWorkspaceAdmin(c, p)) return g;
        throw new Api.Fail(403, "not_workspace_admin");
    }

    static JSONObject groupAddMembers(Api.Call c) throws Exception {
        JSONObject g = adminGroup(c);
        JSONArray added = new JSONArray();
        for (JSONObject member : objects(c.data.optJSONArray("group_member_list"))) {
            int id = member.optInt("member_id");
            if (c.s.user(id) == null) throw new Api.Fail(404, "user_not_found");
            if (!ints(g.getJSONArray("user_id_list")).contains(id)) g.getJSONArray("user_id_list").put(id);
            added.put(obj("member_id", id, "member_type_id", 1));
        }
        return obj("success", true, "user_group", pub(g), "group_member_list", added);
    }

    static JSONObject groupRemoveMember(Api.Call c) throws Exception {
        JSONObject g = adminGroup(c);
        JSONObject member = c.data.optJSONObject("group_member");
        if (member == null || !Store.remove(g.getJSONArray("user_id_list"), member.optInt("member_id")))
            throw new Api.Fail(404, "member_not_found");
        return obj("success", true, "user_group", pub(g), "group_member", obj("member_id", member.optInt("member_id"), "member_type_id", 1));
    }

    // ---- workspaces

    static JSONObject projectCreate(Api.Call c) throws Exception {
        Store s = c.s;
        String name = c.data.optString("project_name").trim();
        if (name.isEmpty()) throw new Api.Fail(3, "missing_project_name");
        int category;
        if (!c.data.optString("new_category_name").trim().isEmpty()) {
            category = s.id();
            s.categories.put(category, obj("category_id", category, "category_name", c.data.getString("new_category_name").trim()));
        } else {
            category = c.data.optInt("category_id");
            if (!s.categories.containsKey(category)) throw new Api.Fail(3, "unknown_category");
        }
        int id = s.id(), chat = s.id();
        JSONObject all = new JSONObject();
        for (String module : Store.MODULES) all.put(module, 1);
        all.put("activity", 1);
        JSONObject owner = obj("documents", 3, "tasks", 3, "calendar", 2, "meetings", 1, "channel", 1, "reporting", 1, "level", 1);
        JSONObject p = obj("project_id", id, "name", name, "category_id", category, "chat_id", chat, "creation_date", Store.now(),
                "owner_user_id", c.uid, "default_module", "tasks", "info", c.data.optString("info"), "trash", false, "archive", false,
                "member_id_list", obj("user_id_list", array(List.of(c.uid)), "user_group_id_list", new JSONArray()),
                "modules", all, "_auth", obj(String.valueOf(c.uid), owner), "_group_auth", new JSONObject(), "_favorites", new JSONArray());
        s.projects.put(id, p);
        s.chats.put(chat, obj("chat_id", chat, "name", "", "project_id", id, "date", Store.now(), "_messages", new JSONArray()));
        if (c.has("clone_project_id")) {
            JSONObject from = c.project(c.id("clone_project_id"));
            if (c.data.optBoolean("clone_tasks")) TaskApi.cloneInto(s, from.getInt("project_id"), id);
            if (c.data.optBoolean("clone_directories") || c.data.optBoolean("clone_files"))
                DocumentApi.cloneInto(s, from.getInt("project_id"), id, c.data.optBoolean("clone_files"));
        }
        c.outIdent.put("project_id", id);
        return obj("project", s.projectView(p, c.uid));
    }

    /** The workspace image, sent as a raw body. */
    static JSONObject projectUpdate(Api.Call c) throws Exception {
        JSONObject p = c.project();
        if (c.upload != null && c.upload.length > 0) {
            int image = c.s.id();
            c.s.images.put(image, c.upload);
            p.put("custom_image_id", image);
        }
        if (c.upload == null && !c.data.optString("name").trim().isEmpty()) p.put("name", c.data.getString("name").trim());
        return obj("project", c.s.projectView(p, c.uid));
    }

    /** The workspace's owner and its users of level > 0 administer it. */
    static boolean isWorkspaceAdmin(Api.Call c, JSONObject p) throws JSONException {
        return p.optInt("owner_user_id") == c.uid || c.s.auth(p, c.uid).optInt("level") > 0;
    }

    /** The workspace of the call, when the caller administers it: only an admin changes its members. */
    static JSONObject adminProject(Api.Call c) throws Exception {
        JSONObject p = c.project();
        if (!isWorkspaceAdmin(c, p)) throw new Api.Fail(403, "not_workspace_admin");
        return p;
    }

    static JSONObject rights(Api.Call c) throws JSONException {
        JSONObject a = new JSONObject();
        for (String module : Store.MODULES) a.put(module, c.data.optInt(module));
        a.put("level", 0);
        return a;
    }

    static JSONObject setUserAuth(Api.Call c) throws Exception {
        JSONObject p = adminProject(c);
        int target = c.id("target_user_id");
        JSONObject user = c.s.user(target);
        if (user == null) throw new Api.Fail(404, "user_not_found");
        JSONArray ids = p.getJSONObject("member_id_list").getJSONArray("user_id_list");
        boolean added = !ints(ids).contains(target);
        if (added) ids.put(target);
        JSONObject a = rights(c);
        p.getJSONObject("_auth").put(String.valueOf(target), a);
        // a member added: type 7 (workspace), subtype 8
        if (added) record(c, p.getInt("project_id"), 7, "project", obj("subtype", 8, "member_id", target, "member_type_id", 1,
                "project_name", p.getString("name")));
        return obj("success", true, "project", c.s.projectView(p, c.uid), "user", pub(user), "project_auth", a);
    }

    static JSONObject setUserGroupAuth(Api.Call c) throws Exception {
        JSONObject p = adminProject(c);
        JSONObject g = group(c);
        JSONArray ids = p.getJSONObject("member_id_list").getJSONArray("user_group_id_list");
        if (!ints(ids).contains(g.getInt("user_group_id"))) ids.put(g.getInt("user_group_id"));
        JSONObject a = rights(c);
        p.getJSONObject("_group_auth").put(String.valueOf(g.getInt("user_group_id")), a);
        return obj("success", true, "project", c.s.projectView(p, c.uid), "user_group", pub(g), "project_auth", a);
    }

    static JSONObject removeUsers(Api.Call c) throws Exception {
        JSONObject p = adminProject(c);
        List<Integer> ids = c.idList("user_id_list");
        for (int id : ids) {
            Store.remove(p.getJSONObject("member_id_list").getJSONArray("user_id_list"), id);
            p.getJSONObject("_auth").remove(String.valueOf(id));
        }
        return obj("success", true, "project_id", p.getInt("project_id"), "user_id_list", array(ids));
    }

    static JSONObject removeUserGroups(Api.Call c) throws Exception {
        JSONObject p = adminProject(c);
        List<Integer> ids = c.idList("user_group_id_list");
        for (int id : ids) {
            Store.remove(p.getJSONObject("member_id_list").getJSONArray("user_group_id_list"), id);
            p.getJSONObject("_group_auth").remove(String.valueOf(id));
        }
        return obj("success", true, "project_id", p.getInt("project_id"), "user_group_id_list", array(ids));
    }

    /** The target user takes the source user's place, rights and task ownerships in the workspace. */
    static JSONObject replaceUser(Api.Call c) throws Exception {
        JSONObject p = adminProject(c);
        int from = c.id("user_source_id"), to = c.id("user_target_id");
        if (c.s.user(to) == null) throw new Api.Fail(404, "user_not_found");
        JSONArray ids = p.getJSONObject("member_id_list").getJSONArray("user_id_list");
        if (!Store.remove(ids, from)) throw new Api.Fail(404, "user_not_member");
        if (!ints(ids).contains(to)) ids.put(to);
        Object rights = p.getJSONObject("_auth").remove(String.valueOf(from));
        if (rights != null) p.getJSONObject("_auth").put(String.valueOf(to), rights);
        for (JSONObject t : c.s.tasks.values())
            if (t.getInt("project_id") == p.getInt("project_id") && Store.remove(t.getJSONArray("owners"), from)
                    && !ints(t.getJSONArray("owners")).contains(to))
                t.getJSONArray("owners").put(to);
        return obj("success", true);
    }

    // ---- search

    static JSONObject search(Api.Call c) throws Exception {
        Store s = c.s;
        String q = c.data.optString("query").toLowerCase(Locale.ROOT).trim();
        String module = c.data.optString("module");
        JSONObject f = c.data.optJSONObject("extra_filters");
        Integer byUser = f != null && !f.optString("user_id").isEmpty() ? Integer.valueOf(f.getString("user_id")) : null;
        List<Integer> inProjects = f != null ? ints(f.optJSONArray("project_id")) : List.of();
        String from = f != null ? f.optString("date_start") : "", to = f != null ? f.optString("date_end") : "";
        Set<String> tagLabels = new HashSet<>();
        for (int i = 0; c.data.optJSONArray("tag_label_list") != null && i < c.data.getJSONArray("tag_label_list").length(); i++)
            tagLabels.add(c.data.getJSONArray("tag_label_list").getString(i).toLowerCase(Locale.ROOT));
        Set<Integer> mine = new HashSet<>();
        for (JSONObject p : s.projectsOf(c.uid, false)) mine.add(p.getInt("project_id"));

        List<JSONObject> docs = new ArrayList<>(), links = new ArrayList<>(), tasks = new ArrayList<>(), events = new ArrayList<>(),
                messages = new ArrayList<>();
        for (JSONObject file : s.files.values()) {
            int p = file.getInt("project_id");
            if (file.optInt("trash") != 0 || !mine.contains(p) || !tagLabels.isEmpty()
                    || !match(q, file.getString("name")) || !keep(byUser, file.optInt("user_id"), inProjects, p, from, to, file.optString("date")))
                continue;
            docs.add(obj("id", file.getInt("file_id"), "project_id", p, "id_file_dir", String.valueOf(file.optInt("dir_id")),
                    "label", file.getString("name"), "name", file.getString("name"), "description", file.optString("info"),
                    "user_id", file.optInt("user_id"), "date", file.optString("date"), "type", "file",
                    "project_name", s.projects.get(p).getString("name")));
        }
        for (JSONObject t : s.tasks.values()) {
            int p = t.getInt("project_id");
            JSONArray tags = new JSONArray();
            Set<String> labels = new HashSet<>();
            for (int id : ints(t.optJSONArray("tags")))
                if (s.tags.containsKey(id)) {
                    tags.put(pub(s.tags.get(id)));
                    labels.add(s.tags.get(id).getString("label").toLowerCase(Locale.ROOT));
                }
            if (!mine.contains(p) || (!tagLabels.isEmpty() && java.util.Collections.disjoint(tagLabels, labels))
                    || !(match(q, t.getString("label")) || match(q, t.optString("description")))
                    || !keep(byUser, t.optInt("creation_user"), inProjects, p, from, to, t.optString("creation_date")))
                continue;
            tasks.add(obj("id", t.getInt("task_id"), "project_id", p, "label", t.getString("label"), "name", t.getString("label"),
                    "description", t.optString("description"), "date", t.optString("creation_date"), "user_id", t.optInt("creation_user"),
                    "tags", tags, "type", "task", "project_name", s.projects.get(p).getString("name")));
        }
        for (JSONObject e : s.events.values()) {
            int p = e.getInt("project_id");
            String date = e.getString("start_date").length() == 10 ? e.getString("start_date") + " 00:00:00" : e.getString("start_date");
            if (!mine.contains(p) || !tagLabels.isEmpty() || !(match(q, e.getString("title")) || match(q, e.optString("description")))
                    || !keep(byUser, e.optInt("user_id"), inProjects, p, from, to, date))
                continue;
            events.add(obj("id", e.getInt("calendar_event_id"), "project_id", p, "label", e.getString("title"), "name", e.getString("title"),
                    "description", e.optString("description"), "date", date, "user_id", e.optInt("user_id"), "type", "event",
                    "project_name", s.projects.get(p).getString("name")));
        }
        for (JSONObject chat : s.chats.values()) {
            if (!s.chatMembers(chat).contains(c.uid) || !tagLabels.isEmpty()) continue;
            int p = chat.optInt("project_id");
            String where = p > 0 && s.projects.containsKey(p) ? s.projects.get(p).getString("name") : s.chatView(chat, c.uid, false).optString("name");
            for (JSONObject m : objects(chat.optJSONArray("_messages"))) {
                if (m.has("deletion_date") || !keep(byUser, m.getInt("user_id"), inProjects, p, from, to, m.getString("date")))
                    continue;
                // the links shared in the workspaces' messages
                JSONArray urls = m.optJSONArray("links");
                for (int i = 0; p > 0 && urls != null && i < urls.length(); i++)
                    if (match(q, urls.getString(i)))
                        links.add(obj("id", m.getInt("message_id"), "project_id", p, "label", urls.getString(i), "name", urls.getString(i),
                                "user_id", m.getInt("user_id"), "date", m.getString("date"), "type", "link", "project_name", where));
                if (!match(q, m.optString("content"))) continue;
                messages.add(obj("id", m.getInt("message_id"), "project_id", p, "content", m.optString("content"),
                        "user_id", m.getInt("user_id"), "date", m.getString("date"), "datetime", m.getString("date"),
                        "edited", m.optBoolean("edited") ? 1 : 0, "name", where, "project_name", where, "type", "message"));
            }
        }
        return obj("results", obj("documents", category("documents", module, docs), "links", category("links", module.equals("documents") ? "links" : module, links),
                "tasks", category("tasks", module, tasks), "calendar", category("calendar", module, events),
                "messages", category("messages", module, messages)));
    }

    private static boolean match(String q, String text) {
        return q.isEmpty() || text.toLowerCase(Locale.ROOT).contains(q);
    }

    private static boolean keep(Integer user, int author, List<Integer> projects, int project, String from, String to, String date) {
        return (user == null || user == author) && (projects.isEmpty() || projects.contains(project))
                && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.substring(0, Math.min(date.length(), to.length())).compareTo(to) <= 0);
    }

    private static JSONObject category(String type, String module, List<JSONObject> hits) throws JSONException {
        List<JSONObject> shown = module.isEmpty() || module.equals(type) ? hits : List.of();
        return obj("type", type, "count", shown.size(), "results", array(shown));
    }

    // ---- activity

    /**
     * Records one activity event (type, evt_<kind> = evt) for each user of a workspace but the one who acted, and tells
     * them on the socket (activity.event.newevent).
     */
    static void record(Api.Call c, int projectId, int type, String kind, JSONObject evt) throws Exception {
        JSONObject p = c.s.projects.get(projectId);
        if (p == null) return;
        evt.put("project_id", projectId);
        List<Integer> to = new ArrayList<>(c.s.members(p));
        to.remove(c.uid);
        for (int u : to) {
            JSONObject a = obj("activity_event_id", c.s.id(), "_to", u, "user_id", c.uid, "date", Store.now(), "type", type,
                    "read", false, "evt_" + kind, new JSONObject(evt.toString()));
            c.s.activity.add(a);
            c.emit("activity.event.newevent", List.of(u), obj("activity_event", pub(a), "count", unread(c.s, u)));
        }
    }

    static int unread(Store s, int user) {
        int n = 0;
        for (JSONObject a : s.activity) if (a.optInt("_to") == user && !a.optBoolean("read")) n++;
        return n;
    }

    static JSONObject notifications(Api.Call c) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject a : c.s.activity) if (a.optInt("_to") == c.uid) mine.add(a);
        mine.sort(Comparator.comparing((JSONObject a) -> a.optString("date")).reversed());
        JSONArray out = new JSONArray();
        for (JSONObject a : mine) out.put(pub(a));
        return obj("activity_events", out);
    }

    static JSONObject markRead(Api.Call c) throws Exception {
        Collection<Integer> ids = c.idList("item_history_id_list");
        for (JSONObject a : c.s.activity)
            if (a.optInt("_to") == c.uid && ids.contains(a.optInt("activity_event_id"))) a.put("read", true);
        JSONObject out = obj("success", true, "item_history_id_list", array(ids), "count", unread(c.s, c.uid));
        c.emit("activity.event.markItemsHistoryAsRead", List.of(c.uid), out);
        return out;
    }

    // ---- Airtime rooms

    static JSONObject room(Api.Call c, String action) throws Exception {
        String name = c.data.optString("room_name");
        if (name.isEmpty()) throw new Api.Fail(3, "missing_room_name");
        JSONObject room = c.s.rooms.get(name);
        if (room == null) {
            if (!action.equals("add") && !action.equals("join")) throw new Api.Fail(404, "room_not_found");
            room = obj("room", name, "owner", c.uid, "_participants", new JSONArray(), "_invited", new JSONArray());
            c.s.rooms.put(name, room);
        }
        JSONArray in = list(room, "_participants"), invited = list(room, "_invited");
        switch (action) {
            case "join":
                Store.remove(invited, c.uid);
                if (!ints(in).contains(c.uid)) in.put(c.uid);
                break;
            case "invite":
                List<Integer> to = new ArrayList<>();
                for (int u : c.idList("user_id_list"))
                    if (c.s.user(u) != null && !ints(invited).contains(u)) {
                        invited.put(u);
                        to.add(u);
                    }
                c.emit("communication.air.invite", to, obj("room", name, "user_id", c.uid, "user_name", c.s.userName(c.uid)));
                break;
            case "decline":
                Store.remove(invited, c.uid);
                break;
            default:
                break;
        }
        return obj("room", name, "success", true);
    }
}
