package com.teltanor.wimi.core.data.wapi.models.account;

/**
 * The account_info part of the external info answer. No field of it is read, so the JSON content
 * is not kept.
 */
public class AccountBase {
}
