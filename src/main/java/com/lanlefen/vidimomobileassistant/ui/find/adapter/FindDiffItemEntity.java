/*
 * Shared base for the find-list rows: it holds the three view-type ids the adapter maps to layouts
 * and the payload codes used for partial updates of title rows.
 */
package com.lanlefen.vidimomobileassistant.ui.find.adapter;

import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseDiffItemEntity;

public abstract class FindDiffItemEntity<T> extends BaseDiffItemEntity<T> {
    public static final int ITEM_TYPE_TITLE = 1;
    public static final int ITEM_TYPE_DATA = 2;
    public static final int ITEM_TYPE_DATA_NO_CHILD = 3;

    public static final int PAYLOAD_NAME_UPDATE = 0;
    public static final int PAYLOAD_SN_UPDATE = 1;
    public static final int PAYLOAD_IP_UPDATE = 2;
}
