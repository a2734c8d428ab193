package com.lanlefen.vidimomobileassistant.ui.base.adapter;

/**
 * @Description RecyclerViewAdapter 项目对象基类实现接口，可带自定义的 itemType 类型
 */
public interface BaseMultiItemEntity {
    /**
     * Returned unchanged as the RecyclerView view type and used as the key into the adapter's
     * layout table.
     */
    int getItemType();
}
