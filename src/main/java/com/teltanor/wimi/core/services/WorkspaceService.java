/*
 * Static helpers read the session's workspace list from SessionData. Two filters keep workspaces
 * that are neither archived nor trashed and that list the current user as a member. They also
 * require both the workspace module and the user's authorization to be above zero, one filter for
 * tasks and one for calendar. updateWorkspaceListMap rebuilds the session's map keyed by project
 * id.
 */
package com.teltanor.wimi.core.services;

import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;

import java.util.ArrayList;
import java.util.TreeMap;

public class WorkspaceService {

    public static ArrayList<Workspace> getWorkspaces() {
        return SessionData.getInstance().getCurrentWorkspaces();
    }

    public static ArrayList<Workspace> getWorkspaceWithTaskModuleEnable() {

        ArrayList<Workspace> workspaces = SessionData.getInstance().getCurrentWorkspaces();
        ArrayList<Workspace> workspacesModuleEnabled = new ArrayList<Workspace>();

        // Current credentials must be non-null here, because their userID is read for every
        // workspace. An empty session list gives an empty result.
        for(Workspace w : workspaces) {
            if(!w.getArchive() && !w.getTrash())
                if(w.getUser_id_list().contains(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                    if (w.getModules().getTasks() > 0 && w.getAuth().getTasks() > 0)
                        workspacesModuleEnabled.add(w);
                }
        }

        return workspacesModuleEnabled;
    }

    public static ArrayList<Workspace> getWorkspaceWithCalendarModuleEnable() {

        ArrayList<Workspace> workspaces = SessionData.getInstance().getCurrentWorkspaces();
        ArrayList<Workspace> workspacesModuleEnabled = new ArrayList<Workspace>();

        // Same rules as the tasks filter, applied to the calendar module and calendar
        // authorization.
        for(Workspace w : workspaces) {
            if(!w.getArchive() && !w.getTrash())
                if(w.getUser_id_list().contains(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                    if (w.getModules().getCalendar() > 0  && w.getAuth().getCalendar() > 0)
                        workspacesModuleEnabled.add(w);
                }
        }

        return workspacesModuleEnabled;
    }

    public static void updateWorkspaceListMap(ArrayList<Workspace> workspaces) {
        // A fresh map replaces the old one first, so workspaces missing from the new list
        // disappear. When a project id appears twice, the later workspace wins.
        SessionData.getInstance().setWimiWorkspaceListMap(new TreeMap<>());
        for(Workspace currentNubeWorkspace : workspaces) {
            SessionData.getInstance().getWimiWorkspaceListMap().put(currentNubeWorkspace.getProject_id(), currentNubeWorkspace);
        }
    }
}
