/*
 * Wraps a PeerDeviceInfo so a DiffUtil-driven list can compare old and new rows. The identity and
 * content checks first defer to the base class, then require both wrapped objects to be non-null
 * and hand the comparison to PeerDeviceInfo's own methods. When contents differ, getChangePayload
 * reports the first changed field among name, sn and ip, checked in that order, so binding code
 * can update only that field. A null payload means none of those three fields changed, and the row
 * is then rebound in full.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseDiffItemEntity;

/**
 * 该类封装了PeerDeviceInfo数据model
 * 以及必要的DiffUtil需要的一些参数和条件
 * <p>
 * 使用DiffUtil能优化列表刷新的体验，通过下面三个方法判断是否是相同的条目以及内容是否变化
 */

public class RemoteAssistantPeerInfoItemEntity extends BaseDiffItemEntity<PeerDeviceInfo> {
    /**
     * Only one of these constants is returned per comparison, even when several fields changed.
     */
    public static final int PAYLOAD_NAME_UPDATE = 0;//自己定义常量，其实可以是任意值
    public static final int PAYLOAD_SN_UPDATE = 1;//自己定义常量，其实可以是任意值
    public static final int PAYLOAD_IP_UPDATE = 2;//自己定义常量，其实可以是任意值


    /**
     * 重写如下方法，使用DiffUtil，用来判断两个item是不是相同的item，即item是不是有，增加或者减少
     */
    @Override
    public boolean areItemsTheSame(BaseDiffItemEntity<PeerDeviceInfo> newItem) {
        boolean scuSuper = super.areItemsTheSame(newItem);
        if (!scuSuper) {
            Log.e(TAG, "areItemsTheSame: not same class");
            return false;
        }
        // Null data on either side counts as a different item, so DiffUtil treats the pair as a
        // removal plus an insertion.
        boolean isSameItem = getData() != null && newItem.getData() != null && getData().areItemsTheSame(newItem.getData());
        Log.d(TAG, "areItemsTheSame: isSameItem:" + isSameItem);
        return isSameItem;
    }

    /**
     * 该方法用来配合areItemsTheSame()，在areItemsTheSame()判断结果为同一个item的时候
     * 继续判断内容是否发生了变化
     */
    @Override
    public boolean areContentsTheSame(BaseDiffItemEntity<PeerDeviceInfo> newItem) {

        boolean scuSuper = super.areContentsTheSame(newItem);
        if (!scuSuper) {
            Log.e(TAG, "areContentsTheSame: not same class");
            return false;
        }
        // Null data on either side counts as changed content; DiffUtil then asks getChangePayload,
        // which returns null for that pair.
        boolean isSameContent = getData() != null && newItem.getData() != null && getData().areContentsTheSame(newItem.getData());
        Log.d(TAG, "areContentsTheSame ,isSameContent:" + isSameContent);
        return isSameContent;
    }

    /**
     * 如果当同一item，但是只是item中的个别属性值发生变化，就可以使用Payload来局部刷新，优化体验
     * 如果该方法不重写，areContentsTheSame()返回了false,会直接刷新整个item
     * 返回不为null表示刷新不为null的属性的对应的条目，进而在onBindViewHolder方法中，根据第三个参数，能到上一次绑定该item数据的item的
     * 局部变化情况。
     * <p>
     * 例如看下面例子判断了name,sn,ip字段是否有变化——当三个字段中的个别属性值有变化了也会返回对应一个变化的值，利用onBindViewHolder方法中
     * 进行特定字段的更新
     */
    @Override
    public Object getChangePayload(BaseDiffItemEntity<PeerDeviceInfo> newItem) {
        // Compares the exact wrapper classes directly instead of deferring to the base class as
        // the other two methods do.
        if (!(getClass().equals(newItem.getClass()))) {
            Log.e(TAG, "getChangePayload: ,this:" + getClass() + ",newItem:" + newItem.getClass() + ",not same class");
            return null;
        }
        if (getData() == null || newItem.getData() == null) {
            Log.e(TAG, "getChangePayload: ,this:" + getClass() + ",this.data:" + getData() + ",newItem:" + newItem.getClass() + ",newItem.data:" + newItem.getData() + ",null");
            return null;
        }
        // The wrapped objects must be of exactly the same class, so a subclass of PeerDeviceInfo
        // on one side yields no payload.
        if (!(getData().getClass().equals(newItem.getData().getClass()))) {
            Log.e(TAG, "getChangePayload: ,this:" + getClass() + ",this.data.class:" + getData().getClass() + ",newItem:" + newItem.getClass() + ",newItem.data.class:" + newItem.getData().getClass() + ",not same data class");
            return null;
        }
        //根据不同的属性实现局部刷新的逻辑,有变化的时候返回对应的payload
        if (!TextUtils.equals(getData().getName(), newItem.getData().getName())) {
            return PAYLOAD_NAME_UPDATE;
        } else if (!TextUtils.equals(getData().getSn(), newItem.getData().getSn())) {
            return PAYLOAD_SN_UPDATE;
        } else if (!TextUtils.equals(getData().getIp(), newItem.getData().getIp())) {
            return PAYLOAD_IP_UPDATE;
        }
        // Null when name, sn and ip all match, for example when some other field made
        // areContentsTheSame return false.
        return null;
    }
}
