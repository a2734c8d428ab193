/*
 * Declares a message named by METHOD_NAME whose only field is an enable flag.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

public class AppCallJsMethod {
    public static class MwChangeShortcutKeyCodeEvent{
        public static final String METHOD_NAME="mwChangeShortcutKeyCode";
        public boolean enable;
    }
}
