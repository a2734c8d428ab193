/*
 * Shows a list of OptionItem rows in a dialog fragment and forwards taps on them. initView builds
 * the RecyclerView with an empty adapter, and refreshDataList later swaps in the items, so data
 * supplied before initView is dropped. A tap goes first to the listener set with
 * setOnItemClickListener and then to handleItemClick, which does nothing here and which subclasses
 * can override. OptionSelectorAdapter draws each row's label, optional icon, selection state and
 * divider.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.dialog.bean.OptionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于多个选项的选择，简单的集合界面
 * 多选由设计的界面表现
 */
public class OptionSelectorDialog extends BaseDialogFragment {
    private static final String TAG = "OptionSelectorDialog";
    private RecyclerView mRvList;
    private OptionSelectorAdapter mOptionSelectorAdapter;
    private List<OptionItem> mOptionItemList;
    /**
     * Optional external tap listener; it runs before handleItemClick.
     */
    private OnItemClickListener mOnItemClickListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_option_list, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mRvList = rootView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mRvList.setLayoutManager(layoutManager);
        // A fresh list and adapter are created each time initView runs, replacing any earlier
        // ones.
        mOptionItemList = new ArrayList<>();
        mOptionSelectorAdapter = new OptionSelectorAdapter(mOptionItemList);
        mOptionSelectorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(baseQuickAdapter, view, i);
                }
                handleItemClick(baseQuickAdapter, view, i);
            }
        });
        mRvList.setAdapter(mOptionSelectorAdapter);
    }

    /**
     * Does nothing while the adapter is null, that is before initView has run; otherwise setList
     * replaces the whole list.
     */
    protected void refreshDataList(List<OptionItem> itemList) {
        if (mOptionSelectorAdapter != null) {
            mOptionSelectorAdapter.setList(itemList);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Empty hook called after the external listener for every tap; itemPos is the adapter
     * position.
     */
    public void handleItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int itemPos) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setDialogWidth(int dialogWidth) {
        super.setDialogWidth(dialogWidth);
    }

    @Override
    public void setDialogHeight(int dialogHeight) {
        super.setDialogHeight(dialogHeight);
    }

    public static class OptionSelectorAdapter extends BaseQuickAdapter<OptionItem, BaseViewHolder> {
        public OptionSelectorAdapter(@Nullable List<OptionItem> data) {
            super(R.layout.dialog_option_selector_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, OptionItem s) {
            TextView labelTV = baseViewHolder.getView(R.id.text_option_label);
            labelTV.setText(s.itemLabel);
            ImageView labelImageIV = baseViewHolder.getView(R.id.icon_label);
            // The icon is hidden with GONE rather than INVISIBLE, so rows without one reserve no
            // space for it.
            if (s.shouldShowLabelImage) {
                labelImageIV.setImageResource(s.labelImageResourceId);
                labelImageIV.setVisibility(View.VISIBLE);
            } else {
                labelImageIV.setVisibility(View.GONE);
            }
            // In select mode 1 the separate indicator is hidden, and selection shows through the
            // label's activated state and the icon's selected state. In any other mode only the
            // indicator shows selection.
            if (s.selectMode == 1) {
                baseViewHolder.setVisible(R.id.icon_selection_indicator, false);
                if (s.isItemSelected) {
                    labelTV.setActivated(true);
                    labelImageIV.setSelected(true);
                } else {
                    labelTV.setActivated(false);
                    labelImageIV.setSelected(false);
                }
            } else {
                baseViewHolder.setVisible(R.id.icon_selection_indicator, s.isItemSelected);
            }
            // Every row but the last gets a divider: with 3 items, positions 0 and 1 show it and
            // position 2 hides it.
            baseViewHolder.setVisible(R.id.bottom_divider_line,
                    baseViewHolder.getBindingAdapterPosition() != (getItemCount() - 1));
        }
    }
}
