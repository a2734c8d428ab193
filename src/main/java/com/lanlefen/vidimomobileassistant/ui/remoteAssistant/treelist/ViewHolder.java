package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.treelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for one row inflated from a TreeNodeDelegate's layout.
 */
public class ViewHolder extends RecyclerView.ViewHolder
{
    public ViewHolder(View itemView)
    {
        super(itemView);
    }
}
