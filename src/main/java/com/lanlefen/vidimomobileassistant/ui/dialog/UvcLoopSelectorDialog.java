/*
 * Shows a list of UVC loop options for one UI mode, highlights the entry that matches the current
 * loop mode, and sends a mode change through the TCP client when the user picks an entry.
 * newInstance stores uiMode and loopMode as fragment arguments, and initData reads them back and
 * builds the first list. Between onStart and onStop, two listeners update loopMode from status
 * replies and mode-change notifications, then post a list rebuild to the UI thread. Those
 * listeners and the item-click handler all reach the device through the TcpClientManager
 * singleton.
 */
package com.lanlefen.vidimomobileassistant.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanlefen.director.assistant.R;
import com.lanlefen.vidimomobileassistant.controller.TcpClientManager;
import com.lanlefen.vidimomobileassistant.data.model.UVCModeInfo;
import com.lanlefen.vidimomobileassistant.data.model.camera.Result;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.ExternalScreenStatusResponse;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.SetUVCModeAction;
import com.lanlefen.vidimomobileassistant.data.model.extendedScreen.UVCModeChangedNotify;
import com.lanlefen.vidimomobileassistant.ui.dialog.bean.OptionItem;
import com.lanlefen.vidimomobileassistant.ui.uvc.ShowConfig;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;

import java.util.ArrayList;
import java.util.List;

public class UvcLoopSelectorDialog  extends OptionSelectorDialog{
    private static final String TAG = "UvcLoopSelectorDialog";

    private TcpClientManager.ResultListener mTcpResultListener;
    private TcpClientManager.NotifyListener mTcpNotifyListener;
    private int uiMode;
    /**
     * Starts at -1, which matches none of the fixed HDMI or webcam item ids, so nothing is
     * highlighted until the arguments or a status reply supply a mode.
     */
    private int loopMode = -1;
    /**
     * Set only by the extended-screen status reply. In UI mode 6 its uuid decides which stream
     * entry is highlighted.
     */
    private UVCModeInfo mCurrentUvcModeInfo;

    /**
     * The bundle keys must match the ones initData reads back.
     */
    public static UvcLoopSelectorDialog newInstance(int uiMode, int loopMode) {
        UvcLoopSelectorDialog fragment = new UvcLoopSelectorDialog();
        Bundle args = new Bundle();
        args.putInt("uiMode", uiMode);
        args.putInt("loopMode", loopMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // With no arguments, uiMode stays 0 and loopMode stays -1. The list builder handles only
        // modes 4, 5 and 6, so the list comes out empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            uiMode = arguments.getInt("uiMode");
            loopMode = arguments.getInt("loopMode");
        }
        Logger.d(TAG, "initData uiMode: " + uiMode);
        refreshList();
    }

    @Override
    public void onStart() {
        super.onStart();
        // New listener instances are created and registered each time the dialog starts, and
        // onStop unregisters those same instances.
        initListener();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterListener();
    }

    private void refreshList() {
        refreshDataList(getUvcLoopOptionItemList(uiMode));
    }

