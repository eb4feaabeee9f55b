package com.teltanor.wimi.util;

/**
 * One phone contact with an e-mail address, as read by ContactUtils.
 */
public class ContactData {
    private String name;
    private String email;

    public ContactData() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
