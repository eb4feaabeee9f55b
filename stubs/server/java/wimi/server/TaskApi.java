// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// task.* (§3.5): lists, tasks, subtasks, comments, tags, reminders, attachments.
package wimi.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static wimi.server.Store.ints;
import static wimi.server.Store.list;
import static wimi.server.Store.obj;
import static wimi.server.Store.objects;
import static wimi.server.Store.pub;

class TaskApi {
    /** Activity subtypes of a task (TaskEnumSubtype). */
    static final int NEW = 1, COMMENT = 5, UPDATED = 7, IN_PROGRESS = 16, COMPLETED = 17, ACCEPTED = 18, REJECTED = 19;
    static final String[] FIELDS = {"label", "description", "status", "owners", "begin_date", "due_date", "weight", "weight_unit",
            "enable_default_overdue_alert"};

    static void register(Map<String, Api.Handler> m) {
        m.put("task.filter.apply", TaskApi::filter);
        m.put("task.tlist.dashboard", TaskApi::dashboard);
        m.put("task.tlist.create", TaskApi::listCreate);
        m.put("task.tlist.update", TaskApi::listUpdate);
        m.put("task.tlist.delete", TaskApi::listDelete);
        m.put("task.task.create", TaskApi::create);
        m.put("task.task.get", c -> obj("task", object(c.s, task(c))));
        m.put("task.task.update", TaskApi::update);
        m.put("task.task.delete", TaskApi::delete);
        m.put("task.task.move", TaskApi::move);
        m.put("task.task.addComment", TaskApi::addComment);
        m.put("task.task.editComment", c -> comment(c, false));
        m.put("task.task.deleteComment", c -> comment(c, true));
        m.put("task.task.conversationClearUnseen", TaskApi::clearUnseen);
        m.put("task.task.addTag", TaskApi::addTag);
        m.put("task.task.removeTag", c -> removeTag(c, false));
        m.put("task.task.removeTagByLabel", c -> removeTag(c, true));
        m.put("task.task.addReminder", c -> reminder(c, true));
        m.put("task.task.removeReminder", c -> reminder(c, false));
        m.put("task.task.toggleDefaultOverdueAlert", TaskApi::toggleAlert);
        m.put("task.task.addExternalAttachment", TaskApi::addAttachment);
        m.put("task.task.removeExternalAttachment", c -> removeAttachment(c, "_attachments"));
        m.put("task.task.removeWimiAttachment", c -> removeAttachment(c, "document_attachments"));
        m.put("task.subtask.Create", TaskApi::subtaskCreate);
        m.put("task.subtask.ChangeStatus", c -> subtask(c, "status"));
        m.put("task.subtask.Update", c -> subtask(c, "label"));
        m.put("task.subtask.Move", c -> subtask(c, "position"));
        m.put("task.subtask.Delete", c -> subtask(c, null));
    }

    // ---- lookups and views

    static JSONObject taskList(Api.Call c) throws Exception {
        JSONObject p = c.project();
        JSONObject l = c.s.lists.get(c.id("task_list_id"));
        if (l == null || l.getInt("project_id") != p.getInt("project_id")) throw new Api.Fail(404, "task_list_not_found");
        return l;
    }

    static JSONObject task(Api.Call c) throws Exception {
        JSONObject t = c.s.tasks.get(c.id("task_id"));
        if (t == null) throw new Api.Fail(404, "task_not_found");
        c.project(t.getInt("project_id"));
        return t;
    }

    /** Owners, creator and commenters of a task. */
    static Set<Integer> participants(JSONObject t) throws JSONException {
        Set<Integer> s = new LinkedHashSet<>(ints(t.optJSONArray("owners")));
        s.add(t.optInt("creation_user"));
        for (JSONObject cm : objects(t.optJSONArray("_comments"))) s.add(cm.getInt("user_id"));
        return s;
    }

    static JSONObject view(Store s, JSONObject t) throws JSONException {
        JSONObject v = pub(t);
        JSONArray ext = new JSONArray();
        for (int id : ints(t.optJSONArray("_attachments"))) if (s.attachments.containsKey(id)) ext.put(pub(s.attachments.get(id)));
        int comments = 0;
        for (JSONObject cm : objects(t.optJSONArray("_comments"))) if (!cm.optBoolean("deleted")) comments++;
        JSONArray subtasks = subtasks(t);
        v.put("external_attachments", ext);
        list(v, "document_attachments");
        v.put("wimi_attachments", new JSONArray());
        v.put("subTasks", subtasks);
        v.put("nb_docs", ext.length() + v.getJSONArray("document_attachments").length());
        v.put("nb_subtasks", subtasks.length());
        v.put("nb_comments", comments);
        if (!v.has("description")) v.put("description", "");
        if (!v.has("weight_unit") && (v.has("begin_date") || v.has("due_date") || v.has("weight"))) v.put("weight_unit", "d");
        return v;
    }

