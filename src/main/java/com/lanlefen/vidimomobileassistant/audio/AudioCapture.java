/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanlefen.vidimomobileassistant.audio;

public class AudioCapture{



}
