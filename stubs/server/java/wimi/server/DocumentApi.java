// Stand-in server for the app's backend, written from what the app sends (shared/protocol.md).
// document.* (§3.7, §2.5, §2.6): folders and files of a workspace, uploads, sharing codes and download tokens.
package wimi.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static wimi.server.Store.obj;
import static wimi.server.Store.pub;

/**
 * Serves folder and file requests of a workspace from the store's dirs and files maps. dir_id 0
 * stands for the root, which dir() builds on each call rather than storing. Trashed folders carry
 * _trash and trashed files a nonzero trash, and listings skip both. An upload into a folder that
 * already holds a file of the same name, ignoring case, replaces its content and raises its
 * version. Batch trashing reports success or failure for each id instead of failing the whole
 * call. Download tokens map to a name and blob id in the store's downloads, and cloneInto copies a
 * workspace's folder tree, optionally with its files, under new ids.
 */
class DocumentApi {
    static final int MAX_DEPTH = 10;
    /** The colour of the plain preview image of a file that is no picture. */
    static final String PREVIEW_PLACEHOLDER = "#B0BEC5";
    static final Set<String> IMAGES = Set.of("png", "jpg", "jpeg", "gif", "webp", "bmp");

    static void register(Map<String, Api.Handler> m) {
        m.put("document.entry.list", DocumentApi::list);
        m.put("document.file.upload", DocumentApi::upload);
        m.put("document.directory.create", DocumentApi::createDir);
        m.put("document.file.moveToTrash", DocumentApi::trashFiles);
        m.put("document.directory.moveToTrash", DocumentApi::trashDirs);
        m.put("document.file.activateSharing", DocumentApi::shareFile);
        m.put("document.sharing.activate", DocumentApi::shareDir);
        m.put("document.file.deactivateSharing", c -> {
            file(c, c.id("file_id")).remove("sharing_code");
            return new JSONObject();
        });
        m.put("document.file.getDownloadToken", c -> token(c, file(c, c.has("file_id") ? c.id("file_id") : c.id("file_master_id"))));
        m.put("document.general_file.GetDownloadToken", DocumentApi::attachmentToken);
        m.put("document.file.download", c -> new JSONObject());
    }

    static boolean isImage(String name) {
        return IMAGES.contains(Store.extension(name));
    }

    static JSONObject file(Api.Call c, int id) throws Exception {
        JSONObject f = c.s.files.get(id);
        if (f == null || f.optInt("trash") != 0) throw new Api.Fail(404, "file_not_found");
        c.project(f.getInt("project_id"));
        return f;
    }

    /** The folder of identification.dir_id in the given workspace; 0 is its root. */
    static JSONObject dir(Api.Call c, JSONObject p, int id) throws Exception {
        if (id == 0) return obj("dir_id", 0, "name", p.getString("name"), "project_id", p.getInt("project_id"), "parent_id", 0);
        JSONObject d = c.s.dirs.get(id);
        if (d == null || d.optBoolean("_trash") || d.getInt("project_id") != p.getInt("project_id"))
            throw new Api.Fail(404, "directory_not_found");
        return d;
    }

    static void mayWrite(Api.Call c, JSONObject p) throws Exception {
        if (c.s.auth(p, c.uid).optInt("documents") < 2) throw new Api.Fail(403, "forbidden");
    }

    static JSONObject fileView(JSONObject f) throws JSONException {
        JSONObject v = pub(f);
        v.put("extension", Store.extension(f.getString("name")));
        v.put("version", f.optInt("version", 1));
        v.put("comment_count", 0);
        v.put("trash", f.optInt("trash"));
        return v;
    }

    static JSONObject dirView(Api.Call c, JSONObject d, JSONObject p) throws JSONException {
        JSONObject v = pub(d);
        int id = d.getInt("dir_id"), dirs = 0, files = 0;
        for (JSONObject x : c.s.dirs.values()) if (x.getInt("parent_id") == id && !x.optBoolean("_trash")) dirs++;
        for (JSONObject x : c.s.files.values()) if (x.optInt("dir_id") == id && x.optInt("trash") == 0) files++;
        v.put("nb_dirs", dirs);
        v.put("nb_files", files);
        v.put("comment_count", 0);
        v.put("auth", c.s.auth(p, c.uid).optInt("documents"));
        return v;
    }

