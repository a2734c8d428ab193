/*
 * Diff entity for a device header row; it wraps a PeerDeviceInfo and reports ITEM_TYPE_TITLE. The
 * identity and content checks defer to the wrapped info once the base check passes and both sides
 * hold data. The change payload names a single field that differs, so the adapter can redraw just
 * that text.
 */
package com.lanlefen.vidimomobileassistant.ui.find.adapter;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseDiffItemEntity;

public class PeerDeviceInfoItemEntity extends FindDiffItemEntity<PeerDeviceInfo> {
    @Override
    public boolean areItemsTheSame(BaseDiffItemEntity<PeerDeviceInfo> newItem) {
        boolean isSameClass = super.areItemsTheSame(newItem);
        if (!isSameClass) {
            Log.e(TAG, "areItemsTheSame: not same class");
            return false;
        }

        // Null data on either side makes the two rows count as different items.
        boolean isSameItem = null != getData()
                && null != newItem.getData()
                && getData().areItemsTheSame(newItem.getData());
        Log.d(TAG, "areItemsTheSame: isSameItem:" + isSameItem);
        return isSameItem;
    }

    @Override
    public boolean areContentsTheSame(BaseDiffItemEntity<PeerDeviceInfo> newItem) {
        boolean isSameClass = super.areContentsTheSame(newItem);
        if (!isSameClass) {
            Log.e(TAG, "areContentsTheSame: not same class");
            return false;
        }

        // As with identity, missing data on either side counts as changed content.
        boolean isSameContent = null != getData()
                && null != newItem.getData()
                && getData().areContentsTheSame(newItem.getData());
        Log.d(TAG, "areContentsTheSame ,isSameContent:" + isSameContent);
        return isSameContent;
    }

    @Nullable
    @Override
    public Object getChangePayload(BaseDiffItemEntity<PeerDeviceInfo> newItem) {
        // needCompare becomes true only when both entities share a class, both hold data and the
        // data classes match; every other case is logged and ends with a null payload.
        boolean needCompare = false;
        if (this.getClass().equals(newItem.getClass())) {
            if (null != getData() && null != newItem.getData()) {
                if (getData().getClass().equals(newItem.getData().getClass())) {
                    needCompare = true;
                } else {
                    Log.e(TAG, "getChangePayload: ,this:" + this.getClass() + ",this.data.class:" + getData().getClass() + ",newItem:" + newItem.getClass() + ",newItem.data.class:" + newItem.getData().getClass() + ",not same data class");
                }
            } else {
                Log.e(TAG, "getChangePayload: ,this:" + this.getClass() + ",this.data:" + getData() + ",newItem:" + newItem.getClass() + ",newItem.data:" + newItem.getData() + ",null");
            }
        } else {
            Log.e(TAG, "getChangePayload: ,this:" + this.getClass() + ",newItem:" + newItem.getClass() + ",not same class");
        }
        // Fields are checked in the order name, SN, IP, and only the first mismatch is returned;
        // e.g. if both name and SN changed, only PAYLOAD_NAME_UPDATE is sent. TextUtils.equals
        // counts two nulls as equal.
        if (needCompare) {
            if (!TextUtils.equals(this.getData().getName(), newItem.getData().getName())) {
                return PAYLOAD_NAME_UPDATE;
            } else if (!TextUtils.equals(this.getData().getSn(), newItem.getData().getSn())) {
                return PAYLOAD_SN_UPDATE;
            } else if (!TextUtils.equals(this.getData().getIp(), newItem.getData().getIp())) {
                return PAYLOAD_IP_UPDATE;
            }
        }
        return null;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_TITLE;
    }
}
