// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// calendar.* (§3.6): events of a workspace (tasks with a due date shown beside them), comments, attachments.
package wimi.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static wimi.server.Store.ints;
import static wimi.server.Store.list;
import static wimi.server.Store.obj;
import static wimi.server.Store.objects;
import static wimi.server.Store.pub;

/**
 * Handles calendar requests, registered by method name in the map given to register, over events
 * stored as JSON objects in the store's events map. event() resolves the event from the
 * identification and gives 404 for an event of another workspace; save and remove also require a
 * calendar auth level of at least 2. GetList merges stored events that overlap the requested range
 * with tasks whose due date falls in it, which are shown as read-only all-day items. save edits a
 * copy of the event and stores it only after the title and date checks pass, then records an
 * activity.
 */
class CalendarApi {
    static final String[] FIELDS = {"title", "description", "location", "start_date", "end_date", "is_public", "timezone",
            "users", "all_day", "color_id", "reminders"};

    static void register(Map<String, Api.Handler> m) {
        m.put("calendar.event.GetList", CalendarApi::getList);
        m.put("calendar.event.Get", c -> obj("event", view(c, event(c))));
        m.put("calendar.event.create", c -> save(c, null));
        m.put("calendar.event.update", c -> save(c, event(c)));
        m.put("calendar.event.remove", CalendarApi::remove);
        m.put("calendar.event.getComments", CalendarApi::comments);
        m.put("calendar.event.addComment", CalendarApi::addComment);
        m.put("calendar.event.getAttachmentList", CalendarApi::attachments);
        m.put("calendar.event.addExternalAttachment", CalendarApi::addAttachment);
    }

    static JSONObject event(Api.Call c) throws Exception {
        JSONObject p = c.project();
        JSONObject e = c.s.events.get(c.id("calendar_event_id"));
        if (e == null || e.getInt("project_id") != p.getInt("project_id")) throw new Api.Fail(404, "event_not_found");
        return e;
    }

    static boolean mayWrite(Api.Call c, JSONObject p) throws JSONException {
        return c.s.auth(p, c.uid).optInt("calendar") >= 2;
    }

    static JSONObject view(Api.Call c, JSONObject e) throws JSONException {
        JSONObject v = pub(e);
        v.put("isEvent", true);
        v.put("isTask", false);
        v.put("isMeeting", false);
        v.put("deleted", false);
        v.put("viewable", true);
        v.put("editable", mayWrite(c, c.s.projects.get(e.getInt("project_id"))));
        int comments = 0;
        for (JSONObject cm : objects(e.optJSONArray("_comments"))) if (!cm.optBoolean("deleted")) comments++;
        v.put("nb_comments", comments);
        v.put("nb_attachments", list(e, "_attachments").length());
        if (!v.has("reminders")) v.put("reminders", new JSONArray());
        if (!v.has("color_id")) v.put("color_id", 1);
        return v;
    }

    static JSONObject getList(Api.Call c) throws Exception {
        JSONObject p = c.project();
        int project = p.getInt("project_id");
        String from = c.data.optString("start_date"), to = c.data.optString("end_date");
        List<Integer> filters = ints(c.data.optJSONArray("filters"));
        JSONArray out = new JSONArray();
        if (filters.isEmpty() || filters.contains(1))
            for (JSONObject e : c.s.events.values())
                if (e.getInt("project_id") == project && overlaps(e.getString("start_date"), e.getString("end_date"), from, to))
                    out.put(view(c, e));
        if (filters.isEmpty() || filters.contains(2))
            for (JSONObject t : c.s.tasks.values()) {
                String due = t.optString("due_date");
                if (t.getInt("project_id") != project || due.isEmpty() || !overlaps(due, due, from, to)) continue;
                JSONObject l = c.s.lists.get(t.optInt("task_list_id"));
                int color = l == null ? 1 : l.optInt("color", 1);
                String day = due.substring(0, 10);
                out.put(obj("isTask", true, "isEvent", false, "isMeeting", false, "taskId", t.getInt("task_id"),
                        "title", t.getString("label"), "description", t.optString("description"), "all_day", true,
                        "start_date", day, "end_date", day, "project_id", project, "users", t.getJSONArray("owners"),
                        "tsklist_color", color, "tsklist_title", l == null ? "" : l.getString("label"), "color_id", color,
                        "complete", t.optInt("status") == 3 || t.optInt("status") == 5, "is_public", true, "editable", false,
                        "nb_comments", 0, "nb_attachments", 0));
            }
        return obj("events", out);
    }

