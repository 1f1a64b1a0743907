/*
 * Base type that holds a message string.
 */
package com.taltator.airisdk.core.model;

import android.text.TextUtils;

public class BaseEntity {

    private String message;

    /**
     * A null or empty message yields the four-letter text "null", never a null reference.
     */
    public String getMessage() {
        if (TextUtils.isEmpty(message)) {
            return "null";
        }
        return message;
    }
}
