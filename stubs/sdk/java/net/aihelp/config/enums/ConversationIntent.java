// Stand-in for the AIHelp SDK's ConversationIntent in this build: whom a conversation opens with.
package net.aihelp.config.enums;

public enum ConversationIntent {
    HUMAN_SUPPORT
}
