// Stand-in for the AIHelp SDK's ShowConversationMoment in this build: when the FAQ screen offers a conversation.
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    ALWAYS
}
