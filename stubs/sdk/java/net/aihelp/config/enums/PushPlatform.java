// Stand-in for the AIHelp SDK's PushPlatform in this build: the push service a push token belongs to.
package net.aihelp.config.enums;

public enum PushPlatform {
    FIREBASE
}
