/*
 * Binds a mixed list of device title rows, camera-position rows and empty placeholder rows to
 * three layouts, chosen by each entity's getItemType. The constructor registers type-to-layout
 * pairs, which onCreateViewHolder reads back through getLayoutId before picking a holder class for
 * that type. A bind first checks for payloads: a title row with payloads refreshes only its name
 * or SN text. Every other case goes to the full bind, which sets text, enabled state, connect or
 * status visibility, and the grouped background and padding taken from the entity's flag. A tap on
 * a camera row's connect button reaches the child listener with the row's current position and
 * entity.
 */
package com.lanlefen.vidimomobileassistant.ui.find.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.data.model.discovery.BaseMobileCameraInfo;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewListAdapter;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseViewHolder;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;

import java.util.List;

public class FindListAdapter extends BaseRecycleViewListAdapter<FindDiffItemEntity, BaseViewHolder> {
    /**
     * Set once at construction; on every camera-row bind it picks the connect button label, either
     * the screen-cast text or the plain connect text.
     */
    private boolean isScreenCast;

    public FindListAdapter(boolean isScreenCast) {
        this.isScreenCast = isScreenCast;
        addItemType(FindDiffItemEntity.ITEM_TYPE_TITLE, R.layout.item_device_info);
        addItemType(FindDiffItemEntity.ITEM_TYPE_DATA, R.layout.item_device_camera_position);
        addItemType(FindDiffItemEntity.ITEM_TYPE_DATA_NO_CHILD, R.layout.item_device_no_camera_position);

        // The observer only logs each change the adapter announces, with its positions and counts,
        // and alters no data.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                Log.d(TAG, "onItemRangeChanged: ,positionStart:" + positionStart + ",itemCount:" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                Log.d(TAG, "onItemRangeChanged: ,positionStart:" + positionStart + ",itemCount:" + itemCount + ",payload:" + payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                Log.d(TAG, "onItemRangeInserted: ,positionStart:" + positionStart + ",itemCount:" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Log.d(TAG, "onItemRangeRemoved: ,positionStart:" + positionStart + ",itemCount:" + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                Log.d(TAG, "onItemRangeMoved: ,fromPosition:" + fromPosition + ",toPosition:" + toPosition + ",itemCount:" + itemCount);
            }
        });
    }

    /**
     * Read only inside onCreateViewHolder, so a listener set after holders exist is not attached
     * to those holders; set it before the list is first shown.
     */
    private OnItemClickListener mOnChildItemClickListener;

    public void setOnChildItemClickListener(OnItemClickListener listener) {
        this.mOnChildItemClickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int layResId = getLayoutId(viewType);
        Log.d(TAG, "onCreateViewHolder: ,viewType:" + viewType + ",layResId:" + layResId);
        // When getLayoutId gives -1 for this type, nothing is inflated and null is returned.
        if (layResId == -1) return null;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layResId, viewGroup, false);
        BaseViewHolder holder = null;
        // Each of the three types registered in the constructor maps to its own holder class; an
        // unlisted type reaches default and yields a null holder.
        switch (viewType) {
            case FindDiffItemEntity.ITEM_TYPE_TITLE:
                holder = new TitleViewHolder(view);
                break;
            case FindDiffItemEntity.ITEM_TYPE_DATA:
                // The holder is stored as the button's tag so the click handler can ask for its
                // adapter position at click time, which stays correct after inserts or removals
                // shift the row without a rebind.
                holder = new DataViewHolder(view);
                ((DataViewHolder) holder).tvConnect.setTag(holder);
                if (mOnChildItemClickListener != null) {
                    ((DataViewHolder) holder).tvConnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Object tag = view.getTag();
                            if (tag instanceof BaseViewHolder) {
                                BaseViewHolder viewHolder = (BaseViewHolder) tag;
                                int position = viewHolder.getAdapterPosition();
                                // The entity is taken from the current list with null as the
                                // default, and the callback runs only when a non-null entity comes
                                // back.
                                FindDiffItemEntity itemEntity = MwArrayUtils.get(getCurrentList(), position, null);
                                if (null != itemEntity) {
                                    mOnChildItemClickListener.onItemClick(view, viewHolder, position, itemEntity);
                                }
                            }
                        }
                    });
                }
                break;
            case FindDiffItemEntity.ITEM_TYPE_DATA_NO_CHILD:
                holder = new NoChildDataViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position, @NonNull List<Object> payloads) {
        // No payloads means no partial update was requested, so the base bind handles the row.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(baseViewHolder, position, payloads);
        } else if (baseViewHolder.getClass() == TitleViewHolder.class) {
            // An exact class match, not instanceof, selects title rows; title rows hold a
            // PeerDeviceInfoItemEntity, so this cast on getItem holds for that view type.
            TitleViewHolder holder = (TitleViewHolder) baseViewHolder;
            PeerDeviceInfo peerDeviceInfo = ((PeerDeviceInfoItemEntity) getItem(position)).getData();
            // Payloads are read as Integer codes, and each code queued for the row is applied in
            // turn; PAYLOAD_IP_UPDATE falls to default, so no view changes for an IP-only update.
            for (int payload : (List<Integer>) (List) payloads) {
                switch (payload) {
                    case FindDiffItemEntity.PAYLOAD_NAME_UPDATE:
                        holder.tvDeviceName.setText(peerDeviceInfo.getName());
                        break;
                    case FindDiffItemEntity.PAYLOAD_SN_UPDATE:
                        refreshSnUI(baseViewHolder, peerDeviceInfo.getSn());
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Non-title rows ignore payloads and take the same path as a bind without payloads.
            super.onBindViewHolder(baseViewHolder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Full bind: title rows get their name and SN, and camera rows get every view set;
        // placeholder rows match neither branch and keep their inflated layout as is.
        Resources resources = holder.itemView.getContext().getResources();
        if (holder.getClass() == TitleViewHolder.class) {
            PeerDeviceInfo peerDeviceInfo = ((PeerDeviceInfoItemEntity) getItem(position)).getData();
            ((TitleViewHolder) holder).tvDeviceName.setText(peerDeviceInfo.getName());
            refreshSnUI(holder, peerDeviceInfo.getSn());
        } else if (holder.getClass() == DataViewHolder.class) {
            PeerDeviceMobileCameraInfoItemEntity item = (PeerDeviceMobileCameraInfoItemEntity) getItem(position);
            BaseMobileCameraInfo dataItem = item.getData();
            ((DataViewHolder) holder).tvCameraPositionName.setText(dataItem.getName());
            // The stream address is formatted from the srt_url string with the owning device's IP
            // and this camera's port.
            String address = resources.getString(R.string.srt_url, dataItem.getPeerDeviceInfo().getIp(), dataItem.getPort());
            ((DataViewHolder) holder).tvStreamAddress.setText(address);
            // An occupied value of 0 means free, so the row, its icon and its texts are enabled;
            // any other value, e.g. 1, disables all four so the row shows as unavailable.
            holder.itemView.setEnabled(dataItem.getOccupied() == 0);
            ((DataViewHolder) holder).ivIcon.setEnabled(dataItem.getOccupied() == 0);
            ((DataViewHolder) holder).tvCameraPositionName.setEnabled(dataItem.getOccupied() == 0);
            ((DataViewHolder) holder).tvStreamAddress.setEnabled(dataItem.getOccupied() == 0);

            // Free rows show the connect button and hide the status text, and occupied rows swap
            // the two, so only one of them is visible at a time.
            if (dataItem.getOccupied() == 0) {
                ((DataViewHolder) holder).tvConnect.setVisibility(View.VISIBLE);
                ((DataViewHolder) holder).tvStatus.setVisibility(View.GONE);
            } else {
                ((DataViewHolder) holder).tvConnect.setVisibility(View.GONE);
                ((DataViewHolder) holder).tvStatus.setVisibility(View.VISIBLE);
            }
            ((DataViewHolder) holder).tvConnect.setText(isScreenCast ? R.string.assistant_btn_screen : R.string.connect);
            // Vertical padding comes from dimension resources, while start and end padding are
            // read back from the view, so the layout's horizontal spacing is kept.
            int topAndBottomPadding = resources.getDimensionPixelSize(R.dimen.camera_position_item_padding_top);
            int startPadding = holder.itemView.getPaddingStart();
            int endPadding = holder.itemView.getPaddingEnd();
            int paddingBottom = resources.getDimensionPixelSize(R.dimen.camera_position_item_padding_Bottom);
            // flag: 0 single item, 1 top, 2 middle, 3 bottom of the group
            switch (item.flag) {
                // A single row uses the same top dimension for its padding above and below.
                case 0:
                    holder.itemView.setBackgroundResource(R.drawable.shape_bg_single_item_camera_position);
                    holder.itemView.setPadding(startPadding, topAndBottomPadding, endPadding, topAndBottomPadding);

                    break;
                case 1:
                    holder.itemView.setBackgroundResource(R.drawable.shape_bg_top_item_camera_position);
                    // Top and middle rows use the separate bottom dimension underneath, because
                    // another row of the group follows them.
                    holder.itemView.setPadding(startPadding, topAndBottomPadding, endPadding, paddingBottom);
                    break;
                case 2:
                    holder.itemView.setBackgroundResource(R.drawable.shape_bg_middle_item_camera_position);
                    holder.itemView.setPadding(startPadding, topAndBottomPadding, endPadding, paddingBottom);
                    break;
                case 3:
                    holder.itemView.setBackgroundResource(R.drawable.shape_bg_bottom_item_camera_position);
                    holder.itemView.setPadding(startPadding, topAndBottomPadding, endPadding, topAndBottomPadding);
                    break;
                // Any other flag leaves the background and padding unchanged, which on a recycled
                // view may still be another row's settings.
                default:
                    break;
            }
        }
    }

    /**
     * Formats the SN through the sn_ string resource; because of the cast, it must only be called
     * with a title-row holder.
     */
    private void refreshSnUI(@NonNull BaseViewHolder holder, String sn) {
        Resources resources = holder.itemView.getContext().getResources();
        String snText = resources.getString(R.string.sn_, sn);
        ((TitleViewHolder) holder).tvDeviceSN.setText(snText);
    }

    /**
     * Holds the name and SN texts of a device header row.
     */
    private static class TitleViewHolder extends BaseViewHolder {
        public TextView tvDeviceName;
        public TextView tvDeviceSN;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvDeviceSN = itemView.findViewById(R.id.tvDeviceSN);
        }
    }

    /**
     * Caches the camera-row views; tvStreamAddress is found under the tvSrtAddress id and ivIcon
     * under ivLeft.
     */
    private static class DataViewHolder extends BaseViewHolder {
        public ImageView ivIcon;
        public TextView tvCameraPositionName;
        public TextView tvStreamAddress;
        public TextView tvConnect;
        public TextView tvStatus;

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivLeft);
            tvCameraPositionName = itemView.findViewById(R.id.tvCameraPositionName);
            tvStreamAddress = itemView.findViewById(R.id.tvSrtAddress);
            tvConnect = itemView.findViewById(R.id.tvConnect);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }

    /**
     * Placeholder row holder; it caches no views because the full bind never touches this row.
     */
    private static class NoChildDataViewHolder extends BaseViewHolder {
        public NoChildDataViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
