/*
 * Adapts TreeNodeAdapter to a single row layout: the constructor registers one delegate that
 * accepts every node, uses the given layout id, and forwards binding to the subclass's abstract
 * convert.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.treelist;

import android.content.Context;

import java.util.List;

public abstract class SimpleTreeNodeAdapter<T> extends TreeNodeAdapter<T>
{

    public SimpleTreeNodeAdapter(Context context, final int layoutId, List<TreeNode<T>> datas)
    {
        super(context, datas);

        addItemViewDelegate(new TreeNodeDelegate<T>()
        {
            @Override
            public int getLayoutId()
            {
                return layoutId;
            }

            @Override
            public boolean isItemType(TreeNode<T> item)
            {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, TreeNode<T> element)
            {
                // Passes the delegate's inherited adapter field, which stays null unless something
                // assigns it.
                SimpleTreeNodeAdapter.this.convert(adapter, holder, element);
            }

        });
    }

    public abstract void convert(TreeNodeAdapter<T> adapter, ViewHolder holder, TreeNode<T> element);

}
