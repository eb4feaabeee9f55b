package com.teltanor.wimi.core.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.documents.Document;
import com.teltanor.wimi.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * File helpers: the offline and recent document lists kept per account (wimiID), local copies of
 * documents, file icons by extension, opening a file in another app through the FileProvider,
 * sizes and the cache folder.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final String PREFS_NAME = "files";
    private static final String KEY_OFFLINE = "offline_files";
    private static final String KEY_RECENT = "recent_files";
    // Only the newest opened documents are kept in each account's recent list.
    private static final int MAX_RECENT = 30;
    private static final Type LIST_MAP_TYPE = new TypeToken<HashMap<Integer, ArrayList<Document>>>() {
    }.getType();
    // A fixed date pattern, so view dates read back the same whatever the device locale.
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

    /* Offline and recent lists */

    public static void storeOfflineFile(Integer wimiID, Document document, Context context) {
        Map<Integer, ArrayList<Document>> map = readMap(context, KEY_OFFLINE);
        ArrayList<Document> list = listOf(map, wimiID);
        removeSame(list, document);
        list.add(document);
        writeMap(context, KEY_OFFLINE, map);
    }

    public static void removeFromOfflineFile(Integer wimiID, Document document, Context context) {
        Map<Integer, ArrayList<Document>> map = readMap(context, KEY_OFFLINE);
        if (map.containsKey(wimiID) && removeSame(map.get(wimiID), document)) {
            writeMap(context, KEY_OFFLINE, map);
        }
    }

    public static boolean isOfflineFile(Integer wimiID, Document document, Context context) {
        ArrayList<Document> list = readMap(context, KEY_OFFLINE).get(wimiID);
        if (list == null) {
            return false;
        }
        for (Document d : list) {
            if (sameDocument(d, document)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every account's offline documents, keyed by wimiID.
     */
    public static Map<Integer, ArrayList<Document>> getOfflineFile(Context context) {
        return readMap(context, KEY_OFFLINE);
    }

    /**
     * The document goes to the top of the account's recent list; an earlier entry for the same
     * document is dropped.
     */
    public static void storeRecentFile(Integer wimiID, Document document, Context context) {
        Map<Integer, ArrayList<Document>> map = readMap(context, KEY_RECENT);
        ArrayList<Document> list = listOf(map, wimiID);
        removeSame(list, document);
        list.add(0, document);
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }
        writeMap(context, KEY_RECENT, map);
    }

    public static void removeFromRecentFile(Integer wimiID, Document document, Context context) {
        Map<Integer, ArrayList<Document>> map = readMap(context, KEY_RECENT);
        if (map.containsKey(wimiID) && removeSame(map.get(wimiID), document)) {
            writeMap(context, KEY_RECENT, map);
        }
    }

    /**
     * The recent documents of the account wimiID, newest first, in a map keyed by wimiID. The map
     * is empty when the account has opened nothing yet.
     */
    public static Map<Integer, ArrayList<Document>> getRecentFileFromSharedPreference(Context context, Integer wimiID) {
        Map<Integer, ArrayList<Document>> result = new HashMap<>();
        ArrayList<Document> list = readMap(context, KEY_RECENT).get(wimiID);
        if (list != null) {
            result.put(wimiID, list);
        }
        return result;
    }

    private static Map<Integer, ArrayList<Document>> readMap(Context context, String key) {
        String json = prefs(context).getString(key, null);
        Map<Integer, ArrayList<Document>> map = null;
        if (json != null) {
            try {
                map = gson.fromJson(json, LIST_MAP_TYPE);
            } catch (RuntimeException e) {
                AppLog.e(AppLog.LOG_FILES, TAG, "unreadable " + key + ": " + e.getMessage());
            }
        }
        return map != null ? map : new HashMap<>();
    }

    private static void writeMap(Context context, String key, Map<Integer, ArrayList<Document>> map) {
        prefs(context).edit().putString(key, gson.toJson(map, LIST_MAP_TYPE)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static ArrayList<Document> listOf(Map<Integer, ArrayList<Document>> map, Integer wimiID) {
        ArrayList<Document> list = map.get(wimiID);
        if (list == null) {
            list = new ArrayList<>();
            map.put(wimiID, list);
        }
        return list;
    }

    private static boolean removeSame(ArrayList<Document> list, Document document) {
        boolean removed = false;
        for (Iterator<Document> it = list.iterator(); it.hasNext(); ) {
            if (sameDocument(it.next(), document)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Same file id, or, for documents without one, same workspace, folder and name.
     */
    private static boolean sameDocument(Document a, Document b) {
        if (a == null || b == null) {
            return false;
        }
        if (a.getFile_id() != null || b.getFile_id() != null) {
            return Objects.equals(a.getFile_id(), b.getFile_id());
        }
        return Objects.equals(a.getProject_id(), b.getProject_id())
                && Objects.equals(a.getDir_id(), b.getDir_id())
                && Objects.equals(a.getName(), b.getName());
    }

    /* Local copies */

    /**
     * State of the local copy of a document, kept in external files dir
     * "0" + environmentUsed + wimi + "/" + project + "/" + folder: 0 = no local copy, 1 = the copy
     * is the latest (same size as the document), 2 = the copy is outdated.
     */
    public static int fileExists(Document document, Integer projectId, int dirId, Credentials credentials, Context context) {
        if (document == null || document.getName() == null || credentials == null || context == null) {
            return 0;
        }
        File dir = context.getExternalFilesDir("0" + credentials.environmentUsed + credentials.wimi + "/" + projectId + "/" + dirId);
        if (dir == null) {
            return 0;
        }
        File local = new File(dir, document.getName());
        if (!local.isFile()) {
            return 0;
        }
        if (document.getSize() == null || local.length() == document.getSize()) {
            return 1;
        }
        return 2;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    /**
     * Deletes the folder with everything in it. Nothing happens for null or a missing folder.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                } else if (!child.delete()) {
                    AppLog.e(AppLog.LOG_FILES, TAG, "cannot delete " + child.getName());
                }
            }
        }
        dir.delete();
    }

    /**
     * Total size in bytes of a file, or of a folder and everything in it; 0 for null.
     */
    public static long getFileOrDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileOrDirSize(child);
            }
        }
        return size;
    }

    /**
     * The app's cache folder, or its sub-folder `name` (created when missing) when name is given.
     */
    public static File cacheDir(String name, Context context) {
        File base = context.getCacheDir();
        if (name == null) {
            return base;
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A File holding the content of uri: the file itself for a file:// uri, otherwise a copy in
     * the cache folder "uploads" under the content's display name. Null when it cannot be read.
     */
    public static File getFile(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath() != null ? new File(uri.getPath()) : null;
        }
        ContentResolver resolver = context.getContentResolver();
        String name = displayName(resolver, uri);
        File target = new File(cacheDir("uploads", context), name);
        try (InputStream in = resolver.openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            AppLog.e(AppLog.LOG_FILES, TAG, "cannot read " + uri + ": " + e.getMessage());
            target.delete();
            return null;
        }
        return target;
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        String name = null;
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            AppLog.e(AppLog.LOG_FILES, TAG, "no display name for " + uri + ": " + e.getMessage());
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "file";
        }
        // A name must stay inside the uploads folder.
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * Opens the file behind uri (a content:// uri of the app's FileProvider,
     * com.teltanor.wimi.provider) in an app that can show its type.
     */
    public static void openFile(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type == null) {
            String extension = getExtension(uri.getLastPathSegment()).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.e(AppLog.LOG_FILES, TAG, "no app opens " + type + ": " + e.getMessage());
        }
    }

    /* Names and icons */

    /**
     * The text after the last '.', for example "pdf" for "report.v2.pdf"; "" when there is none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return (dot >= 0 && dot < fileName.length() - 1) ? fileName.substring(dot + 1) : "";
    }

    /**
     * Icon of a file by its extension; the generic file icon for any other name.
     */
    public static Integer fileIcon(String fileName) {
        switch (getExtension(fileName).toLowerCase(Locale.ROOT)) {
            case "pdf":
                return R.drawable.file_pdf;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
            case "svg":
            case "heic":
                return R.drawable.file_image;
            case "doc":
            case "docx":
            case "odt":
            case "rtf":
            case "txt":
            case "md":
                return R.drawable.file_text;
            case "xls":
            case "xlsx":
            case "ods":
            case "csv":
                return R.drawable.file_sheet;
            case "ppt":
            case "pptx":
            case "odp":
            case "key":
                return R.drawable.file_slide;
            case "zip":
            case "rar":
            case "7z":
            case "tar":
            case "gz":
                return R.drawable.file_archive;
            case "mp3":
            case "wav":
            case "ogg":
            case "m4a":
            case "mp4":
            case "mov":
            case "avi":
            case "mkv":
            case "webm":
                return R.drawable.file_media;
            default:
                return R.drawable.file_file;
        }
    }
}
