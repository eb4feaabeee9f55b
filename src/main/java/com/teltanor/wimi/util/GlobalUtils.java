package com.teltanor.wimi.util;

import java.util.UUID;

public class GlobalUtils {

    /**
     * A new random UUID in its 36-character text form.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