    static JSONObject list(Api.Call c) throws Exception {
        JSONObject p = c.project();
        int project = p.getInt("project_id");
        JSONObject d = dir(c, p, c.has("dir_id") ? c.ident.getInt("dir_id") : 0);
        int id = d.getInt("dir_id");
        JSONArray dirs = new JSONArray(), files = new JSONArray();
        for (JSONObject x : c.s.dirs.values())
            if (x.getInt("project_id") == project && x.getInt("parent_id") == id && !x.optBoolean("_trash")) dirs.put(dirView(c, x, p));
        for (JSONObject x : c.s.files.values())
            if (x.getInt("project_id") == project && x.optInt("dir_id") == id && x.optInt("trash") == 0) files.put(fileView(x));
        return obj("folder", dirView(c, d, p), "dirs", dirs, "files", files);
    }

    /** A raw-body upload into a folder; a file of the same name there gets a new version. */
    static JSONObject upload(Api.Call c) throws Exception {
        JSONObject p = c.project();
        mayWrite(c, p);
        JSONObject d = dir(c, p, c.has("dir_id") ? c.ident.getInt("dir_id") : 0);
        String name = c.data.optString("name").trim();
        if (name.isEmpty() || c.upload == null) throw new Api.Fail(3, "missing_file");
        JSONObject f = null;
        for (JSONObject x : c.s.files.values())
            if (x.getInt("project_id") == p.getInt("project_id") && x.optInt("dir_id") == d.getInt("dir_id")
                    && x.optInt("trash") == 0 && x.getString("name").equalsIgnoreCase(name)) f = x;
        boolean isNew = f == null;
        if (isNew) {
            f = obj("file_id", c.s.id(), "project_id", p.getInt("project_id"), "dir_id", d.getInt("dir_id"), "name", name, "version", 0);
            c.s.files.put(f.getInt("file_id"), f);
        }
        f.put("version", f.optInt("version") + 1);
        f.put("version_id", c.s.id());
        f.put("date", Store.now());
        f.put("user_id", c.uid);
        f.put("size", c.upload.length);
        f.put("md5", Store.md5(c.upload));
        f.put("_blob", c.s.blob(c.upload));
        c.outIdent.put("file_id", f.getInt("file_id"));
        MainApi.record(c, p.getInt("project_id"), 2, "document", obj("subtype", isNew ? 1 : 3, "file_name", name,
                "file_id", f.getInt("file_id")));
        return obj("success", true, "file", fileView(f));
    }

    static JSONObject createDir(Api.Call c) throws Exception {
        JSONObject p = c.project();
        mayWrite(c, p);
        JSONObject parent = dir(c, p, c.has("dir_id") ? c.ident.getInt("dir_id") : 0);
        String name = c.data.optString("name").trim();
        if (name.isEmpty()) throw new Api.Fail(3, "missing_name");
        for (JSONObject x : c.s.dirs.values())
            if (x.getInt("project_id") == p.getInt("project_id") && x.getInt("parent_id") == parent.getInt("dir_id")
                    && !x.optBoolean("_trash") && x.getString("name").equalsIgnoreCase(name))
                throw new Api.Fail(4, "similar_name");
        int depth = 1;
        for (JSONObject x = parent; x.getInt("dir_id") != 0; x = dir(c, p, x.getInt("parent_id"))) depth++;
        if (depth > MAX_DEPTH) throw new Api.Fail(5, "max_dir_depth");
        JSONObject d = obj("dir_id", c.s.id(), "project_id", p.getInt("project_id"), "parent_id", parent.getInt("dir_id"),
                "name", name, "date", Store.now(), "user_id", c.uid);
        c.s.dirs.put(d.getInt("dir_id"), d);
        MainApi.record(c, p.getInt("project_id"), 9, "directory", obj("subtype", 4, "dir_name", name, "dir_id", d.getInt("dir_id")));
        return obj("directory", dirView(c, d, p), "parent_id", parent.getInt("dir_id"));
    }

    static JSONObject trashFiles(Api.Call c) throws Exception {
        JSONArray out = new JSONArray();
        for (int id : c.idList("file_id_list")) {
            try {
                JSONObject f = file(c, id);
                mayWrite(c, c.s.projects.get(f.getInt("project_id")));
                f.put("trash", 1);
                f.put("trash_date", Store.now());
                f.put("trash_user_id", c.uid);
                MainApi.record(c, f.getInt("project_id"), 2, "document", obj("subtype", 2, "file_name", f.getString("name")));
                out.put(obj("file_id", id, "success", true));
            } catch (Api.Fail fail) {
                out.put(obj("file_id", id, "success", false, "error", fail.id, "error_str", fail.getMessage()));
            }
        }
        return obj("success", true, "files", out);
    }

