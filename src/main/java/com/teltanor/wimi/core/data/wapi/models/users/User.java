package com.teltanor.wimi.core.data.wapi.models.users;

import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A user of the account. getId() is user_id, and two users are equal when their ids are equal, so
 * list contains/remove work across copies of the same user.
 */
public class User implements Serializable {

    public Integer user_id;
    private String first_name;
    private String last_name;
    private String name;
    private String initials;
    private String email;
    private Integer custom_image_id;
    private String title;
    /**
     * -5 guest, 0 user, 1 administrator, 2 general administrator, 3 owner.
     */
    private Integer role;
    /**
     * One of online, idle, away, busy, offline.
     */
    private String status;
    /**
     * A java.util.TimeZone id.
     */
    private String timezone;
    private String company_name;
    private String skype;
    private ArrayList<UserPhonesData> phones;

    public User() {
    }

    public static class UserPhonesData implements Serializable {
        private String phone;

        public String getPhone() {
            return phone;
        }
    }

    public Integer getId() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getName() {
        return name;
    }

    public String getInitials() {
        return initials;
    }

    public String getEmail() {
        return email;
    }

    public Integer getCustom_image_id() {
        return custom_image_id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getRole() {
        return role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getSkype() {
        return skype;
    }

    public ArrayList<UserPhonesData> getPhones() {
        return phones;
    }

    /**
     * An administrator, general administrator or owner of the account.
     */
    public boolean isAdmin() {
        return role != null && role > 0;
    }

    /**
     * True when this user and the session's user are both members of one of the session's
     * workspaces. Users who left every workspace (deleted or trashed ones included) are not.
     */
    public boolean isFellow() {
        SessionData session = SessionData.getInstance();
        User current = session.getCurrentUser();
        if (current == null || user_id == null || session.getWimiWorkspaceListMap() == null) {
            return false;
        }
        for (Workspace workspace : session.getWimiWorkspaceListMap().values()) {
            if (isMember(workspace, user_id) && isMember(workspace, current.getId())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMember(Workspace workspace, Integer id) {
        List<Integer> ids = workspace.getUser_id_list();
        if (ids != null && ids.contains(id)) {
            return true;
        }
        ids = workspace.getMember_id_list() != null ? workspace.getMember_id_list().getUser_id_list() : null;
        return ids != null && ids.contains(id);
    }

    /**
     * The owner of the workspace is its admin. For the session's user, the workspace's auth also
     * tells it: a level above 0 makes a project admin. For other users the workspace carries no
     * level.
     */
    public boolean isProjectAdmin(Workspace workspace) {
        if (workspace == null) {
            return false;
        }
        if (user_id != null && user_id.equals(workspace.getOwner_user_id())) {
            return true;
        }
        Workspace.Auth auth = workspace.getAuth();
        return auth != null && auth.getLevel() != null && auth.getLevel() > 0
                && equals(SessionData.getInstance().getCurrentUser());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }
        return Objects.equals(user_id, ((User) o).user_id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(user_id);
    }

    /** The name: the user pickers' fields hold each picked user as this text. */
    @Override
    public String toString() {
        return getName();
    }
}
