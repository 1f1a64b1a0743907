// Stand-in for the AIHelp SDK's FaqConfig in this build: how the FAQ screen shows and when it offers a
// conversation.
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public class FaqConfig {

    private FaqConfig() {
    }

    public static class Builder {

        /**
         * Both settings are ignored here, unlike the SDK.
         */
        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            return this;
        }

        public Builder setConversationConfig(ConversationConfig conversationConfig) {
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig();
        }
    }
}
