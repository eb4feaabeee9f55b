/*
 * Starts AirtimeActivity with the room id, the invite URL and the list of user ids to invite as
 * intent extras, and the activity must read them under these same keys.
 */
package com.teltanor.wimi.ui.navigation;

import android.content.Context;
import android.content.Intent;

import com.teltanor.wimi.ui.airtime.AirtimeActivity;

import java.util.ArrayList;

public class AirtimeNavigation
{
    public static void openAirtime(Context context, String room_id, String invite_url, ArrayList<Integer> user_to_invite)
    {
        Intent intent = new Intent(context, AirtimeActivity.class);
        intent.putExtra("roomId", room_id);
        intent.putExtra("inviteUrl", invite_url);
        intent.putIntegerArrayListExtra("userToInvite", user_to_invite);
        context.startActivity(intent);
    }
}
