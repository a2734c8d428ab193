/*
 * Sets up a RecyclerView as a grid or a list in one call. It turns off item animations, installs a
 * layout manager only when none is set, and, when spacing or a divider is asked for, replaces the
 * decoration at index 0 with a new one. Each public init method calls a private layout step and
 * then a private decoration step. The decoration steps read the orientation from the layout
 * manager that the first step left in place, so they must run after it. Because only index 0 is
 * swapped, calling an init method again replaces that decoration rather than stacking another.
 */
package com.lanlefen.vidimomobileassistant.utils;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.vidimomobileassistant.ui.base.adapter.divider.GridDividerItemDecoration;

public class RecycleViewHelper {
    /**
     * Description:
     *
     * @param recyclerView
     * @param spanCount              列数
     * @param isHorizontal           是否横向
     * @param spacingSx                px
     * @param spacingSyNormal        px    正常的itemSpacing
     */
    public static void initGridRecyclerView(RecyclerView recyclerView, int spanCount, boolean isHorizontal, int spacingSx,
                                            int spacingSyNormal) {
        // Removing the item animator means adapter changes are applied without animation.
        recyclerView.setItemAnimator(null);
        setGridVertical(recyclerView, spanCount, isHorizontal);
        //设置边缘的偏移
        if (spacingSx>0 || spacingSyNormal>0 ) {
            resetGridItemDecoration(recyclerView, spacingSx, spacingSyNormal);
        }
    }

    /**
     * Description: 设置分割线的drawable
     *
     * @param recyclerView
     * @param isHorizontal 是否是水平
     */
    public static void initLinearRecyclerView(RecyclerView recyclerView, boolean isHorizontal, Drawable drawable) {
        recyclerView.setItemAnimator(null);
        setLinearVertical(recyclerView, isHorizontal);
        //设置分割线
        if (drawable != null) {
            resetLinearItemDecoration(recyclerView, drawable);
        }
    }

    /**
     * Description: spaceSize大于0时设置默认分割线
     * @param recyclerView
     * @param isHorizontal
     * @param offset 未使用
     * @param spaceSize 大于0时添加分割线
     */
    public static void initLinearRecyclerView(RecyclerView recyclerView,
                                              boolean isHorizontal,
                                              int offset,
                                              int spaceSize
    ) {
        recyclerView.setItemAnimator(null);
        setLinearVertical(recyclerView, isHorizontal);
        //设置分割线
        if (spaceSize>0) {
            resetLinearItemDecoration(recyclerView,isHorizontal,offset,spaceSize);
        }
    }

    /**
     * Only a missing layout manager gets a new GridLayoutManager with the given span count and
     * orientation. An existing grid manager gets only its span count updated and keeps its
     * orientation; any other manager type is left unchanged.
     */
    private static void setGridVertical(RecyclerView recyclerView, int spanCount, boolean isHorizontal) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            if (isHorizontal) {
                gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
    }

    /**
     * Description: 没有分割线的GridItemDecoration
     */
    private static void resetGridItemDecoration(RecyclerView recyclerView, int spanSpacingSize, int margin) {
        if (recyclerView == null) return;
        // Removing the first decoration before adding at index 0 keeps repeated calls from adding
        // up their spacing.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // spanSpacingSize and margin receive spacingSx and spacingSyNormal from the caller; the
        // third argument is passed as 0.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(spanSpacingSize, margin,
                0), 0);
    }

    private static void setLinearVertical(RecyclerView recyclerView, boolean isHorizontal) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // An existing layout manager of any type is kept, so isHorizontal has an effect only on
        // first setup.
        if (layoutManager == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            if (isHorizontal) {
                // GridLayoutManager inherits this constant from LinearLayoutManager, so it holds
                // the same horizontal value.
                linearLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
            }
        }
    }

    /**
     * Description: 带有分割线drawable 的ItemDecoration
     */
    private static void resetLinearItemDecoration(RecyclerView recyclerView, Drawable drawable) {
        if (recyclerView == null || recyclerView.getContext() == null) return;
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // The cast requires the current manager to be a LinearLayoutManager or a subclass such as
        // GridLayoutManager. The divider follows its orientation, so a horizontal list gets
        // vertical divider lines between items.
        int orientation = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
        DividerItemDecoration decor = new DividerItemDecoration(recyclerView.getContext(), orientation);
        decor.setDrawable(drawable);

        recyclerView.addItemDecoration(decor, 0);
    }

    /**
     * Description: 默认的DividerItemDecoration, offset和spaceSize未使用
     */
    private static void resetLinearItemDecoration(RecyclerView recyclerView, boolean isHorizontal,
                                                  int offset,
                                                  int spaceSize) {
        if (recyclerView == null || recyclerView.getContext() == null) return;
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        int orientation = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
        // With no drawable set, DividerItemDecoration draws the theme's list divider.
        DividerItemDecoration decor = new DividerItemDecoration(recyclerView.getContext(), orientation);
        recyclerView.addItemDecoration(decor, 0);
    }
}
