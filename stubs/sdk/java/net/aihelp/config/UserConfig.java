// Stand-in for the AIHelp SDK's UserConfig in this build: who the customer-service user is (id, name, server,
// tags and custom data).
package net.aihelp.config;

import net.aihelp.config.enums.PushPlatform;

public class UserConfig {

    private final String userId;
    private final String userName;
    private final String serverId;
    private final String userTags;
    private final String customData;

    private UserConfig(Builder b) {
        this.userId = b.userId;
        this.userName = b.userName;
        this.serverId = b.serverId;
        this.userTags = b.userTags;
        this.customData = b.customData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUserTags() {
        return userTags;
    }

    public String getCustomData() {
        return customData;
    }

    public static class Builder {
        private String userId = "";
        private String userName = "";
        private String serverId = "";
        private String userTags = "";
        private String customData = "";

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        /**
         * The push platform and token are ignored here; the SDK's UserConfig carries them.
         */
        public Builder setPushPlatform(PushPlatform pushPlatform) {
            return this;
        }

        public Builder setPushToken(String pushToken) {
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
