// Stand-in for the AIHelp SDK's OnAIHelpInitializedCallback in this build: told when AIHelpSupport.init is done.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {

    void onAIHelpInitialized();
}
