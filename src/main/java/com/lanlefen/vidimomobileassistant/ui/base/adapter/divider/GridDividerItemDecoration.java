/*
 * Reserves and paints divider gaps for RecyclerView grids. getItemOffsets reserves the gaps,
 * splitting the column divider width so every column gives up the same total space. onDraw fills
 * those gaps with the paint through drawGridInVerticalScroll, which draws a line under and a line
 * to the right of each attached child. Border checks come from RecycleViewItemUtils: offsets use
 * adapter positions and the adapter's item count, while drawing uses child indexes and the
 * attached child count. The private helpers at the end classify positions by layout manager type.
 */
package com.lanlefen.vidimomobileassistant.ui.base.adapter.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * @Description RecyclerView ItemDecoration for DEFAULT~GridLayoutManager
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = GridDividerItemDecoration.class.getSimpleName();

    private boolean mIsDrawBorder = false;
    /**
     * Turns on Log.d traces of offsets and line rectangles. It is false by default, and no
     * constructor here sets it.
     */
    private boolean mDebug = false;

    private Paint mPaint;

    /**
     * Width of the vertical lines between columns and height of the horizontal lines between rows,
     * in the pixel units that Rect and Canvas use.
     */
    private int mDividerWidth;
    private int mDividerHeight;

    /**
     * Delegates to the (width, color) constructor, so the height equals the width and the color is
     * 0.
     */
    public GridDividerItemDecoration(int mDividerWidth) {
        this(mDividerWidth, 0);
    }

    public GridDividerItemDecoration(int mDividerWidth, int mDividerHeight, int color) {
        this.mDividerWidth = mDividerWidth;
        this.mDividerHeight = mDividerHeight;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Square divider: one value serves as both the column width and the row height.
     */
    public GridDividerItemDecoration(int mDividerWidth, int color) {
        this.mDividerWidth = mDividerWidth;
        this.mDividerHeight = mDividerWidth;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The super call empties outRect; every side is then set again below.
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = RecycleViewItemUtils.getItemPosition(parent, view);
        // The span count is -1 for layout managers that are neither grid, staggered nor linear,
        // and 1 for linear lists.
        int spanCount = RecycleViewItemUtils.getSpanCount(parent);
        int itemCount = RecycleViewItemUtils.getAllItemCount(parent);

        int orientation = RecycleViewItemUtils.getScrollOrientation(parent);
        // An unknown layout manager reports vertical orientation, so it takes this branch.
        if (orientation == OrientationHelper.VERTICAL) {// 竖排
            // The last row is judged against the adapter's full item count. With 7 items and 3
            // spans, positions 6 and up get no bottom gap; with 6 items, positions 3 and up.
            boolean isOnLastRow = RecycleViewItemUtils.isOnBottomBorder(orientation, itemPosition, spanCount, itemCount);
            // Each item gives up eachWidth horizontally, split between its left and right by
            // column. With 3 spans and width 30, eachWidth is 20, and columns 0, 1 and 2 get
            // left/right 0/20, 10/10 and 20/0. Every gap between neighbours then sums to 30, and
            // the outer edges get none.
            int eachWidth = (spanCount - 1) * mDividerWidth / spanCount;
            int leftWidth = itemPosition % spanCount * (mDividerWidth - eachWidth);
            outRect.set(
                    leftWidth,
                    0,
                    eachWidth - leftWidth,
                    isOnLastRow ? 0 : mDividerHeight
            );
            if (mDebug) {
                Log.d(TAG, "getItemOffsets  VERTICAL : " +
                        ",spanCount:" + spanCount +
                        ",itemCount:" + itemCount +
                        ",itemPosition:" + itemPosition +
                        ",outRect:" + outRect +
                        ",eachWidth:" + eachWidth +
                        ",mDividerWidth:" + mDividerWidth);
            }

        } else if (orientation == OrientationHelper.HORIZONTAL) {// 横排
            // In horizontal scrolling, the last column block is found from the item count: 7 items
            // and 3 spans put positions 6 and up on the right edge, which gets no right gap.
            boolean isOnRightBorder = RecycleViewItemUtils.isOnRightBorder(orientation, itemPosition, spanCount, itemCount);
            // Same split as the vertical case but along the height: 3 spans and height 30 give
            // top/bottom 0/20, 10/10 and 20/0.
            int eachHeight = (spanCount - 1) * mDividerHeight / spanCount;
            int topHeight = itemPosition % spanCount * (mDividerHeight - eachHeight);
            outRect.set(
                    0,
                    topHeight,
                    isOnRightBorder ? 0 : mDividerWidth,
                    eachHeight - topHeight
            );
            if (mDebug) {
                Log.d(TAG, "getItemOffsets  HORIZONTAL : " +
                        ",spanCount:" + spanCount +
                        ",itemCount:" + itemCount +
                        ",itemPosition:" + itemPosition +
                        ",outRect:" + outRect +
                        ",eachWidth:" + eachHeight +
                        ",mDividerHeight:" + mDividerHeight);
            }

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Drawing always uses the vertical-scroll routine, whatever the orientation.
        drawGrid(c, parent);
    }

    /**
     * For each attached child, draws a bottom line and a right line. The last row is decided by
     * isLastRow on the child index and the attached child count.
     */
    private void draw(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();

        if (mDebug) {
            Log.d("dbg", "draw: " +
                    ",childCount:" + childCount
            );
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Looks up the span count once per child. This private version returns -1 for linear
            // managers.
            int spanCount = getSpanCount(parent);

            // 判断是否为最后一行
            boolean isLastRow = isLastRow(parent, i, spanCount, childCount);

            int left;
            int right;
            int top;
            int bottom;

            // 绘制底部线条（最后一行不绘制）
            left = child.getLeft() - params.leftMargin;
            right = child.getRight() + params.rightMargin;
            top = child.getBottom() + params.bottomMargin;
            bottom = top + mDividerHeight;
            // On the last row the rectangle collapses to zero height, so nothing is painted below.
            if (isLastRow) {
                bottom = top;
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

            // 绘制右侧线条
            top = child.getTop() - params.topMargin;
            bottom = child.getBottom() + params.bottomMargin + mDividerHeight;
            left = child.getRight() + params.rightMargin;
            right = left + mDividerWidth;
            // On the last row the right line stops at the child's bottom edge, margin not
            // included, instead of running into the gap below.
            if (isLastRow) {
                bottom = child.getBottom();
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

        }
    }

    /**
     * 绘制网格
     * @param c
     * @param parent
     */
    private void drawGrid(Canvas c, RecyclerView parent){
        // 按竖排滚动方式绘制网格线
        drawGridInVerticalScroll(c, parent);
    }

    /**
     * 绘制网格（竖排滚动）
     * @param c
     * @param parent
     */
    private void drawGridInVerticalScroll(Canvas c, RecyclerView parent){
        // The attached child count, not the adapter count, drives the border tests, so "last row"
        // means the last row currently attached.
        int visibleChildCount = RecycleViewItemUtils.getVisibleItemCount(parent);

        if (mDebug) {
            Log.d(TAG, "drawGridInVerticalScroll: "+
                    ",visibleChildCount:" + visibleChildCount
            );
        }

        // 竖直网格绘制先绘制水平分隔线，再绘制Item右侧分隔线
        int orientation = RecycleViewItemUtils.getScrollOrientation(parent);
        int spanCount = RecycleViewItemUtils.getSpanCount(parent);
        for( int i = 0; i < visibleChildCount; i++){
            View childI = parent.getChildAt(i);
            RecyclerView.LayoutParams childIParams = (RecyclerView.LayoutParams) childI.getLayoutParams();

            // 绘制水平方向分隔线
            // 1. 判断此Item底部是否绘制水平分割线（最后一行 OR 非最后一行）
            boolean isOnBottomBorder = RecycleViewItemUtils.isOnBottomBorder(orientation, i, spanCount, visibleChildCount);
            // 2. 计算分隔线左、上、右、下边界
            int left = childI.getLeft() - childIParams.leftMargin;
            int right = childI.getRight() + childIParams.rightMargin;
            int top = childI.getBottom() + childIParams.bottomMargin;
            // The line spans the child's width plus its horizontal margins and fills the
            // mDividerHeight gap that getItemOffsets reserved under it.
            int bottom = top + mDividerHeight;

            // Bottom-row children get a zero-height rectangle, which paints nothing.
            if (isOnBottomBorder){
                bottom = top;
            }

            // 3. 绘制分隔线
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

            if (mDebug) {
                Log.d(TAG, "drawGridInVerticalScroll 画水平分隔线: " +
                        ",isOnBottomBorder:" + isOnBottomBorder +
                        ",left:" + left +
                        ",top:" + top +
                        ",right:" + right +
                        ",bottom:" + bottom
                );
            }


            // 绘制右侧分隔线
            // 1. 判断此Item右侧是否绘制竖直分割线（最后一列 OR 非最后一列）
            boolean isOnRightBorder = RecycleViewItemUtils.isOnRightBorder(orientation, i, spanCount, visibleChildCount);
            // 2. 计算分隔线左、上、右、下边界
            top = childI.getTop() - childIParams.topMargin;
            // The line starts at the child's right edge plus its margin and is mDividerWidth wide.
            right = childI.getRight() + childIParams.rightMargin + mDividerWidth;
            left = right - mDividerWidth;
            // Extending mDividerHeight below the item fills the corner where this line meets the
            // horizontal line under it; the bottom row has no such line, so it is not extended.
            bottom = childI.getBottom()+childIParams.bottomMargin + (isOnBottomBorder ? 0 : mDividerHeight);
            // In the last column the width collapses to zero and the bottom stops at the child's
            // edge, so nothing shows at the grid's right side.
            if (isOnRightBorder){
                right = left;
                bottom = childI.getBottom()+childIParams.bottomMargin;
            }

            // 3. 绘制分隔线
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }

            if (mDebug) {
                Log.d(TAG, "drawGridInVerticalScroll 画垂直分割线: " +
                        ",isOnRightBorder:" + isOnRightBorder +
                        ",left:" + left +
                        ",top:" + top +
                        ",right:" + right +
                        ",bottom:" + bottom
                );
            }

        }
    }

    /**
     * 绘制网格（水平滚动）
     * @param c
     * @param parent
     */
    private void drawGridInHorizontalScroll(Canvas c, RecyclerView parent){
        // Mirror of the vertical routine for horizontally scrolling grids. In this orientation the
        // bottom border is every spanCount-th child, and the right border is the last block of
        // children.
        int visibleChildCount = RecycleViewItemUtils.getVisibleItemCount(parent);

        if (mDebug) {
            Log.d(TAG, "drawGridInHorizontalScroll: "+
                    ",visibleChildCount:" + visibleChildCount
            );
        }

        // 先绘制水平分隔线，再绘制Item右侧分隔线
        int orientation = RecycleViewItemUtils.getScrollOrientation(parent);
        int spanCount = RecycleViewItemUtils.getSpanCount(parent);
        for( int i = 0; i < visibleChildCount; i++){
            View childI = parent.getChildAt(i);
            RecyclerView.LayoutParams childIParams = (RecyclerView.LayoutParams) childI.getLayoutParams();

            // 绘制水平方向分隔线
            // 1. 判断此Item底部是否绘制水平分割线（最后一行 OR 非最后一行）
            boolean isOnBottomBorder = RecycleViewItemUtils.isOnBottomBorder(orientation, i, spanCount, visibleChildCount);
            // 2. 计算分隔线左、上、右、下边界
            int left = childI.getLeft() - childIParams.leftMargin;
            int right = childI.getRight() + childIParams.rightMargin;
            int top = childI.getBottom() + childIParams.bottomMargin;
            int bottom = top + mDividerHeight;
            if (isOnBottomBorder){
                bottom = top;
            }

            // 3. 绘制分隔线
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }


            // 绘制右侧分隔线
            // 1. 判断此Item右侧是否绘制竖直分割线（最后一列 OR 非最后一列）
            boolean isOnRightBorder = RecycleViewItemUtils.isOnRightBorder(orientation, i, spanCount, visibleChildCount);
            // 2. 计算分隔线左、上、右、下边界
            top = childI.getTop() - childIParams.topMargin;
            right = childI.getRight() + childIParams.rightMargin + mDividerWidth;
            left = right - mDividerWidth;
            // Here the right line is always extended by mDividerHeight below the child, including
            // on the bottom row.
            bottom = childI.getBottom()+childIParams.bottomMargin + mDividerHeight;
            if (isOnRightBorder){
                right = left;
                bottom = childI.getBottom()+childIParams.bottomMargin;
            }

            // 3. 绘制分隔线
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }



    /**
     * 判断是否为最后一列
     * @param parent
     * @param position
     * @param spanCount
     * @param childCount
     * @return
     */
    private boolean isLastColumn(RecyclerView parent, int position, int spanCount, int childCount) {
        // For GridLayoutManager, every spanCount-th position ends a row: with 3 spans, positions
        // 2, 5 and 8.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((position + 1) % spanCount == 0) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                // Horizontal staggered grids treat positions from the last full block onward as
                // the last column; 7 children and 3 spans give a bound of 6, so position 6
                // qualifies.
                childCount = childCount - childCount % spanCount;
                if (position >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否为最后一行
     * @param parent
     * @param position
     * @param spanCount
     * @param childCount
     * @return
     */
    private boolean isLastRow(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // lastRowStart ends up as the number of rows, childCount divided by spanCount rounded
            // up. With 7 children and 3 spans there are 3 rows, and position 6 (row 6/3+1 = 3) is
            // the only one on the last row.
            int lastRowCount = childCount % spanCount;
            int lastRowStart;
            if (lastRowCount == 0) {
                lastRowStart = childCount / spanCount;
            } else {
                lastRowStart = childCount / spanCount + 1;
            }
            if (lastRowStart == (position / spanCount) + 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Vertical staggered grids round the count down to a full block, so with 7
                // children and 3 spans only position 6 is past the bound.
                childCount = childCount - childCount % spanCount;
                if (position >= childCount) {
                    return true;
                }
            } else {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否为第一行
     * @param parent
     * @param position
     * @param spanCount
     * @param childCount
     * @return
     */
    private boolean isFirstRow(RecyclerView parent, int position, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // position/spanCount + 1 is the 1-based row number, so the grid case holds exactly for
            // positions below spanCount.
            int lastRowFirst = position / spanCount + 1;
            if (lastRowFirst == 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                childCount = childCount - childCount % spanCount;
                if (position >= childCount) {
                    return true;
                }
            } else {
                if ((position + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取 RecyclerView 一行/一列纳入的Item个数
     * @param parent
     * @return
     */
    private int getSpanCount(RecyclerView parent) {
        // Unlike RecycleViewItemUtils.getSpanCount, linear managers are not handled here and give
        // -1.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return -1;
    }
}
