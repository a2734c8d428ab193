package com.lanlefen.vidimomobileassistant.screencapture.config;

import java.io.Serializable;

/**
 * A marker class for recording configuration
 */
abstract class CaptureConfig implements Serializable {
}
