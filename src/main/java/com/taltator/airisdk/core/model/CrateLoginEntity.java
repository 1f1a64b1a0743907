/*
 * Holds a login outcome of result, uid, token and isNew. The only constructor fixes all four, and
 * there are no setters.
 */
package com.taltator.airisdk.core.model;

public class CrateLoginEntity {

    /**
     * The fields are declared after the constructor, yet they are assigned here and nothing else
     * in the class writes them afterwards.
     */
    public CrateLoginEntity(int result, String uid, String token, int isNew) {
        this.result = result;
        this.uid = uid;
        this.token = token;
        this.isNew = isNew;
    }

    private int result;
    private String uid;
    private String token;
    private int isNew;

    public int getResult() {
        return result;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getIsNew() {
        return isNew;
    }
}
