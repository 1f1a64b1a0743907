/*
 * Pairs a header of request identity values with a separate Sign string. The header bundles
 * region, ids, channel, platform, version, language, device, user, token and an int time.
 */
package com.taltator.airisdk.core.model;

public class AuthorizationEntity {

    /**
     * The field shares its name with the nested type Head. Where a type is expected the name means
     * the class, and this.Head means the field.
     */
    private Head Head;
    /**
     * Sign is held beside Head, not inside it, so each is set and read on its own. Both are null
     * until set.
     */
    private String Sign;

    public Head getHead() {
        return Head;
    }

    /**
     * Because the parameter is also named Head, the this. prefix is needed for the field to
     * change. The same holds for every setter in the header class.
     */
    public void setHead(Head Head) {
        this.Head = Head;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public static class Head {

        private String Region;
        private String PID;
        private String Channel;
        private String Platform;
        private String Version;
        private String Lang;
        private String DeviceID;
        private String UID;
        private String Token;
        /**
         * Time is a 32-bit int that defaults to 0, and every other header field is a String that
         * defaults to null.
         */
        private int Time;

        public String getRegion() {
            return Region;
        }

        public void setRegion(String Region) {
            this.Region = Region;
        }

        public String getPID() {
            return PID;
        }

        public void setPID(String PID) {
            this.PID = PID;
        }

        public String getChannel() {
            return Channel;
        }

        public void setChannel(String Channel) {
            this.Channel = Channel;
        }

        public String getPlatform() {
            return Platform;
        }

        public void setPlatform(String Platform) {
            this.Platform = Platform;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public String getLang() {
            return Lang;
        }

        public void setLang(String Lang) {
            this.Lang = Lang;
        }

        public String getDeviceID() {
            return DeviceID;
        }

        public void setDeviceID(String DeviceID) {
            this.DeviceID = DeviceID;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public int getTime() {
            return Time;
        }

        public void setTime(int Time) {
            this.Time = Time;
        }
    }
}
