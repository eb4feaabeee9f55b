package com.teltanor.wimi.models.communication;

/**
 * CommunicationAirInviteWSModel represents communication air invite ws model which by default are POJOS.
 */
public class CommunicationAirInviteWSModel {
    /**
     * Holds the invite payload. It stays null until set.
     */
    private CommunicationAirInviteModel data;

    public CommunicationAirInviteModel getData() {
        return data;
    }

    public void setData(CommunicationAirInviteModel data) {
        this.data = data;
    }
}
