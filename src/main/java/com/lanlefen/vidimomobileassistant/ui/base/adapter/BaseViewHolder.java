/*
 * Wraps an item view so the project's adapters share one holder base type.
 */
package com.lanlefen.vidimomobileassistant.ui.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description RecyclerViewAdapter 项目对象基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder{

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
