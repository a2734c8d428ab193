/*
 * Describes one row type for a tree adapter: its layout, which nodes it matches, and how to bind
 * them.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.treelist;

public abstract class TreeNodeDelegate<T>
{

	public TreeNodeAdapter<T> adapter;
	public abstract int getLayoutId();

	public abstract boolean isItemType(TreeNode<T> item);

	public abstract void convert(ViewHolder holder, TreeNode<T> treeNode);

}
