package com.lanlefen.vidimomobileassistant.ui.base.adapter.divider;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 *
 * @Description RecycleViewItemUtils
 */
public class RecycleViewItemUtils {
    /**
     * note：获取位置, 返回当前view在adapter列表中的位置
     */
    public static int getItemPosition(RecyclerView parent, View view){
        // Returns RecyclerView.NO_POSITION (-1) when the view has no adapter position.
        return parent.getChildAdapterPosition(view);
    }

    /**
     * note：获取列数, RecyclerView.LayoutManager 对应关系分别为如下示例所示：
     *  new GridLayoutManager(mContext, 3);
     *  new StaggeredGridLayoutManager(
     *                     3, StaggeredGridLayoutManager.VERTICAL);
     *  new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
     */
    public static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        int spanCount;
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first or grids would
        // report a span of 1.
        if (GridLayoutManager.class.isInstance(layoutManager)){// - GridLayoutManager
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (StaggeredGridLayoutManager.class.isInstance(layoutManager)) {// - StaggeredGridLayoutManager
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (LinearLayoutManager.class.isInstance(layoutManager)){
            spanCount = 1;
        } else {// 其它 LayoutManager 返回 -1
            // For an unknown layout manager the border checks below take the modulo by -1, and x %
            // -1 is always 0.
            spanCount = -1;
        }
        return spanCount;
    }

    /**
     * note：获取排列方向, 相对应RecyclerView.LayoutManager获取排列方向的实现模块：
     *  orientation = ((GridLayoutManager) layoutManager).getOrientation();
     *  orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
     *  orientation = ((LinearLayoutManager) layoutManager).getOrientation();
     */
    public static int getScrollOrientation(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int orientation;
        // The same ordering matters here, since GridLayoutManager is also a LinearLayoutManager.
        if (GridLayoutManager.class.isInstance(layoutManager)){// - GridLayoutManager
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        } else if (StaggeredGridLayoutManager.class.isInstance(layoutManager)) {//StaggeredGridLayoutManager
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else if (LinearLayoutManager.class.isInstance(layoutManager)){//LinearLayoutManager
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else {// 其它 LayoutManager 默认返回 vertical 类型
            // GridLayoutManager.VERTICAL has the same value as the OrientationHelper.VERTICAL that
            // the border checks compare against.
            orientation = GridLayoutManager.VERTICAL;
        }
        return orientation;
    }

    /**
     * 获取RecyclerView的Item总数
     * @param recyclerView 被装饰的RecyclerView
     * @return recyclerView的ItemCount总数，若RecyclerView.Adapter对象没有设定，返回 0
     */
    public static int getAllItemCount(RecyclerView recyclerView){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter!=null ? adapter.getItemCount() : 0;
    }

    /**
     * 获取RecyclerView的可见Item总数
     * @param recyclerView 被装饰的RecyclerView
     * @return recyclerView当前的子View个数
     */
    public static int getVisibleItemCount(RecyclerView recyclerView){
        // Counts attached child views, not adapter items, so valid indexes run from 0 to count -
        // 1.
        return recyclerView.getChildCount();
    }

    /**
     * 判断当前itemPosition是否是RecyclerView的排列方向上的最左侧（isOnTopBorder反方向）
     * @param orientation RecyclerView内Adapter的ItemView排列方向
     * @param parentSpanCount RecyclerView排列方向上的排列个数（对于排列方向上有固定个数的幅单位的ItemView）
     * @param itemPosition 当前itemView位置
     * @return true: is on the left border of RecyclerView, false: not on the left border
     */
    public static boolean isOnLeftBorder(int orientation, int itemPosition, int parentSpanCount){
        if (orientation == OrientationHelper.VERTICAL) {
            // In vertical scrolling the left border is column 0, for example positions 0, 3 and 6
            // with a span of 3.
            return itemPosition % parentSpanCount == 0;
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            return itemPosition < parentSpanCount;
        }
        return false;
    }

    /**
     * 判断当前itemPosition是否是RecyclerView的排列方向上的最右侧（isOnBottomBorder反方向）
     * @param orientation RecyclerView内Adapter的ItemView排列方向
     * @param parentSpanCount RecyclerView排列方向上的排列个数（对于排列方向上有固定个数的幅单位的ItemView）
     * @param itemPosition 当前itemView位置
     * @return true: is on the right border of RecyclerView, false: not on the right border
     */
    public static boolean isOnRightBorder(int orientation, int itemPosition, int parentSpanCount, int visibleItemCount){
        if (orientation == OrientationHelper.VERTICAL) {
            // Only a position that closes a full row counts, for example 2, 5 and 8 with a span of
            // 3. The last item of a short final row does not.
            return (itemPosition + 1) % parentSpanCount == 0;
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            int tempCount = visibleItemCount % parentSpanCount;
            // This finds the first position of the final column. With 7 items and a span of 3 it
            // is 6, so only item 6 counts. With 6 items it is 3, so items 3 to 5 count.
            int borderItemPosition = tempCount == 0 ? visibleItemCount - parentSpanCount : visibleItemCount - tempCount;
            return itemPosition >= borderItemPosition;
        }
        return false;
    }

    /**
     * 判断当前itemPosition是否是RecyclerView的排列方向上的最上方（isOnBottomBorder反方向）
     * @param orientation RecyclerView内Adapter的ItemView排列方向
     * @param parentSpanCount RecyclerView排列方向上的排列个数（对于排列方向上有固定个数的幅单位的ItemView）
     * @param itemPosition 当前itemView位置
     * @return true: is on the top border of RecyclerView, false: not on the top border
     */
    public static boolean isOnTopBorder(int orientation, int itemPosition, int parentSpanCount){
        if (orientation == OrientationHelper.VERTICAL) {
            return itemPosition < parentSpanCount;
        } else if (orientation == OrientationHelper.HORIZONTAL) {
            return itemPosition % parentSpanCount == 0;
        }
        return false;
    }

    /**
     * 判断当前itemPosition是否是RecyclerView的排列方向上的最下方
     * @param orientation RecyclerView内Adapter的ItemView排列方向
     * @param parentSpanCount RecyclerView排列方向上的排列个数（对于排列方向上有固定个数的幅单位的ItemView）
     * @param itemPosition 当前itemView位置
     * @return true: is on the bottom border of RecyclerView, false: not on the bottom border
     */
    public static boolean isOnBottomBorder(int orientation, int itemPosition, int parentSpanCount, int visibleItemCount){

        if (orientation == OrientationHelper.VERTICAL) {
            int tempCount = visibleItemCount % parentSpanCount;
            // This finds the first position of the final row. With 7 items and a span of 3 it is
            // 6. With 6 items it is 3, so the whole last full row is on the border.
            int borderItemPosition = tempCount == 0 ? visibleItemCount - parentSpanCount : visibleItemCount - tempCount;
            return itemPosition >= borderItemPosition;

        } else if (orientation == OrientationHelper.HORIZONTAL) {
            // In horizontal scrolling the bottom border is the last slot of each column, for
            // example 2, 5 and 8 with a span of 3.
            return (itemPosition + 1) % parentSpanCount == 0;
        }
        return false;
    }

    /**
     * note：判断当前itemPosition是否是RecyclerView的第一个Item
     * @param itemPosition 当前itemView位置
     * @return true: is the first item, false: not the first item
     */
    public static boolean isFirstItem(int itemPosition){
        return itemPosition == 0;
    }

    /**
     * note：判断当前itemPosition对应的itemView是否是最后一个
     * @param itemPosition 当前itemView位置
     * @param allItemCount 当前RecyclerView中所有Item个数
     * @return true: is the last item, false: not the last item
     */
    public static boolean isLastItem(int itemPosition, int allItemCount){
        return allItemCount == itemPosition + 1;
    }

}
