// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// The in-memory store: seeded from wimi-server-seed.json, every change made by the API goes here.
package wimi.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Store {
    public static final String SEED = "wimi-server-seed.json";
    static final String[] MODULES = {"documents", "tasks", "calendar", "meetings", "channel", "reporting"};

    public final JSONObject account;
    public final TreeMap<Integer, JSONObject> users = new TreeMap<>(), projects = new TreeMap<>(),
            categories = new TreeMap<>(), groups = new TreeMap<>(), tags = new TreeMap<>(), chats = new TreeMap<>(),
            lists = new TreeMap<>(), tasks = new TreeMap<>(), events = new TreeMap<>(), dirs = new TreeMap<>(),
            files = new TreeMap<>(), attachments = new TreeMap<>();
    public final List<JSONObject> activity = new ArrayList<>();
    final Map<Integer, byte[]> blobs = new HashMap<>(), images = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, JSONObject> downloads = new HashMap<>(), rooms = new HashMap<>();
    public final Map<Integer, Set<String>> pushTokens = new HashMap<>();
    private int nextId = 1000;

    /** Reads the seed from the class path, else from stubs/server/resources (or the wimi.server.seed file). */
    public static Store load() throws IOException, JSONException {
        String file = System.getProperty("wimi.server.seed");
        byte[] text;
        InputStream in = file == null ? Store.class.getResourceAsStream("/" + SEED) : null;
        if (in != null) {
            try (InputStream i = in) {
                text = i.readAllBytes();
            }
        } else {
            Path p = Paths.get(file != null ? file : "stubs/server/resources/" + SEED);
            text = Files.readAllBytes(p);
        }
        return new Store(new JSONObject(new String(text, StandardCharsets.UTF_8)));
    }

    public Store(JSONObject seed) throws JSONException {
        seed = (JSONObject) dates(seed);
        account = seed.getJSONObject("account");
        JSONArray images = seed.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++)
            this.images.put(images.getJSONObject(i).getInt("id"), png(images.getJSONObject(i).getString("color")));
        fill(users, seed, "users", "user_id");
        for (JSONObject u : users.values()) {
            if (!u.has("name")) u.put("name", (u.optString("first_name") + " " + u.optString("last_name")).trim());
            if (!u.has("initials")) u.put("initials", initials(u.getString("name")));
        }
        fill(categories, seed, "categories", "category_id");
        fill(groups, seed, "user_groups", "user_group_id");
        fill(tags, seed, "tags", "tag_id");
        fill(projects, seed, "projects", "project_id");
        fill(chats, seed, "chats", "chat_id");
        fill(lists, seed, "task_lists", "task_list_id");
        fill(tasks, seed, "tasks", "task_id");
        fill(events, seed, "events", "calendar_event_id");
        fill(dirs, seed, "dirs", "dir_id");
        fill(files, seed, "files", "file_id");
        for (JSONObject g : groups.values()) g.put("account_id", accountId());
        for (JSONObject t : tags.values()) t.put("wimi_id", accountId());
        for (JSONObject c : chats.values())
            for (JSONObject m : objects(list(c, "_messages"))) {
                list(m, "reactions");
                list(m, "links");
                m.put("edited", m.optBoolean("edited"));
            }
        for (JSONObject t : tasks.values())
            for (String k : new String[]{"owners", "tags", "reminders", "_subtasks", "_comments", "_attachments"}) list(t, k);
        for (JSONObject e : events.values()) {
            list(e, "_comments");
            list(e, "_attachments");
        }
        for (JSONObject f : files.values()) {
            byte[] data = f.has("_color") ? png(f.getString("_color")) : f.optString("_text").getBytes(StandardCharsets.UTF_8);
            f.put("_blob", blob(data));
            f.put("size", data.length);
            f.put("md5", md5(data));
            f.remove("_text");
            f.remove("_color");
        }
        JSONArray act = seed.optJSONArray("activity");
        for (int i = 0; act != null && i < act.length(); i++) {
            JSONObject a = act.getJSONObject(i);
            for (int to : ints(a.getJSONArray("_to"))) {
                JSONObject copy = new JSONObject(a.toString());
                copy.put("_to", to);
                copy.put("activity_event_id", id());
                activity.add(copy);
            }
        }
    }

    private void fill(Map<Integer, JSONObject> map, JSONObject seed, String key, String idKey) throws JSONException {
        JSONArray a = seed.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            map.put(o.getInt(idKey), o);
        }
    }

    /** Replaces "@<n>d" and "@<n>d HH:mm" by dates n days from today (UTC). */
    private static Object dates(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                o.put(k, dates(o.get(k)));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) a.put(i, dates(a.get(i)));
        } else if (v instanceof String) {
            Matcher m = Pattern.compile("@([+-]?\\d+)d(?: (\\d\\d):(\\d\\d))?").matcher((String) v);
            if (m.matches()) {
                long t = (System.currentTimeMillis() / 86400000L + Integer.parseInt(m.group(1))) * 86400000L;
                if (m.group(2) == null) return format("yyyy-MM-dd", new Date(t));
                t += (Integer.parseInt(m.group(2)) * 60L + Integer.parseInt(m.group(3))) * 60000L;
                return format("yyyy-MM-dd HH:mm:ss", new Date(t));
            }
        }
        return v;
    }

    // ---- ids, sessions, blobs

    public synchronized int id() {
        return nextId++;
    }

    public int accountId() {
        return account.optInt("account_id");
    }

    synchronized String login(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    /** The user id of a session token, or null. */
    public synchronized Integer session(String token) {
        return token == null ? null : sessions.get(token);
    }

    int blob(byte[] data) {
        int id = id();
        blobs.put(id, data);
        return id;
    }

    // ---- views and rules

    public JSONObject user(int id) {
        return users.get(id);
    }

    String userName(int id) {
        JSONObject u = users.get(id);
        return u == null ? "" : u.optString("name");
    }

    boolean isAdmin(int userId) {
        JSONObject u = users.get(userId);
        return u != null && u.optInt("role") > 0;
    }

    /** Users of a project: named members and members of its groups. */
    List<Integer> members(JSONObject p) throws JSONException {
        Set<Integer> ids = new LinkedHashSet<>(ints(p.getJSONObject("member_id_list").getJSONArray("user_id_list")));
        for (int g : ints(p.getJSONObject("member_id_list").getJSONArray("user_group_id_list")))
            if (groups.containsKey(g)) ids.addAll(ints(groups.get(g).getJSONArray("user_id_list")));
        return new ArrayList<>(ids);
    }

    boolean isMember(JSONObject p, int userId) throws JSONException {
        return members(p).contains(userId);
    }

    /** A user's rights in a project: own rights, else the best of its groups', else none. */
    JSONObject auth(JSONObject p, int userId) throws JSONException {
        JSONObject own = p.getJSONObject("_auth").optJSONObject(String.valueOf(userId));
        if (own != null) return new JSONObject(own.toString());
        JSONObject best = new JSONObject();
        for (String m : MODULES) best.put(m, 0);
        best.put("level", 0);
        JSONObject ga = p.getJSONObject("_group_auth");
        for (int g : ints(p.getJSONObject("member_id_list").getJSONArray("user_group_id_list"))) {
            JSONObject a = ga.optJSONObject(String.valueOf(g));
            if (a == null || !groups.containsKey(g) || !ints(groups.get(g).getJSONArray("user_id_list")).contains(userId))
                continue;
            for (Iterator<String> it = a.keys(); it.hasNext(); ) {
                String k = it.next();
                best.put(k, Math.max(best.optInt(k), a.getInt(k)));
            }
        }
        return best;
    }

    /** Projects a user sees: its own, and all of them for an account admin. */
    List<JSONObject> projectsOf(int userId, boolean all) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : projects.values())
            if (!p.optBoolean("trash") && (isMember(p, userId) || (all && isAdmin(userId)))) out.add(p);
        return out;
    }

    /** A project as one user sees it (Workspace). */
    JSONObject projectView(JSONObject p, int userId) throws JSONException {
        JSONObject v = pub(p);
        int id = p.getInt("project_id");
        JSONObject cat = categories.get(p.optInt("category_id"));
        v.put("category_name", cat == null ? "" : cat.getString("category_name"));
        v.put("account_id", accountId());
        v.put("company_id", accountId());
        v.put("slug", p.getString("name").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-"));
        v.put("is_favorite", ints(list(p, "_favorites")).contains(userId));
        v.put("belong", isMember(p, userId));
        // every user of the workspace, groups included (Home and the workspace user lists read this one)
        v.put("user_id_list", array(members(p)));
        v.put("auth", auth(p, userId));
        int docs = 0, todo = 0, late = 0, agenda = 0;
        long size = 0;
        for (JSONObject f : files.values())
            if (f.getInt("project_id") == id && f.optInt("trash") == 0) {
                docs++;
                size += f.optLong("size");
            }
        String now = now();
        for (JSONObject t : tasks.values())
            if (t.getInt("project_id") == id && t.optInt("status") < 3) {
                todo++;
                if (!t.optString("due_date").isEmpty() && t.optString("due_date").compareTo(now) < 0) late++;
            }
        for (JSONObject e : events.values()) if (e.getInt("project_id") == id) agenda++;
        v.put("document_size", size);
        v.put("stats", obj("document_count", docs, "reunion_count", 0, "contributor_count", members(p).size(),
                "agenda_count", agenda, "todo_count", todo, "todo_late", late));
        return v;
    }

    /** Who takes part in a chat: its own members, or the users of its workspace. */
    List<Integer> chatMembers(JSONObject chat) throws JSONException {
        JSONObject p = projects.get(chat.optInt("project_id"));
        return p != null ? members(p) : ints(list(chat, "_members"));
    }

    /** A chat as one user sees it (WApiChat); the users are all participants, that user included. */
    JSONObject chatView(JSONObject chat, int userId, boolean withMessages) throws JSONException {
        JSONObject v = pub(chat);
        JSONArray users = new JSONArray();
        for (int u : chatMembers(chat)) users.put(obj("user_id", u));
        v.put("users", users);
        List<JSONObject> msgs = objects(list(chat, "_messages"));
        String last = chat.optString("date");
        int count = 0;
        for (JSONObject m : msgs)
            if (!m.has("deletion_date")) {
                count++;
                last = m.getString("date");
            }
        v.put("last_message_date", last);
        v.put("messages_count", count);
        v.put("new_count", chat.has("_unread") ? chat.getJSONObject("_unread").optInt(String.valueOf(userId)) : 0);
        if (withMessages) {
            JSONArray a = new JSONArray();
            for (JSONObject m : msgs) a.put(pub(m));
            v.put("messages", a);
        }
        return v;
    }

    // ---- JSON helpers

    public static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A deep copy without the server's own keys (those starting with _). */
    public static JSONObject pub(JSONObject o) throws JSONException {
        JSONObject c = new JSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.startsWith("_")) continue;
            Object v = o.get(k);
            c.put(k, v instanceof JSONObject ? pub((JSONObject) v) : v instanceof JSONArray ? pubArray((JSONArray) v) : v);
        }
        return c;
    }

    static JSONArray pubArray(JSONArray a) throws JSONException {
        JSONArray c = new JSONArray();
        for (int i = 0; i < a.length(); i++) {
            Object v = a.get(i);
            c.put(v instanceof JSONObject ? pub((JSONObject) v) : v instanceof JSONArray ? pubArray((JSONArray) v) : v);
        }
        return c;
    }

    /** The array under key, created empty when missing. */
    static JSONArray list(JSONObject o, String key) throws JSONException {
        JSONArray a = o.optJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    static List<Integer> ints(JSONArray a) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optInt(i, Integer.MIN_VALUE) != Integer.MIN_VALUE) out.add(a.optInt(i));
        return out;
    }

    static List<JSONObject> objects(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    static JSONArray array(Collection<?> c) {
        JSONArray a = new JSONArray();
        for (Object o : c) a.put(o);
        return a;
    }

    /** Removes the first value equal to v (as a number or string); true when one was there. */
    static boolean remove(JSONArray a, Object v) {
        for (int i = 0; i < a.length(); i++)
            if (String.valueOf(a.opt(i)).equals(String.valueOf(v))) {
                a.remove(i);
                return true;
            }
        return false;
    }

    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    static String format(String pattern, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    static String initials(String name) {
        StringBuilder b = new StringBuilder();
        for (String w : name.trim().split("\\s+")) if (!w.isEmpty() && b.length() < 2) b.append(Character.toUpperCase(w.charAt(0)));
        return b.toString();
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PNG of one solid colour (placeholder art for seeded images). */
    static byte[] png(String color) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