    static JSONArray subtasks(JSONObject t) throws JSONException {
        List<JSONObject> l = objects(t.optJSONArray("_subtasks"));
        l.sort(Comparator.comparingInt(x -> x.optInt("position")));
        JSONArray a = new JSONArray();
        for (JSONObject x : l) a.put(pub(x));
        return a;
    }

    /** TaskObject: the task with its subtasks, comments and attachments. */
    static JSONObject object(Store s, JSONObject t) throws JSONException {
        JSONObject v = view(s, t);
        JSONArray comments = new JSONArray();
        for (JSONObject cm : objects(t.optJSONArray("_comments"))) comments.put(pub(cm));
        return obj("task", v, "subtasks", v.getJSONArray("subTasks"), "comments", comments,
                "attachments", v.getJSONArray("external_attachments"), "docs", v.getJSONArray("document_attachments"));
    }

    static JSONObject listView(Store s, JSONObject l) throws JSONException {
        JSONObject v = pub(l);
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject t : s.tasks.values()) if (t.optInt("task_list_id") == l.getInt("task_list_id")) tasks.add(t);
        tasks.sort(Comparator.comparingInt(t -> t.optInt("position")));
        JSONArray a = new JSONArray();
        double[] count = new double[6];
        for (JSONObject t : tasks) {
            a.put(view(s, t));
            count[Math.max(0, Math.min(5, t.optInt("status")))]++;
        }
        v.put("tasks", a);
        v.put("total_tasks", (double) tasks.size());
        v.put("not_started_tasks", count[1]);
        v.put("in_progress_tasks", count[2]);
        v.put("finished_tasks", count[3]);
        v.put("rejected_tasks", count[4]);
        v.put("accepted_tasks", count[5]);
        return v;
    }

    static void activity(Api.Call c, JSONObject t, int subtype, Integer owner) throws Exception {
        JSONObject evt = obj("subtype", subtype, "task_id", t.getInt("task_id"), "label", t.getString("label"));
        if (owner != null) evt.put("owner", owner);
        MainApi.record(c, t.getInt("project_id"), 4, "task", evt);
    }

    // ---- filter and lists

    static JSONObject filter(Api.Call c) throws Exception {
        Integer project = c.has("project_id") ? c.project().getInt("project_id") : null;
        List<Integer> statuses = ints(c.data.optJSONArray("statuses")), owners = ints(c.data.optJSONArray("owners")),
                lists = ints(c.data.optJSONArray("lists"));
        String title = c.data.optString("title").toLowerCase();
        JSONArray out = new JSONArray();
        for (JSONObject t : c.s.tasks.values()) {
            JSONObject p = c.s.projects.get(t.getInt("project_id"));
            if ((project != null && t.getInt("project_id") != project) || p == null || !c.s.isMember(p, c.uid)
                    || (!statuses.isEmpty() && !statuses.contains(t.optInt("status")))
                    || (!lists.isEmpty() && !lists.contains(t.optInt("task_list_id")))
                    || (!owners.isEmpty() && java.util.Collections.disjoint(owners, ints(t.optJSONArray("owners"))))
                    || !t.getString("label").toLowerCase().contains(title)
                    || (c.data.optBoolean("late") && (t.optString("due_date").isEmpty() || t.optString("due_date").compareTo(Store.now()) >= 0)))
                continue;
            out.put(view(c.s, t));
        }
        return obj("success", true, "order_by_group", c.data.optBoolean("order_by_group"), "tasks", out);
    }

    static JSONObject dashboard(Api.Call c) throws Exception {
        int project = c.project().getInt("project_id");
        List<JSONObject> lists = new ArrayList<>();
        for (JSONObject l : c.s.lists.values()) if (l.getInt("project_id") == project) lists.add(l);
        lists.sort(Comparator.comparingInt(l -> l.optInt("position")));
        JSONArray out = new JSONArray(), tags = new JSONArray();
        for (JSONObject l : lists) out.put(listView(c.s, l));
        for (JSONObject t : c.s.tags.values())
            if (t.isNull("project_id") || t.optInt("project_id") == project) tags.put(MainApi.tagView(c.s, t));
        return obj("tasks_lists", out, "tags", tags);
    }

    static JSONObject listCreate(Api.Call c) throws Exception {
        int project = c.project().getInt("project_id");
        String label = c.data.optString("label").trim();
        if (label.isEmpty()) throw new Api.Fail(3, "missing_label");
        int n = 0;
        for (JSONObject l : c.s.lists.values()) if (l.getInt("project_id") == project) n++;
        int id = c.s.id();
        JSONObject l = obj("task_list_id", id, "project_id", project, "label", label,
                "color", c.data.has("color") ? c.data.getInt("color") : n % 8 + 1, "position", n);
        c.s.lists.put(id, l);
        return obj("success", true, "list", listView(c.s, l), "oldpos", n, "newpos", n);
    }

    static JSONObject listUpdate(Api.Call c) throws Exception {
        JSONObject l = taskList(c);
        int old = l.optInt("position");
        if (!c.data.optString("label").trim().isEmpty()) l.put("label", c.data.getString("label").trim());
        if (c.data.has("color")) l.put("color", c.data.getInt("color"));
        if (c.data.has("position")) l.put("position", c.data.getInt("position"));
        return obj("success", true, "list", listView(c.s, l), "oldpos", old, "newpos", l.optInt("position"));
    }

    static JSONObject listDelete(Api.Call c) throws Exception {
        JSONObject l = taskList(c);
        JSONObject v = listView(c.s, l);
        int id = l.getInt("task_list_id");
        if (c.data.optBoolean("delete_tasks", true)) c.s.tasks.values().removeIf(t -> t.optInt("task_list_id") == id);
        else if (c.s.tasks.values().stream().anyMatch(t -> t.optInt("task_list_id") == id))
            throw new Api.Fail(3, "task_list_not_empty");
        c.s.lists.remove(id);
        return obj("success", true, "list", v, "oldpos", l.optInt("position"), "newpos", -1);
    }

    static void cloneInto(Store s, int from, int to) throws JSONException {
        for (JSONObject l : new ArrayList<>(s.lists.values())) {
            if (l.getInt("project_id") != from) continue;
            int list = s.id();
            JSONObject copy = new JSONObject(l.toString());
            copy.put("task_list_id", list);
            copy.put("project_id", to);
            s.lists.put(list, copy);
            for (JSONObject t : new ArrayList<>(s.tasks.values())) {
                if (t.optInt("task_list_id") != l.getInt("task_list_id")) continue;
                JSONObject tc = new JSONObject(t.toString());
                int id = s.id();
                tc.put("task_id", id);
                tc.put("task_list_id", list);
                tc.put("project_id", to);
                tc.put("creation_date", Store.now());
                for (String k : new String[]{"_comments", "_attachments", "_unseen"}) tc.remove(k);
                s.tasks.put(id, tc);
            }
        }
    }

    // ---- tasks

    static JSONObject create(Api.Call c) throws Exception {
        JSONObject l = taskList(c);
        String label = c.data.optString("label").trim();
        if (label.isEmpty()) throw new Api.Fail(3, "missing_label");
        int n = 0;
        for (JSONObject t : c.s.tasks.values()) if (t.optInt("task_list_id") == l.getInt("task_list_id")) n++;
        int id = c.s.id();
        JSONArray owners = c.data.optJSONArray("owners") != null ? c.data.getJSONArray("owners") : Store.array(List.of(c.uid));
        JSONObject t = obj("task_id", id, "task_list_id", l.getInt("task_list_id"), "project_id", l.getInt("project_id"),
                "label", label, "description", "", "status", 1, "position", n, "creation_date", Store.now(), "creation_user", c.uid,
                "update_date", Store.now(), "owners", owners, "tags", new JSONArray(), "reminders", new JSONArray(),
                "enable_default_overdue_alert", false, "_subtasks", new JSONArray(), "_comments", new JSONArray(),
                "_attachments", new JSONArray());
        c.s.tasks.put(id, t);
        activity(c, t, NEW, null);
        return obj("success", true, "task", view(c.s, t));
    }

    static JSONObject update(Api.Call c) throws Exception {
        JSONObject t = task(c);
        int oldStatus = t.optInt("status");
        for (String k : FIELDS) {
            if (!c.data.has(k)) continue;
            Object v = c.data.get(k);
            if ("".equals(v) || JSONObject.NULL.equals(v)) t.remove(k);
            else t.put(k, v);
        }
        if (t.optString("label").trim().isEmpty()) throw new Api.Fail(3, "missing_label");
        String now = Store.now();
        t.put("update_date", now);
        int status = t.optInt("status");
        int subtype = UPDATED;
        if (status != oldStatus) {
            if (status == 2) {
                t.put("start_date", now);
                t.put("start_user", String.valueOf(c.uid));
                subtype = IN_PROGRESS;
            } else if (status == 3) {
                t.put("completion_date", now);
                t.put("completion_user", String.valueOf(c.uid));
                subtype = COMPLETED;
            } else if (status == 5) {
                t.put("accepted_date", now);
                t.put("accepted_user", String.valueOf(c.uid));
                subtype = ACCEPTED;
            } else if (status == 4) {
                subtype = REJECTED;
            }
        }
        activity(c, t, subtype, null);
        return obj("success", true, "task", view(c.s, t));
    }

    static JSONObject delete(Api.Call c) throws Exception {
        JSONObject t = task(c);
        JSONObject v = view(c.s, t);
        c.s.tasks.remove(t.getInt("task_id"));
        activity(c, t, 2, null);
        return obj("success", true, "task", v);
    }

    static JSONObject move(Api.Call c) throws Exception {
        JSONObject t = task(c);
        if (c.has("task_list_id")) t.put("task_list_id", taskList(c).getInt("task_list_id"));
        t.put("position", c.data.optInt("position"));
        return obj("success", true, "task", obj("position", t.getInt("position")));
    }

    // ---- comments

    static JSONObject addComment(Api.Call c) throws Exception {
        JSONObject t = task(c);
        String text = c.data.optString("comment").trim();
        if (text.isEmpty()) throw new Api.Fail(3, "empty_comment");
        JSONObject cm = obj("comment_id", c.s.id(), "user_id", c.uid, "text", text, "date", Store.now(), "deleted", false);
        list(t, "_comments").put(cm);
        JSONObject unseen = t.optJSONObject("_unseen");
        if (unseen == null) t.put("_unseen", unseen = new JSONObject());
        List<Integer> others = new ArrayList<>(participants(t));
        others.remove(c.uid);
        for (int u : others) unseen.put(String.valueOf(u), unseen.optInt(String.valueOf(u)) + 1);
        JSONObject out = obj("success", true, "task", view(c.s, t), "comment", pub(cm));
        c.emit("task.task.addComment", others, out);
        activity(c, t, COMMENT, null);
        return out;
    }

    static JSONObject comment(Api.Call c, boolean delete) throws Exception {
        JSONObject t = task(c);
        int id = c.id("comment_id");
        JSONObject cm = null;
        for (JSONObject x : objects(t.optJSONArray("_comments"))) if (x.getInt("comment_id") == id) cm = x;
        if (cm == null || cm.optBoolean("deleted")) throw new Api.Fail(404, "comment_not_found");
        if (cm.getInt("user_id") != c.uid) throw new Api.Fail(403, "not_author");
        if (delete) cm.put("deleted", true);
        else {
            String text = c.data.optString("comment").trim();
            if (text.isEmpty()) throw new Api.Fail(3, "empty_comment");
            cm.put("text", text);
            cm.put("edited", true);
        }
        return obj("success", true, "task", view(c.s, t), "comment", pub(cm));
    }

    static JSONObject clearUnseen(Api.Call c) throws Exception {
        JSONObject t = task(c);
        if (t.optJSONObject("_unseen") != null) t.getJSONObject("_unseen").remove(String.valueOf(c.uid));
        return obj("success", true);
    }

    // ---- tags, reminders, attachments, subtasks

    static JSONObject addTag(Api.Call c) throws Exception {
        JSONObject t = task(c);
        String label = c.ident.optString("label").trim();
        if (label.isEmpty()) throw new Api.Fail(3, "missing_label");
        JSONObject tag = null;
        for (JSONObject x : c.s.tags.values())
            if (x.getString("label").equalsIgnoreCase(label) && (x.isNull("project_id") || x.optInt("project_id") == t.getInt("project_id")))
                tag = x;
        if (tag == null) {
            int id = c.s.id();
            tag = obj("tag_id", id, "label", label, "wimi_id", c.s.accountId(), "project_id", t.getInt("project_id"),
                    "color", c.s.tags.size() % 8 + 1);
            c.s.tags.put(id, tag);
        }
        if (!ints(t.getJSONArray("tags")).contains(tag.getInt("tag_id"))) t.getJSONArray("tags").put(tag.getInt("tag_id"));
        return obj("success", true, "tag", MainApi.tagView(c.s, tag), "task", view(c.s, t));
    }

    static JSONObject removeTag(Api.Call c, boolean byLabel) throws Exception {
        JSONObject t = task(c);
        JSONObject tag = null;
        for (int id : ints(t.getJSONArray("tags"))) {
            JSONObject x = c.s.tags.get(id);
            if (x != null && (byLabel ? x.getString("label").equalsIgnoreCase(c.ident.optString("label")) : c.has("tag_id") && id == c.ident.getInt("tag_id")))
                tag = x;
        }
        if (tag == null) throw new Api.Fail(404, "tag_not_found");
        Store.remove(t.getJSONArray("tags"), tag.getInt("tag_id"));
        return obj("success", true, "tag", MainApi.tagView(c.s, tag), "task", view(c.s, t));
    }

    static JSONObject reminder(Api.Call c, boolean add) throws Exception {
        JSONObject t = task(c);
        JSONObject r = c.data.optJSONObject("reminder");
        if (r == null) throw new Api.Fail(3, "missing_reminder");
        JSONObject clean = obj("value", r.optInt("value"), "unit", r.optString("unit", "d"), "date_label", r.optInt("date_label"));
        JSONArray all = list(t, "reminders");
        if (add) {
            if (clean.getInt("value") == -1) t.put("enable_default_overdue_alert", true);
            else all.put(clean);
        } else if (clean.getInt("value") == -1) {
            t.put("enable_default_overdue_alert", false);
        } else {
            int found = -1;
            for (int i = 0; i < all.length(); i++) {
                JSONObject x = all.getJSONObject(i);
                if (x.optInt("value") == clean.getInt("value") && x.optString("unit").equals(clean.getString("unit"))
                        && x.optInt("date_label") == clean.getInt("date_label")) found = i;
            }
            if (found >= 0) all.remove(found);
        }
        return obj("task", object(c.s, t));
    }

    static JSONObject toggleAlert(Api.Call c) throws Exception {
        JSONObject t = task(c);
        t.put("enable_default_overdue_alert", c.data.optBoolean("enable"));
        return obj("success", true, "task", view(c.s, t));
    }

    static JSONObject addAttachment(Api.Call c) throws Exception {
        JSONObject t = task(c);
        JSONObject a = ChatApi.attachment(c);
        list(t, "_attachments").put(a.getInt("attachment_id"));
        return obj("success", true, "user_id", c.uid, "attachment", pub(a), "task", view(c.s, t));
    }

    static JSONObject removeAttachment(Api.Call c, String key) throws Exception {
        JSONObject t = task(c);
        int id = c.id("attachment_id");
        JSONArray a = list(t, key);
        boolean found = key.equals("_attachments") ? Store.remove(a, id) : false;
        for (int i = 0; !found && i < a.length(); i++)
            if (a.getJSONObject(i).optInt("attachment_id") == id) {
                a.remove(i);
                found = true;
            }
        if (!found) throw new Api.Fail(404, "attachment_not_found");
        return obj("success", true, "attachment_id", id, "task", view(c.s, t));
    }

    static JSONObject subtaskCreate(Api.Call c) throws Exception {
        JSONObject t = task(c);
        String label = c.data.optString("label").trim();
        if (label.isEmpty()) throw new Api.Fail(3, "missing_label");
        JSONArray all = list(t, "_subtasks");
        JSONObject st = obj("subtask_id", c.s.id(), "label", label, "status", false, "position", all.length(),
                "owner_id", String.valueOf(c.uid));
        all.put(st);
        return obj("task", view(c.s, t), "subtask", pub(st));
    }

    /** Changes one field of a subtask (status, label, position), or deletes it when field is null. */
    static JSONObject subtask(Api.Call c, String field) throws Exception {
        JSONObject t = task(c);
        int id = c.id("subtask_id");
        JSONArray all = list(t, "_subtasks");
        for (int i = 0; i < all.length(); i++) {
            JSONObject st = all.getJSONObject(i);
            if (st.getInt("subtask_id") != id) continue;
            if (field == null) all.remove(i);
            else if (field.equals("status")) {
                st.put("status", c.data.optBoolean("status"));
                if (st.getBoolean("status")) {
                    st.put("completion_date", Store.now());
                    st.put("completion_user", c.uid);
                } else {
                    st.remove("completion_date");
                    st.remove("completion_user");
                }
            } else if (field.equals("label")) {
                if (c.data.optString("label").trim().isEmpty()) throw new Api.Fail(3, "missing_label");
                st.put("label", c.data.getString("label").trim());
            } else st.put("position", c.data.optInt("position"));
            return obj("task", view(c.s, t), "subtask", pub(st));
        }
        throw new Api.Fail(404, "subtask_not_found");
    }
}
