/*
 * A chat-list entry built either from a WApiChat conversation or from a WApiCommentedItem, keyed
 * by id, account and project. The chat constructor derives a display name from the chat, its
 * project's workspace or its participants, read from SessionData. setImage then uses the type,
 * project id and participant ids to choose a placeholder icon or an avatar.
 */
package com.teltanor.wimi.database.entities;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.comments.WApiCommentedItem;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.models.workspaces.Workspace;
import com.teltanor.wimi.core.utils.UserUtils;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

public class Chat implements Serializable {

    public int id;
    public String name;
    public Integer customImageId;
    public String subtitle;
    public String date;
    public int accountId;
    /**
     * 0 means no project; a value above 0 selects the project branch both in naming and in
     * setImage.
     */
    public int projectId;
    public int unreadCount = 0;
    /**
     * Participant ids; for non-project chats their count decides both the derived name and the
     * avatar.
     */
    public ArrayList<Integer> userIds;
    /**
     * "chat" by default, or the type given to the commented-item constructor; setImage shows a
     * check icon only for "taskComment".
     */
    public String type;

    public Chat() {
        this.userIds = new ArrayList<>();
        this.subtitle = "";
        this.type = "chat";
        this.projectId = 0;
    }

    public Chat(WApiChat internalChat, int accountId){
        this.userIds = new ArrayList<>();
        this.subtitle = "";
        this.type = "chat";
        this.projectId = 0;
        this.name = internalChat.getName();
        this.date = internalChat.getLastMessageDate();
        this.id = internalChat.getChat_id();
        this.unreadCount = internalChat.getNewMessages();
        this.projectId = internalChat.getProject_id();
        // Reassigned so that a null name becomes "", which the isEmpty check below relies on.
        this.name = internalChat.getName() != null ? internalChat.getName() : "";
        this.customImageId = (internalChat.custom_image_id != null) ? internalChat.custom_image_id : null;
        this.accountId = accountId;
        for(WApiChat.Users user : internalChat.getUsers()){
            this.userIds.add(user.getId());
        }
        // Set Name to Project Name   -> Only when chat belongs to a project and chat does not specify chat name
        if(this.projectId > 0) {
            this.subtitle = internalChat.getChatSubTitleTemporary();
            if(this.name.isEmpty()) { // Set Chat Name to Project Name
                // The loop does not stop at a match, so if several workspaces share the project id
                // the last one wins.
                for(Workspace workspace : SessionData.getInstance().getCurrentWorkspaces()){
                    if(workspace.project_id == projectId) {
                        this.name = workspace.name;
                    }
                }
            }
        } else {                   // Otherwise name by participants
            User curUser = SessionData.getInstance().getCurrentUser();
            TreeMap<Integer, User> usersLookup = SessionData.getInstance().getWimiUsersListMap();

            // Example: ids [42] with no name gives user 42's name from the lookup, or "" if 42 is
            // unknown; two or more ids leave the name as it is.
            switch (userIds.size()) {
                case 0:
                    this.name = "Group: " + curUser.getName();
                    break;
                case 1:
                    User foundUser = usersLookup.get(userIds.get(0));
                    String userNameOver = foundUser != null ? foundUser.getName() : "";
                    this.name = !TextUtils.isEmpty(this.name) ? this.name : userNameOver;
                    break;
                default: break;
            }
        }
        // Runs after both branches, so a name still empty, such as a project chat with no matching
        // workspace, falls back to the temporary title.
        if(TextUtils.isEmpty(this.name) && internalChat.getChatTitleTemporary() != null) { // Override name here if needed
            this.name = internalChat.getChatTitleTemporary();
        }
    }

    /**
     * Commented items skip the naming rules above: the name and project id come straight from the
     * item.
     */
    public Chat(WApiCommentedItem log, int accountId, String type){
        this.userIds = new ArrayList<>();
        this.subtitle = "";
        this.id = log.getItem_id();
        this.type = type;
        this.name = log.getName();
        this.date = log.getComment_date();
        this.unreadCount = log.getNew_count();
        this.projectId = log.getProject_id();
        this.accountId = accountId;
    }

    /**
     * Builds a gray icon on a light gray rounded square, and each branch puts its own icon or text
     * on it.
     */
    public void setImage(Context context, ImageView iv) {
        IconicsDrawable placeholder = new IconicsDrawable(context)
                .paddingDp(15)
                .sizeDp(56)
                .colorRes(R.color.gray)
                .alpha(80)
                .backgroundColorRes(R.color.light_gray)
                .roundedCornersDp(45);

        if(this.type.equals("taskComment")) {
            iv.setImageDrawable(placeholder.icon(FontAwesome.Icon.faw_check));
        } else {
            if(this.projectId > 0) { // Project conversation
                Workspace workspace = SessionData.getInstance().getWimiWorkspaceListMap().get(this.projectId);
                if(workspace != null){
                    workspace.getCustom_image_id();
                }
            } else { // Direct conversation
                User curUser = SessionData.getInstance().getCurrentUser();
                TreeMap<Integer, User> usersLookup = SessionData.getInstance().getWimiUsersListMap();

                switch (userIds.size()) {
                    case 0:
                        iv.setImageDrawable(placeholder.iconText("?"));
                        break;
                    case 1:
                        User recipient = usersLookup.get(userIds.get(0));
                        UserUtils.setAvatar(recipient, iv, context, 1);
                        break;
                    case 2: // Show the participant other than the current user
                        // Example: current user 5 with ids [5, 9] shows user 9's avatar, and "?"
                        // is shown if 9 is missing from the lookup.
                        Integer opID = curUser.getId().equals(userIds.get(0)) ? userIds.get(1) : userIds.get(0);
                        if(usersLookup.containsKey(opID)){
                            UserUtils.setAvatar(usersLookup.get(opID), iv, context, 1);
                        } else {
                            iv.setImageDrawable(placeholder.iconText("?"));
                        }
                        break;
                    // Three or more participants get a group icon.
                    default:
                        iv.setImageDrawable(placeholder.icon(FontAwesome.Icon.faw_users));
                        break;
                }
            }
        }
    }

}
