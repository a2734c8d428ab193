package com.lanlefen.vidimomobileassistant.ui.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description RecycleView Adapter基类（整表刷新；差异刷新见 BaseRecycleViewListAdapter）
 * Subclasses create and bind their holders; getLayoutId maps a view type to its item layout.
 */
public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> mDataList = new ArrayList<>();

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the whole list with a copy of dataList (null means empty) and redraws every row.
     */
    public void setDataList(List<T> dataList) {
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Null when position is out of range.
     */
    public T getItem(int position) {
        return MwArrayUtils.get(mDataList, position, null);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 根据传入的 viewType 返回 item 布局
     */
    protected abstract int getLayoutId(int viewType);

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
