/*
 * Integer stream identifiers, each a distinct power of two, so several can be ORed into one
 * bitmask.
 */
package com.teltanor.wimi.core.data.wapi.requests;

public class XParams {

    /**
     * Example: USER_STREAM | TASK_STREAM gives 1 + 8 = 9.
     */
    public static final int USER_STREAM = 1;
    public static final int CHAT_STREAM = 2;
    public static final int DOC_STREAM = 4;
    public static final int TASK_STREAM = 8;
    public static final int AGENDA_STREAM = 16;
    public static final int MEETING_STREAM = 32;
}
