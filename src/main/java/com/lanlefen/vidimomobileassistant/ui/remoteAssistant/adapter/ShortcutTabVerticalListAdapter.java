/*
 * Shows a vertical list of tab titles with a single highlighted row. mSelectedPosition holds that
 * row's index, and each row marks itself selected when its own index matches. setSelectedPosition
 * rebinds every row to move the highlight. A click is forwarded to the item child click listener
 * with the row's index, and the adapter never changes the selection itself.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanlefen.director.assistant.R;

import java.util.List;

public class ShortcutTabVerticalListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Index into the data list, excluding headers; writing it directly instead of through
     * setSelectedPosition does not redraw the rows.
     */
    public int mSelectedPosition = 0;

    public ShortcutTabVerticalListAdapter(List<String> data) {
        super(R.layout.item_shortcut_vertical_tab, data);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String title) {
        // Position comes from the row being bound, so rows with equal titles keep their own index.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        TextView tvName = holder.getView(R.id.tv_shortcut_tab_item_title);
        tvName.setText(title);

        //设置选择状态
        View contentView = holder.getView(R.id.ll_shortcut_tab_item);
        contentView.setSelected(position == mSelectedPosition);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnItemChildClickListener onItemChildClickListener = getOnItemChildClickListener();
                if (onItemChildClickListener != null) {
                    // The index was captured when the row was bound, and each rebind installs a
                    // new listener holding the current index.
                    onItemChildClickListener.onItemChildClick(ShortcutTabVerticalListAdapter.this, v, position);
                }
            }
        });
    }
}
