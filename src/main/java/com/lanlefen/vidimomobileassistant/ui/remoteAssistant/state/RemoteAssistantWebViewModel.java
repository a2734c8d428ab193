/*
 * Declares a ViewModel with no state or behaviour of its own.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.state;

import androidx.lifecycle.ViewModel;

public class RemoteAssistantWebViewModel extends ViewModel {
}
