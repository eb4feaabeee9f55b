package com.teltanor.wimi.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Keeps each user's recently opened workspaces in SharedPreferences, with every user's list stored
 * together as one JSON map.
 */
public class ProjectUtils {
    public static final String RECENT_PROJECT_KEY = "recentprojects";

    /**
     * Saves a recently accessed workspace into the user's list in the sharedpreferences
     *
     * @param userId The logged user to associate the project
     * @param workspace The project information to be saved
     * @param context Context used to access the sharedpreferences
     */
    public static void saveRecentProject(Integer userId, Workspace workspace, Context context) {

        // Never null: an empty map comes back when nothing is stored yet.
        TreeMap<Integer,ArrayList<Workspace>> recentProjects = getRecentProjects(context);
        ArrayList<Workspace> userProjects = recentProjects.get(userId);

        //if we have already this object, lets remove it and put as the last position!
        if (userProjects != null && userProjects.size() > 0) {
            // Iterates a copy so removing from userProjects inside the loop cannot throw
            // ConcurrentModificationException; every entry with the same project id goes, leaving
            // one per project.
            ArrayList<Workspace> copy = (ArrayList<Workspace>)userProjects.clone();
            for (Workspace wk:copy) {
                if (wk.getProject_id().equals(workspace.getProject_id())) {
                    userProjects.remove(wk);
                }
            }
        }else {
            userProjects = new ArrayList<Workspace>();
        }

        // Appended last, so the newest workspace is always at the end.
        userProjects.add(workspace);
        recentProjects.put(userId,userProjects);

        // Rewrites the whole map, all users included, on every save.
        storeInSharedPreferences(recentProjects,RECENT_PROJECT_KEY,context);
    }

    public static TreeMap<Integer,ArrayList<Workspace>> getRecentProjects(Context context) {
        SharedPreferences prefs;
        prefs = context.getSharedPreferences(RECENT_PROJECT_KEY, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(RECENT_PROJECT_KEY, null);
        // The anonymous TypeToken keeps the generic types, so Gson builds Integer keys and
        // Workspace elements.
        Type type = new TypeToken<TreeMap<Integer,ArrayList<Workspace>>>() {
        }.getType();
        TreeMap<Integer,ArrayList<Workspace>> result = gson.fromJson(json, type);

        return result == null ? new TreeMap<Integer,ArrayList<Workspace>>() : result;
    }

    private static void storeInSharedPreferences(TreeMap<Integer,ArrayList<Workspace>> projects,String key,Context context) {
        SharedPreferences pref = context.getSharedPreferences(key, 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(projects);

        editor.putString(key, json);
        // apply() writes asynchronously.
        editor.apply(); // commit changes
    }
}
