package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.core.data.wapi.models.BaseHeader;
import com.teltanor.wimi.models.api.WApiCallback;
import com.teltanor.wimi.models.api.WRequest;
import com.teltanor.wimi.models.api.communication.AirAddRoomForAccount;
import com.teltanor.wimi.models.api.communication.AirDecline;
import com.teltanor.wimi.models.api.communication.AirInvite;
import com.teltanor.wimi.models.api.communication.AirJoin;

import java.util.ArrayList;

/**
 * CommunicationAPI class provides methods for communication-related operations.
 */
public class CommunicationAPI {

    /**
     * Adds a room for an account.
     *
     * @param room_name The name of the room.
     */
    public static void addRoomForAccount(String room_name, final CommunicationAddRoomForAccountListener communicationAddRoomForAccountListener) {
        AirAddRoomForAccount request = new AirAddRoomForAccount();
        WRequest wRequest = AirAddRoomForAccount.getRequest();
        ((AirAddRoomForAccount.ReqData) wRequest.body.data).room_name = room_name;
        request.enqueue(wRequest, new WApiCallback<AirAddRoomForAccount.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, AirAddRoomForAccount.ResData data) {
                communicationAddRoomForAccountListener.onSuccess(data);
            }
        });
    }

    /**
     * Joins a room with the given name.
     *
     * @param room_name The name of the room to join.
     */
    public static void join(String room_name) {
        AirJoin request = new AirJoin();
        WRequest wRequest = AirJoin.getRequest();
        ((AirJoin.ReqData) wRequest.body.data).room_name = room_name;
        request.enqueue(wRequest, new WApiCallback<AirJoin.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, AirJoin.ResData data) {

            }
        });
    }

    /**
     * Invites a list of users to a room.
     *
     * @param room_name The name of the room.
     * @param idList    The list of user IDs to invite.
     */
    public static void invite(String room_name, ArrayList<Integer> idList) {
        AirInvite request = new AirInvite();
        WRequest wRequest = AirInvite.getRequest();
        wRequest.header.identification.setUser_id_list(idList);
        ((AirInvite.ReqData) wRequest.body.data).room_name = room_name;
        request.enqueue(wRequest, new WApiCallback<AirInvite.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, AirInvite.ResData data) {
            }
        });
    }

    /**
     * Declines an invitation to join a room.
     *
     * @param room_name The name of the room.
     */
    public static void decline(String room_name) {
        AirDecline request = new AirDecline();
        WRequest wRequest = AirDecline.getRequest();
        ((AirDecline.ReqData) wRequest.body.data).room_name = room_name;
        request.enqueue(wRequest, new WApiCallback<AirDecline.ResData>() {
            @Override
            public void onRequestSuccess(BaseHeader header, AirDecline.ResData data) {

            }
        });
    }

    public interface CommunicationAddRoomForAccountListener {
        void onSuccess(AirAddRoomForAccount.ResData resData);
    }
}
