/*
 * Key-value request. BIRTHDAY_KEY supplies the text "Birthday" for the Key field.
 */
package com.taltator.airisdk.core.model;

public class BirthdaySetReq {
    public static final String BIRTHDAY_KEY = "Birthday";

    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    /**
     * Both setters need this. because each parameter shadows its field.
     */
    public void setKey(String Key) {
        this.Key = Key;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }
}
