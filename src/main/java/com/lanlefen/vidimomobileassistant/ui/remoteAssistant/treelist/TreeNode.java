package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.treelist;

/**
 * One node of the list that a TreeNodeAdapter shows. The delegates decide, per node, which layout
 * it takes and how it is bound; nothing in the app reads more of a node than that.
 */
public class TreeNode<T>
{
}