    /** Whether [start, end] meets [from, to]; bare dates count as whole days. */
    static boolean overlaps(String start, String end, String from, String to) {
        String s = start.length() == 10 ? start + " 00:00:00" : start, e = end.length() == 10 ? end + " 23:59:59" : end;
        return (to.isEmpty() || s.compareTo(to) <= 0) && (from.isEmpty() || e.compareTo(from) >= 0);
    }

    /** The app sends UTC date-times; an all-day event keeps the bare day in its time zone. */
    static String day(String utc, String zone) {
        if (utc.length() == 10) return utc;
        ZoneId z;
        try {
            z = ZoneId.of(zone);
        } catch (Exception e) {
            z = ZoneOffset.UTC;
        }
        return LocalDateTime.parse(utc, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atOffset(ZoneOffset.UTC)
                .atZoneSameInstant(z).toLocalDate().toString();
    }

    static JSONObject save(Api.Call c, JSONObject e) throws Exception {
        JSONObject p = c.project();
        if (!mayWrite(c, p)) throw new Api.Fail(403, "forbidden");
        boolean create = e == null;
        if (create) {
            e = obj("calendar_event_id", c.s.id(), "project_id", p.getInt("project_id"), "user_id", c.uid,
                    "is_public", true, "all_day", false, "users", new JSONArray(), "color_id", 1,
                    "timezone", c.s.user(c.uid).optString("timezone", "UTC"));
        }
        JSONObject copy = new JSONObject(e.toString());
        for (String k : FIELDS) if (c.data.has(k) && !c.data.isNull(k)) copy.put(k, c.data.get(k));
        if (copy.optString("title").trim().isEmpty()) throw new Api.Fail(3, "missing_title");
        if (!copy.has("start_date") || !copy.has("end_date")) throw new Api.Fail(3, "missing_dates");
        try {
            if (copy.optBoolean("all_day")) {
                copy.put("start_date", day(copy.getString("start_date"), copy.optString("timezone")));
                copy.put("end_date", day(copy.getString("end_date"), copy.optString("timezone")));
            } else {
                for (String k : new String[]{"start_date", "end_date"})
                    LocalDateTime.parse(copy.getString(k), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            }
        } catch (java.time.format.DateTimeParseException x) {
            throw new Api.Fail(3, "invalid_date");
        }
        if (copy.getString("end_date").compareTo(copy.getString("start_date")) < 0) throw new Api.Fail(3, "end_before_start");
        c.s.events.put(copy.getInt("calendar_event_id"), copy);
        c.outIdent.put("calendar_event_id", copy.getInt("calendar_event_id"));
        MainApi.record(c, p.getInt("project_id"), 3, "calendar", obj("subtype", create ? 1 : 3, "event_name", copy.getString("title"),
                "calendar_event_id", copy.getInt("calendar_event_id")));
        return obj("success", true, "event", view(c, copy));
    }

    static JSONObject remove(Api.Call c) throws Exception {
        JSONObject e = event(c);
        if (!mayWrite(c, c.s.projects.get(e.getInt("project_id")))) throw new Api.Fail(403, "forbidden");
        c.s.events.remove(e.getInt("calendar_event_id"));
        MainApi.record(c, e.getInt("project_id"), 3, "calendar", obj("subtype", 2, "event_name", e.getString("title")));
        return obj("success", true, "event_id", e.getInt("calendar_event_id"));
    }

    static JSONObject comments(Api.Call c) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject cm : objects(event(c).optJSONArray("_comments"))) if (!cm.optBoolean("deleted")) out.put(pub(cm));
        return obj("comments", out);
    }

    static JSONObject addComment(Api.Call c) throws Exception {
        JSONObject e = event(c);
        String text = c.data.optString("comment").trim();
        if (text.isEmpty()) throw new Api.Fail(3, "empty_comment");
        JSONObject cm = obj("comment_id", c.s.id(), "user_id", c.uid, "text", text, "date", Store.now(), "deleted", false);
        list(e, "_comments").put(cm);
        MainApi.record(c, e.getInt("project_id"), 3, "calendar", obj("subtype", 4, "event_name", e.getString("title")));
        return obj("event_id", e.getInt("calendar_event_id"), "comment", pub(cm));
    }

    static JSONObject attachments(Api.Call c) throws Exception {
        JSONArray out = new JSONArray();
        for (int id : ints(event(c).optJSONArray("_attachments")))
            if (c.s.attachments.containsKey(id)) out.put(pub(c.s.attachments.get(id)));
        return obj("external_attachments", out, "wimi_attachments", new JSONArray());
    }

    static JSONObject addAttachment(Api.Call c) throws Exception {
        JSONObject e = event(c);
        JSONObject a = ChatApi.attachment(c);
        list(e, "_attachments").put(a.getInt("attachment_id"));
        return obj("success", true, "calendar_event_id", e.getInt("calendar_event_id"), "attachment", pub(a));
    }
}
