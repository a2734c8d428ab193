/*
 * Dialog button callback; onClick receives NEGATIVE_ACTION (0) or POSITIVE_ACTION (1).
 */
package com.lanlefen.vidimomobileassistant.interfaces;

public interface MwDialogInterface {

    int NEGATIVE_ACTION = 0;
    int POSITIVE_ACTION = 1;

    void onClick(int dialogWhich);
}
