/*
 * Lists the payment channels, each with an int index and a store string. getIndex(String) turns a
 * stored store string back into its index, and returns UNKNOW's -1 when no channel matches.
 */
package com.taltator.airisdk.core.config;

import android.text.TextUtils;

public enum PayChannel {
    UNKNOW(-1,""),
    GOOGLEPLAY(0,"googleplay");

    private int index;

    private String payStore;

    private PayChannel(int index, String payStore) {
        this.index = index;
        this.payStore = payStore;
    }

    public int getIndex() {
        return index;
    }

    public String getPayStore() {
        return payStore;
    }

    public static int getIndex(String payStore) {
        int index = PayChannel.UNKNOW.getIndex();
        for (PayChannel type : values()) {
            // TextUtils.equals gives a null-tolerant comparison. A null argument matches nothing
            // and falls back to -1, and an empty string matches UNKNOW, which is also -1.
            if (TextUtils.equals(type.getPayStore(), payStore))
                index = type.getIndex();
        }
        return index;
    }
}
