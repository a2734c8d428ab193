/*
 * Maps each node of the list to one of the registered delegates, which supply its row layout and
 * bind it. getItemViewType scans delegates in registration order, and both create and bind reuse
 * the index it returns. Delegates must therefore be added before rows are requested, and their
 * order decides which one wins when several accept a node.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of TreeNodes through TreeNodeDelegates: the first delegate whose isItemType accepts
 * a node gives its layout and binds it. The view type is that delegate's index.
 */
public class TreeNodeAdapter<T> extends RecyclerView.Adapter<ViewHolder>
{
    private final Context mContext;
    private final List<TreeNode<T>> mDatas;
    private final List<TreeNodeDelegate<T>> mDelegates = new ArrayList<>();

    public TreeNodeAdapter(Context context, List<TreeNode<T>> datas)
    {
        mContext = context;
        // The list is kept by reference, so later changes the caller makes to it are what the
        // adapter shows.
        mDatas = datas;
    }

    public void addItemViewDelegate(TreeNodeDelegate<T> delegate)
    {
        // Gives the delegate a back-reference to this adapter as it is registered.
        delegate.adapter = this;
        mDelegates.add(delegate);
    }

    @Override
    public int getItemViewType(int position)
    {
        TreeNode<T> node = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++)
        {
            if (mDelegates.get(i).isItemType(node))
            {
                return i;
            }
        }
        throw new IllegalStateException("No TreeNodeDelegate accepts the node at position " + position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(mContext).inflate(mDelegates.get(viewType).getLayoutId(), parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // The holder's view type already is the delegate index, so the delegates are not scanned
        // again on bind.
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount()
    {
        return mDatas == null ? 0 : mDatas.size();
    }
}
