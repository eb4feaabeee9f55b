package com.teltanor.wimi.models.communication;

import com.teltanor.wimi.core.data.wapi.models.communication.CommunicationAirInviteResponse;

/**
 * An Airtime invitation as it arrives in a push ("wapi" data key) or a socket event: the same
 * shape as CommunicationAirInviteResponse, whose body.data.getRoom() names the room.
 */
public class CommunicationAirInviteModel extends CommunicationAirInviteResponse {
}
