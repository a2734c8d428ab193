/*
 * Placeholder row for a device that has no camera positions; it reports ITEM_TYPE_DATA_NO_CHILD.
 */
package com.lanlefen.vidimomobileassistant.ui.find.adapter;

import androidx.annotation.Nullable;

import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseDiffItemEntity;

public class PeerDeviceNoMobileCameraInfoItemEntity extends FindDiffItemEntity<String> {

    public PeerDeviceNoMobileCameraInfoItemEntity() {
        // Data is set to an empty string, so it is never null.
        setData("");
    }

    @Override
    public boolean areItemsTheSame(BaseDiffItemEntity<String> newItem) {
        // Any two placeholders count as the same item with equal content, so this row is never
        // redrawn as changed.
        return newItem instanceof PeerDeviceNoMobileCameraInfoItemEntity;
    }

    @Override
    public boolean areContentsTheSame(BaseDiffItemEntity<String> newItem) {
        return true;
    }

    @Nullable
    @Override
    public Object getChangePayload(BaseDiffItemEntity<String> newItem) {
        return null;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_DATA_NO_CHILD;
    }
}
