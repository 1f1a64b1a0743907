// Stand-in for the AIHelp SDK's ConversationConfig in this build: how a customer-service conversation opens.
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {

    private final ConversationIntent conversationIntent;

    private ConversationConfig(ConversationIntent conversationIntent) {
        this.conversationIntent = conversationIntent;
    }

    public ConversationIntent getConversationIntent() {
        return conversationIntent;
    }

    public static class Builder {
        private ConversationIntent conversationIntent = ConversationIntent.BOT_SUPPORT;

        public Builder setConversationIntent(ConversationIntent conversationIntent) {
            this.conversationIntent = conversationIntent;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(conversationIntent);
        }
    }
}
