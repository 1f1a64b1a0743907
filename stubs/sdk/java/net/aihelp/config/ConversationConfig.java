// Stand-in for the AIHelp SDK's ConversationConfig in this build: how a customer-service conversation opens.
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {

    private ConversationConfig() {
    }

    public static class Builder {

        /**
         * The intent is ignored here, unlike the SDK.
         */
        public Builder setConversationIntent(ConversationIntent conversationIntent) {
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig();
        }
    }
}
