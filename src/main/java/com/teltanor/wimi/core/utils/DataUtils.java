/*
 * Filters chats for display and fills in their temporary title and subtitle from session state; it
 * also drops messages that have a deletion user. The list method runs the single-chat method on
 * each chat and keeps only non-null results, so a chat is dropped when it has no id, when no
 * current user is set, or when its workspace cannot be resolved. Titles are read from the
 * SessionData singleton (current user, users map, workspace map) and from the CredentialStore's
 * current user id. Both must be populated before these calls, or chats are dropped or left
 * untitled.
 */
package com.teltanor.wimi.core.utils;

import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiChat;
import com.teltanor.wimi.core.data.wapi.models.chat.WApiMessage;

import java.util.ArrayList;

public class DataUtils {

    /**
     * Returns a new list in the input order; the input list is not changed, though kept chats are
     * modified in place. A null list throws NullPointerException when the loop starts.
     */
    public static ArrayList<WApiChat> cleanupChatListAndAddNames(ArrayList<WApiChat> iList) {
        ArrayList<WApiChat> result = new ArrayList<>();
        for(WApiChat chat : iList) {
            WApiChat cleanedChat = cleanupChatAndAddName(chat);
            if(cleanedChat != null) {
                result.add(cleanedChat);
            }
        }
        return result;
    }

    /**
     * Changes the given chat in place and returns it, keeping only messages whose deletion user is
     * null. A null chat is returned as null. The messages list must be non-null.
     */
    public static WApiChat cleanupDeletedMessagesChat(WApiChat iChat) {
        if (iChat != null) {
            ArrayList<WApiMessage> cleanedList = new ArrayList<>();

            for (int i = 0; i < iChat.getMessages().size(); i++) {
                if (iChat.getMessages().get(i).getDeletion_user() == null) {
                    cleanedList.add(iChat.getMessages().get(i));
                }
            }

            iChat.setMessages(cleanedList);
        }
        return iChat;
    }

    /**
     * Returns the same chat with its title set, or null when any check below clears isPassed.
     */
    public static WApiChat cleanupChatAndAddName(WApiChat iChat) {
        Boolean isPassed = true;
        if (iChat != null) {
            if (iChat.getChat_id() != null) {
                if (SessionData.getInstance().getCurrentUser() != null) {
                    // Project id 0 is titled from the chat's members; any other id is titled from
                    // the workspace map.
                    if (iChat.getProject_id() == 0) {
                        // A chat with only one member is titled with the current user's own name.
                        if (iChat.getUsers().size() == 1) {
                            if (SessionData.getInstance().getCurrentUser() != null) {
                                iChat.setChatTitleTemporary(SessionData.getInstance().getCurrentUser().getName());
                                iChat.setChatSubTitleTemporary("");
                            } else {
                                isPassed = false;
                            }
                        }

                        // With two members, the title is the full name of the member whose id
                        // differs from the current credentials' userID. If that member is missing
                        // from the users map, the title is left as it was, but the chat is still
                        // kept.
                        if (iChat.getUsers().size() == 2) {
                            for (int i = 0; i < iChat.getUsers().size(); i++) {
                                if (!iChat.getUsers().get(i).getId().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                                    if (SessionData.getInstance().getWimiUsersListMap() != null) {
                                        if (SessionData.getInstance().getWimiUsersListMap().get(iChat.getUsers().get(i).getId()) != null) {
                                            iChat.setChatTitleTemporary(UserUtils.getFullName(SessionData.getInstance().getWimiUsersListMap().get(iChat.getUsers().get(i).getId())));
                                            iChat.setChatSubTitleTemporary("");
                                        }
                                    }
                                }
                            }
                        } else if (iChat.getUsers().size() != 1) {
                            String subName = "";
                            if (SessionData.getInstance().getWimiUsersListMap() != null) {
                                for (WApiChat.Users user : iChat.getUsers()) {
                                    if (!user.getId().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                                        if (subName.equals("")) {
                                            subName = subName + UserUtils.getFullName(SessionData.getInstance().getWimiUsersListMap().get(user.getId()));
                                        } else {
                                            subName = subName + ", " + UserUtils.getFullName(SessionData.getInstance().getWimiUsersListMap().get(user.getId()));
                                        }
                                    }
                                }
                            }
                            // Long joined names are cut to 17 characters plus "...", so a
                            // 25-character list becomes 20 characters.
                            if (subName.length() > 17) {
                                iChat.setChatTitleTemporary(subName.substring(0, 17) + "...");
                            } else {
                                iChat.setChatTitleTemporary(subName);
                            }

                            // The subtitle count is the member count plus one. For example, three
                            // members give "4 " followed by the users string resource.
                            iChat.setChatSubTitleTemporary((iChat.getUsers().size() + 1) + " " + MainApplication.getAppContext().getResources().getString(R.string.users));
                        }

                    } else {
                        // Workspace chats need a map entry with a non-null name; the title becomes
                        // "#" plus that name. Any missing link rejects the chat.
                        if (SessionData.getInstance().getWimiWorkspaceListMap() != null) {
                            if (SessionData.getInstance().getWimiWorkspaceListMap().get(iChat.getProject_id()) != null) {
                                if (SessionData.getInstance().getWimiWorkspaceListMap().get(iChat.getProject_id()).getName() != null) {
                                    iChat.setChatTitleTemporary("#" + SessionData.getInstance().getWimiWorkspaceListMap().get(iChat.getProject_id()).getName());
                                    iChat.setChatSubTitleTemporary((iChat.getUsers().size() + 1) + " " + MainApplication.getAppContext().getResources().getString(R.string.users));
                                } else {
                                    isPassed = false;
                                }
                            } else {
                                isPassed = false;
                            }
                        } else {
                            isPassed = false;
                        }
                    }
                } else {
                    isPassed = false;
                }
            } else {
                isPassed = false;
            }
        } else {
            isPassed = false;
        }

        if (isPassed) {
            return iChat;
        }

        return null;
    }
}