    /** Folders of the workspace identification.project_id go to the trash with what they hold. */
    static JSONObject trashDirs(Api.Call c) throws Exception {
        JSONObject p = c.project();
        JSONArray out = new JSONArray();
        for (int id : c.idList("dir_id_list")) {
            JSONObject d = c.s.dirs.get(id);
            try {
                if (d == null || d.optBoolean("_trash") || d.getInt("project_id") != p.getInt("project_id"))
                    throw new Api.Fail(404, "directory_not_found");
                mayWrite(c, p);
                List<Integer> ids = new ArrayList<>(List.of(id));
                for (int i = 0; i < ids.size(); i++)
                    for (JSONObject x : c.s.dirs.values()) if (x.getInt("parent_id") == ids.get(i)) ids.add(x.getInt("dir_id"));
                for (int x : ids) c.s.dirs.get(x).put("_trash", true);
                for (JSONObject f : c.s.files.values())
                    if (f.getInt("project_id") == p.getInt("project_id") && ids.contains(f.optInt("dir_id"))) f.put("trash", 1);
                MainApi.record(c, p.getInt("project_id"), 9, "directory", obj("subtype", 7, "dir_name", d.getString("name")));
                out.put(obj("dir_id", id, "success", true));
            } catch (Api.Fail fail) {
                out.put(obj("dir_id", id, "success", false, "error", fail.id, "error_str", fail.getMessage()));
            }
        }
        return obj("success", true, "dirs", out);
    }

    static String code(Api.Call c, JSONObject item) throws JSONException {
        if (!item.has("sharing_code")) {
            item.put("sharing_code", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
            item.put("sharing_user_id", String.valueOf(c.uid));
        }
        return item.getString("sharing_code");
    }

    static JSONObject shareFile(Api.Call c) throws Exception {
        JSONObject f = file(c, c.id("file_id"));
        return obj("code", code(c, f), "file", fileView(f), "file_id", f.getInt("file_id"));
    }

    static JSONObject shareDir(Api.Call c) throws Exception {
        JSONObject d = c.s.dirs.get(c.id("dir_id"));
        if (d == null || d.optBoolean("_trash")) throw new Api.Fail(404, "directory_not_found");
        c.project(d.getInt("project_id"));
        return obj("code", code(c, d), "file", obj("name", d.getString("name"), "dir_id", d.getInt("dir_id")));
    }

    /** A download token for something with a name and a _blob. */
    static JSONObject token(Api.Call c, JSONObject item) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        c.s.downloads.put(token, obj("name", item.getString("name"), "_blob", item.getInt("_blob")));
        return obj("token", token);
    }

    static JSONObject attachmentToken(Api.Call c) throws Exception {
        JSONObject a = c.s.attachments.get(c.id("attachment_id"));
        if (a == null) throw new Api.Fail(404, "attachment_not_found");
        return token(c, a);
    }

    /** The file shared under a code (old UI links: download.php?code=). */
    static JSONObject shared(Store s, String code) {
        for (JSONObject f : s.files.values()) if (code.equals(f.optString("sharing_code")) && f.optInt("trash") == 0) return f;
        return null;
    }

    /** What a preview URL names: item_type file / file_master (a workspace file) or document (an attachment). */
    static JSONObject previewItem(Store s, String type, String id) {
        int n;
        try {
            n = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return null;
        }
        return "document".equals(type) ? s.attachments.get(n) : s.files.get(n);
    }

    static void cloneInto(Store s, int from, int to, boolean withFiles) throws JSONException {
        Map<Integer, Integer> ids = new HashMap<>();
        ids.put(0, 0);
        // a folder's id is always above its parent's: one pass in id order meets parents first
        for (JSONObject d : new ArrayList<>(s.dirs.values())) {
            Integer parent = ids.get(d.getInt("parent_id"));
            if (d.getInt("project_id") != from || d.optBoolean("_trash") || parent == null) continue;
            JSONObject copy = new JSONObject(d.toString());
            copy.put("dir_id", s.id());
            copy.put("project_id", to);
            copy.put("parent_id", parent);
            copy.remove("sharing_code");
            s.dirs.put(copy.getInt("dir_id"), copy);
            ids.put(d.getInt("dir_id"), copy.getInt("dir_id"));
        }
        if (!withFiles) return;
        for (JSONObject f : new ArrayList<>(s.files.values())) {
            if (f.getInt("project_id") != from || f.optInt("trash") != 0 || !ids.containsKey(f.optInt("dir_id"))) continue;
            JSONObject copy = new JSONObject(f.toString());
            copy.put("file_id", s.id());
            copy.put("project_id", to);
            copy.put("dir_id", ids.get(f.optInt("dir_id")));
            copy.remove("sharing_code");
            s.files.put(copy.getInt("file_id"), copy);
        }
    }
}
