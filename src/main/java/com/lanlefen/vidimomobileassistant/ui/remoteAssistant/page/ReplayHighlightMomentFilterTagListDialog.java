/*
 * Shows a dialog just below an anchor view that lists filter choices for replay events: an
 * all-events entry, time ranges and tags, grouped under category title rows. Callers pass
 * FilterTagVO items and the current selection to setList. setList wraps each item in a
 * FilterTagDiffItemEntity keyed by buildUuid and submits them to FilterTagListAdapter. Tapping an
 * unselected ordinary row reports its FilterTagVO and position through OnSelectListener. Any tap
 * on an ordinary row, or a touch reaching the window's decor view, dismisses the dialog. The
 * adapter is created in setupUiEvents, so setList only has an effect after that has run.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.base.BaseDialog;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseDiffItemEntity;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewListAdapter;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseViewHolder;
import com.lanlefen.vidimomobileassistant.utils.RecycleViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// 回放事件的过滤标签列表窗口
public class ReplayHighlightMomentFilterTagListDialog extends BaseDialog {

    /**
     * Called only for rows that were not already selected. position is the adapter position at
     * click time, and title rows count toward it.
     */
    public interface OnSelectListener {
        void onSelect(FilterTagVO filterTagVO, int position);
    }

    private ViewGroup mVgRoot;

    private RecyclerView mRv;

    private FilterTagListAdapter mAdapter;

    private OnSelectListener mOnSelectListener;

    public ReplayHighlightMomentFilterTagListDialog(@NonNull Context context) {
        this(context, R.style.MyTransparentDialogStyle);
    }

    public ReplayHighlightMomentFilterTagListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        loadLayout(null, false, true);
    }

    public void setOnSelectListener(OnSelectListener l) {
        mOnSelectListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Centres the content horizontally under the anchor and places its top at the anchor's bottom
     * edge, all in screen coordinates.
     */
    public void show(View anchorView, int windowHeight) {
        Rect windowAtRect = new Rect();
        int[] views = new int[2];
        anchorView.getLocationOnScreen(views);
        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();
        int anchorX = views[0];
        int anchorY = views[1];
        windowAtRect.left = anchorX;
        windowAtRect.top = anchorY;
        windowAtRect.right = windowAtRect.left + anchorWidth;
        windowAtRect.bottom = windowAtRect.top + anchorHeight;
        Size contentSize = measureView(mVgRoot);
        // Example: anchorX 100, anchor width 200, content width 300 gives 100 + (200 - 300) / 2 =
        // 50. Content wider than the anchor shifts left of it.
        int windowX = anchorX + (anchorWidth - contentSize.getWidth()) / 2;
        int windowY = windowAtRect.bottom;
        // A positive windowHeight fixes the window height. Zero or a negative value keeps whatever
        // height the window attributes already hold.
        if (windowHeight > 0) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.height = windowHeight;
            getWindow().setAttributes(params);
        }
        showAtPosition(this, Gravity.LEFT, windowX, Gravity.TOP, windowY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_replay_highlight_moment_filter_tag_list;
    }

    @Override
    public void setupStrings() {

    }

    @Override
    public void setupUiHandlers() {
        mVgRoot = findViewById(R.id.vgRoot);
        mRv = findViewById(R.id.rv);
        RecycleViewHelper.initLinearRecyclerView(mRv, false, 0, 0);
    }

    @Override
    public void setupUiEvents() {
        // A touch that reaches the decor view, rather than being consumed by the list, is consumed
        // here and closes the dialog.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        mAdapter = buildListAdapter();
        mRv.setAdapter(mAdapter);
    }


    /**
     * Rebuilds the whole row list on every call. A null list submits an empty list, which clears
     * the rows.
     */
    public void setList(List<FilterTagVO> list, FilterTagVO queryTag) {
        List<FilterTagDiffItemEntity> itemEntities = new ArrayList<>();

        if (list != null) {
            for (FilterTagVO filterTagVO : list) {
                FilterTagDiffItemEntity itemEntity = new FilterTagDiffItemEntity(0, filterTagVO.buildUuid());
                if (filterTagVO.isEntryTitle) {
                    itemEntity.setItemType(FilterTagDiffItemEntity.ITEM_TYPE_CATEGORY_TITLE);
                }
                // The query tag is matched with FilterTagVO.equals over all fields, so an item
                // whose count differs from queryTag is not marked. A null queryTag selects
                // nothing.
                if (Objects.equals(queryTag, filterTagVO)) {
                    itemEntity.setSelected(true);
                } else {
                    itemEntity.setSelected(false);
                }
                itemEntity.setData(filterTagVO);
                itemEntities.add(itemEntity);
            }
        }

        // If setupUiEvents has not yet created the adapter, the list built above is dropped.
        if (mAdapter != null) {
            mAdapter.submitList(itemEntities);
        }
    }


    private FilterTagListAdapter buildListAdapter() {
        FilterTagListAdapter filterTagListAdapter = new FilterTagListAdapter();
        filterTagListAdapter.setOnItemClickListener(new BaseRecycleViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder viewHolder, int position, Object data) {
                if (mOnSelectListener != null) {
                    FilterTagDiffItemEntity itemEntity = (FilterTagDiffItemEntity) data;
                    // Clicking the row that is already selected only closes the dialog, so the
                    // listener never fires for a repeated choice. The dialog is dismissed even
                    // when no listener is set.
                    if (!itemEntity.isSelected()) {
                        FilterTagVO filterTagVO = itemEntity.getData();
                        mOnSelectListener.onSelect(filterTagVO, position);
                    }
                }
                dismiss();
            }
        });
        return filterTagListAdapter;
    }

    @Override
    protected boolean isDialogFixHeight() {
        return false;
    }

    @Override
    protected boolean isDialogSetMaxHeight() {
        return false;
    }


    private static class FilterTagListAdapter extends BaseRecycleViewListAdapter<FilterTagDiffItemEntity, BaseViewHolder> {

        public FilterTagListAdapter() {
            // Type 0 is an ordinary selectable row and type 1 a category title, each with its own
            // layout. setList picks the type from isEntryTitle.
            addItemType(0, R.layout.item_replay_highlight_moment_filter_tag_item);
            addItemType(FilterTagDiffItemEntity.ITEM_TYPE_CATEGORY_TITLE, R.layout.item_replay_highlight_moment_filter_tag_entry_title);
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                }
            });
        }

        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder;
            int layoutId = getLayoutId(viewType);
            // A view type with no registered layout yields no holder.
            if (layoutId == -1) {
                return null;
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

            baseViewHolder = new DataViewHolder(itemView);

            // Only ordinary rows get a click handler, and only if the item click listener is
            // already set when the holder is created. buildListAdapter sets it right after
            // constructing the adapter.
            if (viewType == 0) {
                if (this.mOnItemClickListener != null) {
                    baseViewHolder.itemView.setTag(baseViewHolder);
                    baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object tag = itemView.getTag();
                            if (tag instanceof BaseViewHolder) {
                                BaseViewHolder baseViewHolder = (BaseViewHolder) tag;
                                // The position is read when the click happens, not when the holder
                                // is created, so it matches the current list after diffs move
                                // rows.
                                int adapterPosition = baseViewHolder.getAdapterPosition();
                                Object data = getItem(adapterPosition);
                                mOnItemClickListener.onItemClick(view, baseViewHolder, adapterPosition, data);
                            }
                        }
                    });
                }
            }
            return baseViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full rebind through the base class.
            if (payloads == null || payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (holder.getClass() == DataViewHolder.class) {
                    DataViewHolder dataVH = ((DataViewHolder) holder);
                    FilterTagDiffItemEntity itemEntity = getItem(position);
                    FilterTagVO itemVO = itemEntity.getData();

                } else {
                    super.onBindViewHolder(holder, position, payloads);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            Resources res = holder.itemView.getContext().getResources();
            if (holder.getClass() == DataViewHolder.class) {

                DataViewHolder dataVH = ((DataViewHolder) holder);
                FilterTagDiffItemEntity itemEntity = getItem(position);
                FilterTagVO itemVO = itemEntity.getData();
                // Title rows show only the category name. FILTER_BY_NONE and unknown categories
                // set no text.
                if (itemVO.isEntryTitle) {
                    switch (itemVO.category) {
                        case FilterTagVO.FILTER_BY_TIME:
                            dataVH.tvTitle.setText(R.string.strTime);
                            break;
                        case FilterTagVO.FILTER_BY_TAG:
                            dataVH.tvTitle.setText(R.string.tag);
                            break;
                        case FilterTagVO.FILTER_BY_NONE:
                        default:
                            break;
                    }
                } else {
                    // Ordinary rows show their count through the filter_tag_number format string.
                    dataVH.tvTitleNumber.setText(res.getString(R.string.filter_tag_number, itemVO.count));

                    switch (itemVO.category) {
                        case FilterTagVO.FILTER_BY_NONE:
                            dataVH.tvTitle.setText(R.string.all_replay_event);
                            break;
                        case FilterTagVO.FILTER_BY_TIME:
                            // filterByTimeType 1, 2 and 3 select the previous-hour, today, and
                            // today-and-yesterday strings. Any other value sets no text.
                            switch (itemVO.filterByTimeType) {
                                case 1:
                                    dataVH.tvTitle.setText(R.string.previous_one_hour);
                                    break;
                                case 2:
                                    dataVH.tvTitle.setText(R.string.today);
                                    break;
                                case 3:
                                    dataVH.tvTitle.setText(R.string.today_and_yesterday);
                                    break;
                            }

                            break;
                        case FilterTagVO.FILTER_BY_TAG:
                            dataVH.tvTitle.setText(itemVO.tag);
                            break;
                    }

                }
                // The selected state goes on vgTitle, so that view's layout decides how the chosen
                // row looks.
                if (itemEntity.isSelected()) {
                    dataVH.vgTitle.setSelected(true);
                } else {
                    dataVH.vgTitle.setSelected(false);
                }
            }

        }


        /**
         * Used for both item layouts. Title rows touch only vgTitle and tvTitle.
         */
        private class DataViewHolder extends BaseViewHolder {
            private ViewGroup vgTitle;
            private TextView tvTitle;
            private TextView tvTitleNumber;

            public DataViewHolder(View view) {
                super(view);
                vgTitle = view.findViewById(R.id.vgTitle);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvTitleNumber = view.findViewById(R.id.tvTitleNumber);
            }
        }

    }

    /**
     * One row of the list. category decides whether filterByTimeType or tag names the row, count
     * is shown on ordinary rows, and isEntryTitle marks a category header.
     */
    public static class FilterTagVO {
        public static final int FILTER_BY_NONE = 0;

        public static final int FILTER_BY_TIME = 1;

        public static final int FILTER_BY_TAG = 2;

        public int category;

        public int filterByTimeType;

        public String tag;

        public int count;

        public boolean isEntryTitle;

        public FilterTagVO(int category, boolean isEntryTitle) {
            this.category = category;
            this.isEntryTitle = isEntryTitle;
        }

        /**
         * Example: category 2, isEntryTitle false, filterByTimeType 0, count 5, tag "goal" gives
         * "2-false-0-5-goal". A null or empty tag adds nothing, and a change in count gives a
         * different uuid.
         */
        public String buildUuid() {
            StringBuilder builder = new StringBuilder();
            builder.append(String.valueOf(category));
            builder.append("-" + String.valueOf(isEntryTitle));
            builder.append("-" + String.valueOf(filterByTimeType));
            builder.append("-" + String.valueOf(count));
            if (!TextUtils.isEmpty(tag)) {
                builder.append("-" + tag);
            }
            return builder.toString();
        }

        /**
         * Compares the same five fields that hashCode hashes, keeping the two consistent for
         * setList's selection match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FilterTagVO that = (FilterTagVO) o;
            return category == that.category &&
                    filterByTimeType == that.filterByTimeType &&
                    count == that.count &&
                    isEntryTitle == that.isEntryTitle &&
                    Objects.equals(tag, that.tag);
        }

        @Override
        public int hashCode() {
            return Objects.hash(category, filterByTimeType, tag, count, isEntryTitle);
        }

        @Override
        public String toString() {
            return "FilterTagVO{" +
                    "category=" + category +
                    ", filterByTimeType=" + filterByTimeType +
                    ", tag='" + tag + '\'' +
                    ", count=" + count +
                    ", isEntryTitle=" + isEntryTitle +
                    '}';
        }
    }


    private static class FilterTagDiffItemEntity extends BaseDiffItemEntity<FilterTagVO> {
        /**
         * Item type for category title rows. Ordinary rows keep the type 0 that setList passes to
         * the constructor.
         */
        public static final int ITEM_TYPE_CATEGORY_TITLE = 1;

        public FilterTagDiffItemEntity(int itemType, String uuid) {
            super(itemType, uuid);
        }


    }


}
