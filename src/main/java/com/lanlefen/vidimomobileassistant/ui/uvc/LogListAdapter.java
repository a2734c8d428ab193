package com.lanlefen.vidimomobileassistant.ui.uvc;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ThreadUtils;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.ui.base.adapter.BaseViewHolder;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class LogListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The adapter's own copy of the log lines, appended to by addLog on the UI thread.
     */
    public List<String> mDate;

    // Constructor
    public LogListAdapter( List<String> mDate) {
        // Copies the caller's list so later changes to it do not affect the adapter; a null
        // argument makes addAll throw.
        this.mDate = new ArrayList<>();
        this.mDate.clear();
        this.mDate.addAll(mDate);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout for each item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_log_float, parent, false);
        // Return a new BaseViewHolder object with the inflated view
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Get the TextView from the holder
        TextView tv = holder.itemView.findViewById(R.id.item_log);
        // Get the log content for the given position
        String logContent = MwArrayUtils.get(mDate, position, "");
        // Update the TextView with the log content, or clear it if the content is null or empty
        if (!TextUtils.isEmpty(logContent)) {
            tv.setText(logContent);
        } else {
            tv.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return MwArrayUtils.size(mDate);
    }

    // Method to add a new log message
    public void addLog(String log) {
        // Ensure that this is run on the UI thread
        ThreadUtils.runOnUiThread(() -> {
            // Add the new log message to the data set
            mDate.add(log);
            // Notify the adapter that a new item has been inserted
            notifyItemInserted(mDate.size() - 1);
        });
    }

    // Method to clear all log messages
    public void clearLog() {
        // Clear the data set
        mDate.clear();
        // Notify the adapter that the data set has changed
        notifyDataSetChanged();
    }
}