    private void initListener() {
        mTcpResultListener = new TcpClientManager.SampleResultListener() {
            @Override
            public void onExtendedScreenStatus(Result<ExternalScreenStatusResponse> result) {
                super.onExtendedScreenStatus(result);
                ExternalScreenStatusResponse response = result.data;
                if (response == null) {
                    return;
                }
                Logger.d(TAG, "onExtendedScreenStatus response.mode: " + response.mode);
                // Stored before the mode check below, so a newer uuid is kept even when the
                // refresh is skipped.
                mCurrentUvcModeInfo = response.current;
                Logger.d(TAG, "onExtendedScreenStatus mCurrentUvcModeInfo: " + mCurrentUvcModeInfo);
                // Mode 9 always refreshes, even when unchanged
                if (loopMode == response.mode && loopMode != 9) {
                    return;
                }
                // Written before the post, so the rebuild on the UI thread reads the new mode.
                loopMode = response.mode;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply can arrive after the dialog is detached. refreshList calls
                        // requireContext, which throws when there is no context, so the rebuild is
                        // dropped in that case.
                        if (!isAdded() || getContext() == null) {
                            return;
                        }
                        refreshList();
                    }
                });
            }
        };

        mTcpNotifyListener = new TcpClientManager.SampleNotifyListener() {
            @Override
            public void onNotifyUVCModeChanged(UVCModeChangedNotify notify) {
                if (notify == null) {
                    return;
                }
                Logger.d(TAG, "onNotifyUVCModeChanged notify.mode: " + notify.mode);
                // Unlike the status path, this path has no exception for mode 9 and leaves
                // mCurrentUvcModeInfo unchanged, so an unchanged mode never triggers a rebuild.
                if (loopMode == notify.mode) {
                    return;
                }
                loopMode = notify.mode;
                ThreadUtils.runOnUiThread(() -> {
                    if (!isAdded() || getContext() == null) {
                        return;
                    }
                    refreshList();
                });
            }
        };

        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.registerResultListener(mTcpResultListener);
            tcpClientManager.registerNotifyListener(mTcpNotifyListener);
            // The status request is sent only after both listeners are registered, so the reply
            // reaches the listener created just above.
            tcpClientManager.sendToDMGetExtendedScreenStatus();
        }
    }

    private void unregisterListener() {
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.unregisterResultListener(mTcpResultListener);
            tcpClientManager.unregisterNotifyListener(mTcpNotifyListener);
        }
    }

    @Override
    public void handleItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        super.handleItemClick(baseQuickAdapter, view, position);
        Logger.d(TAG, "handleItemClick: " + position);
        OptionItem data = (OptionItem) baseQuickAdapter.getItem(position);
        if (data == null) {
            return;
        }
        int itemId = data.itemId;
        TcpClientManager tcpClientManager = TcpClientManager.getInstance();
        if (tcpClientManager != null) {
            tcpClientManager.sendToDMChangedUVCMode(new SetUVCModeAction(itemId, data.itemIdentifier));
        }
        dismissAllowingStateLoss();
    }

    /**
     * Builds a fresh list on every call, marking an item as selected when its id equals loopMode.
     * For example, uiMode 4 with loopMode 3 gives the ids 2 and 3, plus 6 and 7 when
     * isUVCConnectDplus is true, and only id 3 is selected. Any uiMode other than 4, 5 or 6 gives
     * an empty list.
     */
    private List<OptionItem> getUvcLoopOptionItemList(int uiMode) {
        List<OptionItem> list = new ArrayList<>();
        // 4: HDMI loops, 5: webcam loops, 6: stream sources from the device
        if (uiMode == 4) {
            OptionItem.Builder loop1 = new OptionItem.Builder()
                    .setItemId(2)
                    .setItemLabel(requireContext().getString(R.string.uvc_mode_loop_hdmi_1))
                    .setLabelImageResourceId(R.drawable.selector_menu_ic_hidmi)
                    .setSelectMode(OptionItem.SelectorMode.COLOR_SELECT)
                    .setIsItemSelected(loopMode == 2);
            OptionItem.Builder loop2 = new OptionItem.Builder()
                    .setItemId(3)
                    .setItemLabel(requireContext().getString(R.string.uvc_mode_loop_hdmi_2))
                    .setLabelImageResourceId(R.drawable.selector_menu_ic_hidmi)
                    .setSelectMode(OptionItem.SelectorMode.COLOR_SELECT)
                    .setIsItemSelected(loopMode == 3);

            OptionItem.Builder loop3 = new OptionItem.Builder()
                    .setItemId(6)
                    .setItemLabel(requireContext().getString(R.string.uvc_mode_loop_hdmi_3))
                    .setLabelImageResourceId(R.drawable.selector_menu_ic_hidmi)
                    .setSelectMode(OptionItem.SelectorMode.COLOR_SELECT)
                    .setIsItemSelected(loopMode == 6);
            OptionItem.Builder loop4 = new OptionItem.Builder()
                    .setItemId(7)
                    .setItemLabel(requireContext().getString(R.string.uvc_mode_loop_hdmi_4))
                    .setLabelImageResourceId(R.drawable.selector_menu_ic_hidmi)
                    .setSelectMode(OptionItem.SelectorMode.COLOR_SELECT)
                    .setIsItemSelected(loopMode == 7);

            list.add(loop1.build());
            list.add(loop2.build());
            // The third and fourth HDMI entries are listed only when this check passes. They are
            // still built either way, so their builders are simply discarded otherwise.
            if (TcpClientManager.getInstance().isUVCConnectDplus()) {
                list.add(loop3.build());
                list.add(loop4.build());
            }
        } else if (uiMode == 5) {
            OptionItem.Builder loop1 = new OptionItem.Builder()
                    .setItemId(10)
                    .setItemLabel(requireContext().getString(R.string.uvc_mode_loop_webcam_1))
                    .setLabelImageResourceId(R.drawable.selector_menu_ic_webcam)
                    .setSelectMode(OptionItem.SelectorMode.COLOR_SELECT)
                    .setIsItemSelected(loopMode == 10);

            OptionItem.Builder loop2 = new OptionItem.Builder()
                    .setItemId(11)
                    .setItemLabel(requireContext().getString(R.string.uvc_mode_loop_webcam_2))
                    .setLabelImageResourceId(R.drawable.selector_menu_ic_webcam)
                    .setSelectMode(OptionItem.SelectorMode.COLOR_SELECT)
                    .setIsItemSelected(loopMode == 11);
            list.add(loop1.build());
            list.add(loop2.build());
        } else if (uiMode == 6) {
            UVCModeChangedNotify uvcModeDisplayData = TcpClientManager.getInstance().getUvcModeDisplayData();
            // Without display data or mode ranges the list stays empty.
            if (uvcModeDisplayData == null || MwArrayUtils.isEmpty(uvcModeDisplayData.modeRange)) return list;
            for (int i = 0; i < uvcModeDisplayData.modeRange.size(); i++) {
                UVCModeInfo uvcModeInfo = uvcModeDisplayData.modeRange.get(i);

                if (uvcModeInfo != null ) {
                    // Only entries whose parent is exactly "stream" are listed. Null entries are
                    // skipped by the check above.
                    if (!"stream".equals(uvcModeInfo.parent)) {
                        continue;
                    }
                    // Highlighting needs both the mode and the uuid to match, so several stream
                    // entries sharing one mode can be told apart. With loopMode 12 and a current
                    // uuid of "a", an entry with mode 12 and uuid "b" stays unselected.
                    boolean itemSelected = mCurrentUvcModeInfo != null && this.loopMode == uvcModeInfo.mode && TextUtils.equals(mCurrentUvcModeInfo.uuid, uvcModeInfo.uuid);
                    OptionItem.Builder loop1 = new OptionItem.Builder()
                            .setItemId(uvcModeInfo.mode)
                            .setItemLabel(uvcModeInfo.name)
                            .setItemIdentifier(uvcModeInfo.uuid)
                            .setLabelImageResourceId(ShowConfig.findResourceBySourceType(UVCModeInfo.castLayerSourceType(uvcModeInfo.sourceType)))
                            .setSelectMode(OptionItem.SelectorMode.COLOR_SELECT)
                            .setIsItemSelected(itemSelected);
                    list.add(loop1.build());
                }

            }

        }
        return list;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so settings must
     * travel through newInstance's arguments rather than through constructor parameters.
     */
    public UvcLoopSelectorDialog() {

    }
}
