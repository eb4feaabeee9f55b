/*
 * Creates call rooms and their invite links, and opens a user picker that starts one. A room id is
 * a lowercased UUID, and the invite link embeds it as the room query value.
 * extractRoomIdFromInviteUrl reverses this by taking the text after the last '='.
 */
package com.teltanor.wimi.core.services;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.teltanor.wimi.R;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.SessionData;
import com.teltanor.wimi.core.data.wapi.models.users.User;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.ui.navigation.AirtimeNavigation;
import com.teltanor.wimi.ui.navigation.UIPicker;
import com.teltanor.wimi.util.GlobalUtils;

import java.util.ArrayList;

public class AirtimeService {

    public static String buildRoomId() {
        return GlobalUtils.generateUUID().toLowerCase();
    }

    public static String buildInviteUrl(String roomId) {
        return String.format("%s/#/?room=%s", XLinks.getInstance().urlCommAirTime, roomId);
    }

    /**
     * Example: ".../#/?room=ab12" yields "ab12". If the url has no '=', lastIndexOf returns -1 and
     * the whole url comes back.
     */
    public static String extractRoomIdFromInviteUrl(String url) {
        return url.substring(url.lastIndexOf("=") + 1, url.length());
    }

    public static void openParticipantPicker(Context context, FragmentActivity fragmentActivity) {
        UIPicker.openUserPicker(fragmentActivity,
                new ArrayList<>(),
                SessionData.getInstance().getFellowUsers(false),
                users -> {
                    ArrayList<Integer> userIds = new ArrayList<>();
                    for (User user : users) {
                        // The signed-in user is dropped from the invite list, so picking only
                        // yourself opens a room with no other invitees.
                        if (!user.getId().equals(CredentialStore.getInstance().getCurrentCredentials().userID)) {
                            userIds.add(user.getId());
                        }
                    }
                    // A new room id and link are created on each confirmation, so every pick opens
                    // a separate room.
                    String roomId = buildRoomId();
                    String inviteUrl = buildInviteUrl(roomId);

                    AirtimeNavigation.openAirtime(context, roomId, inviteUrl, userIds);
                },
                "",
                context.getString(R.string.open_airtime),
                context.getString(R.string.add_user),
                false
        );

    }
}
