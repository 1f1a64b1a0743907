/*
 * Holds a user's detail response, made of an account-removal record, a user info record and a list
 * of linked keys, and copies them into the shared UserConfig. saveUser pulls one user name per
 * platform code out of the Keys list through getUsername, stores token, uid and birthday, and then
 * calls loginUpdate once. Because getUsername reads this object's Keys, the list must be set
 * before saveUser runs, or every name comes back as "".
 */
package com.taltator.airisdk.core.model;

import android.text.TextUtils;

import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.utils.AiRiUtils;

import java.util.List;

public class UserDetailEntity {

    private DestroyBean Destroy;
    private UserInfoBean UserInfo;
    private List<KeysBean> Keys;

    /**
     * userInfo must not be null, since its getters are called at once. platformType decides which
     * extra fields are written.
     */
    public void saveUser(int platformType, UserInfoBean userInfo) {

        // Changes the object returned by UserConfig.getCurrentUser in place rather than a copy
        // made here.
        UserConfig userConfig = UserConfig.getCurrentUser();
        userConfig.loginPlatform = platformType;
        userConfig.loginToken = userInfo.getToken();
        userConfig.loginUid = userInfo.getID();
        // Each *_username field gets the nick name for its code, for example taltator_username
        // from code 4 and amazon_username from code 10. A missing key leaves "".
        userConfig.taltator_username = getUsername(4);
        userConfig.facebook_username = getUsername(3);
        userConfig.google_username = getUsername(5);
        userConfig.twitter_username = getUsername(2);
        userConfig.amazon_username = getUsername(10);
        userConfig.birth = userInfo.getBirthday();
        // Any code other than 0, 2, 3, 4 or 5, including 10, leaves loginUserName and the guest
        // fields as they were before this call.
        switch (platformType) {
            // guest login: the account id doubles as the user name
            case 0:
                // Only code 0 writes loginGuestToken and loginGuestUid, so a later non-guest save
                // keeps the last guest values.
                userConfig.loginGuestToken = userInfo.getToken();
                userConfig.loginGuestUid = userInfo.getID();
                userConfig.loginUserName = userInfo.getID();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // Looks up the same nick name already fetched above. For example, code 3 gives the
                // same value as facebook_username.
                userConfig.loginUserName = getUsername(platformType);
                break;
        }
        // Called after every assignment above, so loginUpdate runs with the full new set of
        // values.
        userConfig.loginUpdate();
    }

    /**
     * Converts the code with AiRiUtils.transPlatform, then returns the NickName of the first
     * KeysBean whose Type equals that text. If two entries match, the first one wins.
     * TextUtils.equals treats two nulls as equal.
     */
    public String getUsername(int platform) {
        String targetKey = AiRiUtils.transPlatform(platform);
        if (Keys != null && Keys.size() > 0) {
            for (UserDetailEntity.KeysBean key :
                    Keys) {
                if (TextUtils.equals(key.getType(), targetKey))
                    return key.getNickName();
            }
            // Reached when the list has entries but none matches, while the else branch covers a
            // null or empty list. Neither path returns null, but a matching key with a null
            // NickName still returns null.
            return "";
        } else
            return "";
    }


    public DestroyBean getDestroy() {
        return Destroy;
    }

    public void setDestroy(DestroyBean Destroy) {
        this.Destroy = Destroy;
    }

    public UserInfoBean getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(UserInfoBean UserInfo) {
        this.UserInfo = UserInfo;
    }

    public List<KeysBean> getKeys() {
        return Keys;
    }

    public void setKeys(List<KeysBean> keys) {
        this.Keys = keys;
    }

    /**
     * DestroyAt and CreatedAt are 32-bit ints that default to 0.
     */
    public static class DestroyBean {

        private int DestroyAt;
        private int CreatedAt;

        public int getDestroyAt() {
            return DestroyAt;
        }

        public void setDestroyAt(int DestroyAt) {
            this.DestroyAt = DestroyAt;
        }

        public int getCreatedAt() {
            return CreatedAt;
        }

        public void setCreatedAt(int CreatedAt) {
            this.CreatedAt = CreatedAt;
        }
    }

    /**
     * Separate from LoginEntity.UserInfoBean although its fields match, and saveUser accepts only
     * this type.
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
        private int CreatedAt;

        public String getID() {
            return ID;
        }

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

    /**
     * getUsername compares Type against the transPlatform result and returns NickName from the
     * first match.
     */
    public static class KeysBean {

        private String Type;
        private String Key;
        private String NickName;
        private int CreatedAt;

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public int getCreatedAt() {
            return CreatedAt;
        }

        public void setCreatedAt(int CreatedAt) {
            this.CreatedAt = CreatedAt;
        }
    }
}
