/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

public class ReplayEventInfo {

}
