/*
 * Carries a login response: an IsNew int and a user info record with id, token, birthday, channel,
 * device and state fields, all reached through plain getters and setters.
 */
package com.taltator.airisdk.core.model;

public class LoginEntity {

    /**
     * IsNew is an int that defaults to 0, and no value check is done here.
     */
    private int IsNew;
    /**
     * Null until setUserInfo runs, so getUserInfo can return null.
     */
    private UserInfoBean UserInfo;

    public int getIsNew() {
        return IsNew;
    }

    public void setIsNew(int isNew) {
        IsNew = isNew;
    }

    public UserInfoBean getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        UserInfo = userInfo;
    }

    /**
     * Has the same fields as UserDetailEntity.UserInfoBean but is a separate type. An instance
     * cannot be passed to UserDetailEntity.saveUser without copying its values into the other
     * type.
     */
    public static class UserInfoBean {

        private String ID;
        private String PID;
        private String Token;
        private String Birthday;
        private String RegChannel;
        private String TransCode;
        private String DeviceID;
        private int State;
        /**
         * CreatedAt is a 32-bit int, State defaults to 0 and the strings default to null.
         */
        private int CreatedAt;

        public String getID() {
            return ID;
        }

        /**
         * The setters here use this. because each parameter shares its field's name.
         */
        public void setID(String ID) {
            this.ID = ID;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public String getRegChannel() {
            return RegChannel;
        }

        public void setRegChannel(String RegChannel) {
            this.RegChannel = RegChannel;
        }

        public String getTransCode() {
            return TransCode;
        }

        public void setTransCode(String TransCode) {
            this.TransCode = TransCode;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String DeviceID) {
            this.DeviceID = DeviceID;
        }

        public int getState() {
            return State;
        }

        public void setState(int State) {
            this.State = State;
        }

        public int getCreatedAt() {
            return CreatedAt;
        }

        public void setCreatedAt(int CreatedAt) {
            this.CreatedAt = CreatedAt;
        }
    }
}
