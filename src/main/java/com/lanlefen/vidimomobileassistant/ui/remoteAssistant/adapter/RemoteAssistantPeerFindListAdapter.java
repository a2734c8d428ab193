/*
 * Lists found peer devices in a diffed list whose rows show a name, a serial number line and a
 * connect button. The constructor registers the single row layout; onCreateViewHolder inflates it
 * and attaches the button listener once per holder. Binding has two paths: a full bind fills both
 * texts, and a payload bind refreshes only the fields named by Integer payloads from
 * RemoteAssistantPeerInfoItemEntity.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.ItemRemoteAssistantDeviceInfoBinding;
import com.lanlefen.vidimomobileassistant.data.model.discovery.PeerDeviceInfo;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseDiffItemEntity;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewListAdapter;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseViewHolder;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;

import java.util.List;

/**
 * One row per director found for remote assistance: name, serial number and a connect button.
 * Same pattern as FindListAdapter.
 */
public class RemoteAssistantPeerFindListAdapter extends BaseRecycleViewListAdapter<RemoteAssistantPeerInfoItemEntity, BaseViewHolder> {
    /**
     * While unset, connect button clicks do nothing.
     */
    private OnItemClickListener mOnChildItemClickListener;

    public RemoteAssistantPeerFindListAdapter() {
        // Every entity keeps the default item type.
        addItemType(BaseDiffItemEntity.DEFAULT_ITEM_TYPE, R.layout.item_remote_assistant_device_info);
    }

    /**
     * Called back with (view, holder, position, entity) when a row's connect button is clicked.
     */
    public void setOnChildItemClickListener(OnItemClickListener listener) {
        this.mOnChildItemClickListener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's root parameters apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(viewType), viewGroup, false);
        DataViewHolder holder = new DataViewHolder(view);
        // Attached here instead of in onBindViewHolder, so rebinding a recycled holder never adds
        // listeners; the lambda keeps the holder to look up its current row.
        holder.binding.tvConnect.setOnClickListener(v -> {
            // The position is read at click time; a click with no item there is ignored.
            int position = holder.getBindingAdapterPosition();
            // A detached or pending holder reports -1, which is out of range, so get returns null
            // and the click is dropped.
            RemoteAssistantPeerInfoItemEntity itemEntity = MwArrayUtils.get(getCurrentList(), position, null);
            if (mOnChildItemClickListener != null && itemEntity != null) {
                mOnChildItemClickListener.onItemClick(v, holder, position, itemEntity);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position, @NonNull List<Object> payloads) {
        // getData() may be null; that case takes the full bind path, which then returns early.
        PeerDeviceInfo peerDeviceInfo = getItem(position).getData();
        // No payloads means a full bind through the two-argument onBindViewHolder.
        if (payloads.isEmpty() || peerDeviceInfo == null) {
            // With null data the two-argument bind returns at once, so a recycled holder keeps the
            // texts of its previous row.
            super.onBindViewHolder(baseViewHolder, position, payloads);
            return;
        }
        DataViewHolder holder = (DataViewHolder) baseViewHolder;
        // Several payloads can be merged into one bind, for example NAME and SN updates together
        // refresh both texts; payloads that are not Integers are skipped.
        for (Object payload : payloads) {
            if (payload instanceof Integer) {
                switch ((Integer) payload) {
                    case RemoteAssistantPeerInfoItemEntity.PAYLOAD_NAME_UPDATE:
                        holder.binding.tvName.setText(peerDeviceInfo.getName());
                        break;
                    case RemoteAssistantPeerInfoItemEntity.PAYLOAD_SN_UPDATE:
                        refreshSnUI(holder, peerDeviceInfo.getSn());
                        break;
                    // The row shows no IP, so PAYLOAD_IP_UPDATE refreshes nothing.
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int position) {
        PeerDeviceInfo peerDeviceInfo = getItem(position).getData();
        if (peerDeviceInfo == null) {
            return;
        }
        DataViewHolder holder = (DataViewHolder) baseViewHolder;
        holder.binding.tvName.setText(peerDeviceInfo.getName());
        refreshSnUI(holder, peerDeviceInfo.getSn());
    }

    /**
     * Shared by the full and payload paths so both produce the same label from the sn_ resource.
     */
    private void refreshSnUI(DataViewHolder holder, String sn) {
        holder.binding.tvSN.setText(holder.itemView.getContext().getString(R.string.sn_, sn));
    }

    private static class DataViewHolder extends BaseViewHolder {
        final ItemRemoteAssistantDeviceInfoBinding binding;

        DataViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is made once per holder, so binds reuse its view references instead of
            // looking views up again.
            binding = ItemRemoteAssistantDeviceInfoBinding.bind(itemView);
        }
    }
}
