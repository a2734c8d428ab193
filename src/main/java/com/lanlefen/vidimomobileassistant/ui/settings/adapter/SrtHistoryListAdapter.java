/*
 * Shows saved SRT peers as a list, one text row each. Rows are created with a shared click handler
 * that reads the bound position back from a view tag. Binding writes that tag and shows either the
 * decoded URL or the peer ip, depending on the setSrt mode.
 */
package com.lanlefen.vidimomobileassistant.ui.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseRecycleViewAdapter;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseViewHolder;

public class SrtHistoryListAdapter extends BaseRecycleViewAdapter<SrtPeerInfo> {
    private String mSrtUrlFormat;
    private boolean mIsSrt = true;

    /**
     * Affects only rows bound afterwards; rows already shown keep their text until they are
     * rebound.
     */
    public void setSrt(boolean isSrt){
        mIsSrt = isSrt;
    }
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = getLayoutId(viewType);
        if (layoutId <= 0) {
            return null;
        }
        mSrtUrlFormat =  parent.getContext().getResources().getString(R.string.srt_url);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        BaseViewHolder viewHolder = new DataViewHolder(itemView);
        // The click handler is attached only if a listener was set before the holder was created;
        // holders made earlier have none.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is read at click time rather than captured, so a recycled view
                    // reports the position it was last bound to.
                    Object obj = v.getTag(com.jiangdg.ausbc.R.id.position);
                    if (obj != null) {
                        int position = (int) obj;
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            holder.itemView.setTag(com.jiangdg.ausbc.R.id.position, position);
            SrtPeerInfo peerInfo = getItem(position);
            // True, the default, shows the decoded URL; false shows the raw ip field.
            String str = mIsSrt ? peerInfo.getDecodeUrl():peerInfo.ip;
            ((DataViewHolder)holder).tvSrtUrl.setText(str);
        }

    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_srt_peer_info;
    }

    private class DataViewHolder extends BaseViewHolder{
        public TextView tvSrtUrl;
        public DataViewHolder(View itemView) {
            super(itemView);
            tvSrtUrl = (TextView) itemView.findViewById(R.id.tvSrtUrl);
        }
    }
}
