/*
 * Adapter base that picks each row's layout from its item's own type. Items report a type,
 * subclasses register one layout per type with addItemType, and getLayoutId resolves a view type
 * through that table. Registration has to come before rows are created, because an unknown type
 * throws.
 */
package com.lanlefen.vidimomobileassistant.ui.base.adapter;

import android.util.SparseIntArray;

/**
 * @Description  多类型 RecyclerAdapter
 * 使用方法：
 *     数据对象实现 BaseMultiItemEntity，在 getItemType() 中返回自定义的 itemType；
 *     子类通过 addItemType() 将每个 itemType 关联到对应的 item 布局。
 */
public abstract class BaseMultiItemAdapter<T extends BaseMultiItemEntity> extends BaseRecycleViewAdapter<T> {
    /**
     * 未找到对应类型的值
     */
    public static final int TYPE_NOT_FOUND = -1;
    /**
     * item 为空时返回的类型
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;

    private SparseIntArray layouts;

    @Override
    public int getItemViewType(int position) {
        BaseMultiItemEntity item = getItem(position);
        if (item!=null) {
            return item.getItemType();
        } else {
            // A null item gets -255 (DEFAULT_VIEW_TYPE), which also needs a registered layout or
            // getLayoutId throws.
            return DEFAULT_VIEW_TYPE;
        }
    }

    /**
     * 将假定的 type 值关联到一个布局
     * @param type
     * @param layoutResId
     */
    protected void addItemType(int type, int layoutResId) {
        // Creates the table on first use, before the put.
        getLayouts();
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getLayoutId(int viewType) {
        int layoutResId = layouts.get(viewType, TYPE_NOT_FOUND);
        if (layoutResId == TYPE_NOT_FOUND) {
            throw new IllegalStateException("please use addItemType() first!");
        }
        return layoutResId;
    }

    public SparseIntArray getLayouts() {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        return layouts;
    }
}
