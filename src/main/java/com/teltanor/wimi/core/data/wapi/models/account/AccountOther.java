package com.teltanor.wimi.core.data.wapi.models.account;

/**
 * One entry of the accounts list in the session answer. No field of it is read, so the JSON
 * content is not kept.
 */
public class AccountOther {
}
