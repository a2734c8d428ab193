/*
 * ListAdapter base whose diff callback hands each comparison to the old item's own
 * BaseDiffItemEntity methods, so item subclasses decide identity, content and payload. View types
 * come from each item's itemType and map to layouts registered with addItemType; getLayoutId
 * throws for a type with no layout. Two kinds of click listener are held here: one for the whole
 * row and one per child view id.
 */
package com.lanlefen.vidimomobileassistant.ui.base.adapter;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description RecycleView Adapter基类（通过 BaseDiffItemEntity 的比较方法计算数据差异）
 */
public abstract class BaseRecycleViewListAdapter<T extends BaseDiffItemEntity, VH extends BaseViewHolder> extends ListAdapter<T, VH> {
    protected String TAG = this.getClass().getSimpleName();

    private SparseIntArray layouts;

    protected OnItemClickListener mOnItemClickListener;
    protected Map<Integer, OnItemClickListener> mOnChildItemClickListenerMap;

    public BaseRecycleViewListAdapter() {
        // The callback always calls the old item with the new one as the argument, so the old
        // item's class chooses which override runs.
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(T oldItem, T newItem) {
                return oldItem.areItemsTheSame(newItem);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return oldItem.areContentsTheSame(newItem);
            }

            @Override
            public Object getChangePayload(T oldItem, T newItem) {
                return oldItem.getChangePayload(newItem);
            }
        });
    }

    //------------------------------item布局点击事件监听-动作监听模块----------------------------------
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * A null listener is ignored, and a second listener for the same view id replaces the first.
     * The map is created on the first add.
     */
    public void addOnChildItemClickListener(int id, OnItemClickListener listener) {
        if (listener == null) {
            return;
        }
        if (mOnChildItemClickListenerMap==null) {
            mOnChildItemClickListenerMap = new HashMap<>();
        }
        mOnChildItemClickListenerMap.put(id, listener);
    }

    //------------------------------item布局ViewHolder管理模块----------------------------------
    // 根据 item type 定义不同的 ViewHolder类型，返回 itemType
    @Override
    public int getItemViewType(int position) {
        BaseDiffItemEntity item = getItem(position);
        if (item!=null) {
            return item.getItemType();
        } else {
            // Null items fall back to type 0, the default item type, so type 0 needs a layout
            // wherever nulls can appear.
            return BaseDiffItemEntity.DEFAULT_ITEM_TYPE;
        }
    }

    /**
     * 将假定的 itemType 值关联到 item布局
     * @param itemType
     * @param layoutResId
     */
    protected void addItemType(int itemType, int layoutResId) {
        getLayouts().put(itemType, layoutResId);
    }

    public SparseIntArray getLayouts() {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        return layouts;
    }

    /**
     * 根据传入的 viewType 返回自定义的 itemLayout
     * @param viewType
     * @return
     */
    protected int getLayoutId(int viewType) {
        // -1 serves as the not-found marker for the lookup. Any type without a layout throws here,
        // for example an item set to type 2 when only types 0 and 1 were registered.
        int itemType = BaseDiffItemEntity.ITEM_TYPE_NOT_FOUND;
        int layoutResId = layouts.get(viewType, itemType);
        if (layoutResId == itemType) {
            throw new IllegalStateException("please use addItemType() first!");
        }
        return layoutResId;
    }

    //-----------------------------布局点击事件监听回调模块-----------------------------------
    public interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder holder, int position, Object object);
    }
}
