/*
 * Diff entity for a camera-position row; it wraps a BaseMobileCameraInfo, reports ITEM_TYPE_DATA,
 * and carries a flag that the adapter turns into the row's background and padding.
 */
package com.lanlefen.vidimomobileassistant.ui.find.adapter;

import android.util.Log;

import androidx.annotation.Nullable;

import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseDiffItemEntity;

public class PeerDeviceMobileCameraInfoItemEntity extends FindDiffItemEntity<BaseMobileCameraInfo> {
    /**
     * Position of the item within its device group: 0 single, 1 top, 2 middle, 3 bottom.
     */
    public int flag;

    @Override
    public boolean areItemsTheSame(BaseDiffItemEntity<BaseMobileCameraInfo> newItem) {
        boolean isSameClass = super.areItemsTheSame(newItem);
        if (!isSameClass) {
            Log.e(TAG, "areItemsTheSame: not same class");
            return false;
        }

        // Missing data on either side counts as a different item.
        boolean isSameItem = null != getData()
                && null != newItem.getData()
                && getData().areItemsTheSame(newItem.getData());
        Log.d(TAG, "areItemsTheSame: isSameItem:" + isSameItem);
        return isSameItem;
    }

    @Override
    public boolean areContentsTheSame(BaseDiffItemEntity<BaseMobileCameraInfo> newItem) {
        boolean isSameClass = super.areContentsTheSame(newItem);
        if (!isSameClass) {
            Log.e(TAG, "areContentsTheSame: not same class");
            return false;
        }
        // The flag is part of the content check, so a row whose group position changes, e.g. from
        // single 0 to top 1, is rebound with its new background; the cast relies on the base check
        // having passed.
        boolean isSameContent =
                flag == ((PeerDeviceMobileCameraInfoItemEntity) newItem).flag
                        && null != getData()
                        && null != newItem.getData()
                        && getData().areContentsTheSame(newItem.getData());
        Log.d(TAG, "areContentsTheSame: isSameContent:" + isSameContent);
        return isSameContent;
    }

    @Nullable
    @Override
    public Object getChangePayload(BaseDiffItemEntity<BaseMobileCameraInfo> newItem) {
        // No payload is given, so any content change leads to a bind without payloads and the
        // adapter redraws the whole row.
        return null;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_DATA;
    }
}
