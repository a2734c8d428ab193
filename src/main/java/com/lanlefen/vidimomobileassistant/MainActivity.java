/*
 * Runs the app's main screen. On creation it inflates the layout, requests any runtime permissions
 * from Configuration.REQUIRED_PERMISSIONS that are still missing, and runs init once all of them
 * are held. init makes SRT peer disconnects navigate away from the camera preview and starts the
 * Wi-Fi change receiver. Permission results come back through onRequestPermissionsResult: it
 * either completes init and starts any CameraPreviewFragment's preview, or offers a dialog that
 * leads to the app's settings page. init and deInit share the mInitialized flag, so repeated
 * lifecycle calls do no double work. Log lines posted on EventBus as LogEvent go to the floating
 * log window's adapter when that window exists.
 */
package com.lanlefen.vidimomobileassistant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.jiangdg.ausbc.log.LogEvent;
import com.jiangdg.utils.XLogWrapper;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.lanlefen.director.assistant.R;
import com.lanlefen.director.assistant.databinding.ActivityMainBinding;
import com.lanlefen.vidimomobileassistant.broadcastReceiver.WifiChangeReceiver;
import com.lanlefen.vidimomobileassistant.controller.ToastUtils;
import com.lanlefen.vidimomobileassistant.data.model.srt.SrtPeerInfo;
import com.lanlefen.vidimomobileassistant.screencapture.util.MediaProjectionHelper;
import com.lanlefen.vidimomobileassistant.ui.base.BaseActivity;
import com.lanlefen.vidimomobileassistant.ui.camera.page.CameraPreviewFragment;
import com.lanlefen.vidimomobileassistant.ui.main.page.GotoSettingsGrantPermissionDialog;
import com.lanlefen.vidimomobileassistant.ui.main.state.MainActivityViewModel;
import com.lanlefen.vidimomobileassistant.ui.uvc.LogListAdapter;
import com.lanlefen.vidimomobileassistant.utils.DeviceIdUtils;
import com.lanlefen.vidimomobileassistant.utils.Logger;
import com.lanlefen.vidimomobileassistant.utils.MwArrayUtils;
import com.lanlefen.vidimomobileassistant.utils.ScreenUtils;
import com.lanlefen.vidimomobileassistant.utils.SystemBarUtils;
import com.lanlefen.vidimomobileassistant.utils.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Used as the EasyFloat tag both when building the log window and when dismissing it in
     * onDestroy, so both calls address the same floating window.
     */
    public static final String logTag = "logPop";

    private ActivityMainBinding mBinding;
    /**
     * Read only in onWindowFocusChanged. While it is zero, every focus change queries the status
     * bar height and prints screen info.
     */
    private int mStatusBarHeight = 0;

    //0:not initialized
    //1: initialized
    //2:deinitialized
    private volatile int mInitialized = 0;

    private MainActivityViewModel mState;

    /**
     * Null until the floating log window's layout callback builds it, which is why addLog and the
     * clear button both check for null.
     */
    public LogListAdapter logAdapter;
    /**
     * Backing list handed to LogListAdapter when the floating window is created.
     */
    public List<String> logList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These device details are gathered before super.onCreate and are used only for the debug
        // log line below.
        String deviceId = DeviceIdUtils.getDeviceId(this);
        int sdk = Build.VERSION.SDK_INT;
        StringBuilder deviceType = new StringBuilder();
        deviceType.append(Build.BRAND + ",");
        deviceType.append(Build.MANUFACTURER + ",");
        deviceType.append(Build.MODEL + ",");
        deviceType.append(Build.DEVICE);
        Log.d(TAG, "onCreate" + " sdk:" + sdk + ",deviceId:" + deviceId + ",this:" + this
                + " getTaskId() = " + getTaskId()+",savedInstanceState:"+savedInstanceState);

        super.onCreate(savedInstanceState);

        String versionName = AppUtils.getAppVersionName();
        XLogWrapper.i(TAG, "onCreate versionName "+versionName);

        // Tablets skip UIHelper.setVerticalScreen; any other device gets it.
        if (!ScreenUtils.isTablet(this)) {
            UIHelper.setVerticalScreen(this);
        }

        // The listener only logs the new visibility flags in hex; it changes nothing.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        Log.d(TAG, "onCreate onSystemUiVisibilityChange "
                                + Integer.toHexString(visibility));
                    }
                });

        // The view model must be fetched before the permission check below, because init observes
        // mState and can run immediately from there.
        mState = getActivityScopeViewModel(MainActivityViewModel.class);
        mBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        DeviceIdUtils.checkDeviceType(this);

        // openPermissions both counts the missing permissions and fires the system request for
        // them. A result of 0 means everything is already held, so init runs now; otherwise init
        // waits for onRequestPermissionsResult or a later onStart.
        int missingPermissions = openPermissions();
        if (missingPermissions == 0){
            //already grant permissions, do init action
            init();
        }

        // The isRegistered guard prevents a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (AppUtils.isAppDebug()){
            if (ScreenUtils.isTablet(this)){

            }
        }

        createNecessaryDir();
    }

    /**
     * Makes sure the Camera folder under the shared DCIM directory exists; the boolean result of
     * createOrExistsDir is ignored.
     */
    private void createNecessaryDir() {
        FileUtils.createOrExistsDir(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart: ");
        super.onStart();
        // Re-checking here covers a user who grants permissions from the settings page and
        // returns. Because init returns early once mInitialized is 1, calling it again after
        // onCreate already ran it is harmless.
        if (checkPermissionAllGranted()){
            //already grant permissions, do init action
            init();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // Keep-screen-on is set on the container only while the activity is in the foreground;
        // onPause clears it.
        mBinding.container.setKeepScreenOn(true);
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause: ");
        super.onPause();
        mBinding.container.setKeepScreenOn(false);
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        // The binding is released after super.onDestroy. deInit then stops the Wi-Fi receiver only
        // if init had actually run.
        mBinding = null;
        deInit();

        EasyFloat.dismiss(logTag);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so addLog can touch the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddLogEvent(LogEvent logEvent){
        addLog(logEvent.getMsg());
    }

    /**
     * Builds a non-draggable floating window pinned to the top-left corner. Its collapse button
     * toggles the content area, its clear button empties the adapter, and its RecyclerView shows
     * logList.
     */
    private void initLogPop() {
        EasyFloat.with(this)
                .setDragEnable(false) //是否可拖拽
                .setTag(logTag) // 设置浮窗的标签，用于区分多个浮窗
                .setGravity(Gravity.TOP | Gravity.LEFT, 0, 0) // 设置浮窗的对齐方式和坐标偏移量
                .setLayoutChangedGravity(Gravity.END) //浮窗内容改变动画，布局对齐方式
                .setLayout(R.layout.log_float_layout, new OnInvokeView() {
                    @Override
                    public void invoke(View view) {
                        View layoutContent = view.findViewById(R.id.layout_content);

                        TextView collapsedButton = view.findViewById(R.id.btn_collapse);
                        collapsedButton.setOnClickListener(v -> {
                            // A single button both hides and shows the log body, flipping between
                            // VISIBLE and GONE.
                            if (layoutContent.getVisibility() == View.VISIBLE) {
                                layoutContent.setVisibility(View.GONE);
                            } else {
                                layoutContent.setVisibility(View.VISIBLE);
                            }
                        });

                        TextView btClearButton = view.findViewById(R.id.btn_clear);
                        btClearButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (logAdapter != null){
                                    logAdapter.clearLog();
                                }
                            }
                        });

                        RecyclerView recyclerView = view.findViewById(R.id.log_msg_list);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setFocusable(false);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(
                                MainActivity.this, RecyclerView.VERTICAL, false);
                        recyclerView.setLayoutManager(layoutManager);
                        // The adapter is assigned to the field here, inside the layout callback.
                        // Until this runs, addLog silently drops messages.
                        logAdapter = new LogListAdapter(logList);
                        recyclerView.setAdapter(logAdapter);
                    }
                })
                .show();
    }

    /**
     * Messages arriving before the floating window exists, or when it is never created, are
     * discarded rather than queued.
     */
    public void addLog(String text){
        if (logAdapter!=null){
            logAdapter.addLog(text);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: " +
                newConfig.getLayoutDirection()+","+newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.d(TAG,"onWindowFocusChanged ,hasFocus: "+hasFocus+
                " onSystemUiVisibilityChange "+
                Integer.toHexString(getWindow().getAttributes().flags));

        // Immersive layout is reapplied on every focus gain; losing focus leaves the bars as they
        // are.
        if (hasFocus){
            SystemBarUtils.setImmersiveLayout(this);
        }

        if (mStatusBarHeight == 0){
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            ScreenUtils.printScreenInfo(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "onRequestPermissionsResult: ,requestCode:" + requestCode
                + ",permissions:" + Arrays.toString(permissions)
                + ",grantResults:" + Arrays.toString(grantResults));

        // Code 10 is the bulk request made by openPermissions; code 12 is handled separately
        // below.
        if (requestCode == Configuration.REQUEST_CODE_PERMISSIONS) {
            // If the two arrays differ in length, the method returns without running init, so
            // initialization waits for a later onStart.
            if (permissions.length != grantResults.length){
                return;
            }

            boolean isAllGranted = true;
            // Example: CAMERA denied while a rationale can still be shown leaves isAllGranted
            // false and the loop continues. A later permission denied with no rationale (the user
            // chose not to be asked again) shows the settings dialog, and the break keeps it to a
            // single dialog.
            for (int i = 0; i < grantResults.length; i++) {
                boolean deniedAndNotAsk = false;
                if (grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                    //检查是否要弹窗再询问
                    boolean shouldShowRequestPermissionRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!shouldShowRequestPermissionRationale){
                        showGotoSettingGrantPermissionsDialog();
                        deniedAndNotAsk = true;
                    }
                    isAllGranted = false;
                    if (deniedAndNotAsk){
                        break;
                    }
                }
            }

            // Only a fully granted result runs init and tells preview fragments to start. A
            // partial grant leaves initialization for a later onStart.
            if (isAllGranted){
                init();
                grantedPermissionsToFragment();
            }
        } else if (requestCode == Configuration.REQUEST_AUDIO_CODE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED){
                ToastUtils.showShort("\u672a\u6388\u6743\u5f55\u5236\u97f3\u9891\u6743\u9650\uff01");
            }
        }
    }

    /**
     * Walks the fragments attached directly to the activity's fragment manager and calls
     * initCameraPreview on each CameraPreviewFragment found. It returns early when the manager or
     * its list is empty.
     */
    private void grantedPermissionsToFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager == null){
            return;
        }
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (MwArrayUtils.isEmpty(fragments)){
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof CameraPreviewFragment) {
                ((CameraPreviewFragment) fragment).initCameraPreview();
            }
        }
    }

    /**
     * Guarded by mInitialized so it can be called from onCreate, onStart and the permission
     * callback without registering the observer or receiver twice.
     */
    private void init() {
        boolean binit = (mInitialized == 1);
        Log.d(TAG, "init: ,mInitialized:" + mInitialized);
        if (binit){
            return;
        }
        mInitialized = 1;
        // The observer is tied to this activity's lifecycle. Every disconnect value triggers
        // navigation from the camera preview to the find screen. navigate throws when the current
        // destination lacks that action, so the exception is caught and logged instead of
        // crashing.
        mState.getSrtPeerDisconnect().observe(this, new Observer<SrtPeerInfo>() {
            @Override
            public void onChanged(SrtPeerInfo srtPeerInfo) {
                try {
                    Navigation.findNavController(MainActivity.this, R.id.fragmentContainerView)
                            .navigate(R.id.action_cameraPreviewFragment_to_findFragment);
                } catch (Exception e) {
                    Logger.e("NavController", TAG,
                            "SrtPeerDisconnect e:" + e);
                }
            }
        });

        // WifiChangeReceiver is a shared singleton, so the same instance is later torn down in
        // deInit.
        WifiChangeReceiver instance = WifiChangeReceiver.getInstance();
        instance.init();
    }

    private void deInit() {
        boolean binit = (mInitialized == 1);
        Log.d(TAG, "deInit: ,mInitialized:" + mInitialized);
        if (!binit){
            return;
        }
        // Moving to 2 rather than 0 records teardown, but init still treats it as not initialized.
        mInitialized = 2;

        WifiChangeReceiver instance = WifiChangeReceiver.getInstance();
        // isInitialized is checked first so deInit is only called on a receiver that was started.
        if (instance.isInitialized()){
            instance.deInit();
        }

    }

    /**
     * Returns the number of required permissions still missing, after asking the system for them.
     */
    public int openPermissions(){
        return openPermission(MainActivity.this,
                Configuration.REQUIRED_PERMISSIONS,
                Configuration.REQUEST_CODE_PERMISSIONS);
    }

    private int openPermission(AppCompatActivity activity, String[] permissions, int requestCode) {
        return initPermission(activity, permissions, requestCode);
    }

    /**
     * 检查手机权限状态，并申请未授权的权限
     * @param activity
     * @return 未授权的权限个数，参数为空时返回 -1
     */
    private int initPermission(AppCompatActivity activity, String[] permissions, int requestCode) {
        // -1 signals bad arguments and is distinct from 0, which means nothing is missing.
        if (permissions == null) {
            return -1;
        }
        if (activity == null) {
            return -1;
        }

        List<String> mPermissionList = new ArrayList<String>();
        // Example: on a device above Q where CAMERA and RECORD_AUDIO are held but both location
        // permissions are not, the list holds 2 entries. Only those two are requested, and 2 is
        // returned.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }

        int lackPermissions = mPermissionList.size();
        Log.d(TAG, "initPermission: " + lackPermissions);

        if (lackPermissions > 0) {
            String[] ps = new String[lackPermissions];
            for (int i = 0; i < lackPermissions; i++) {
                ps[i] = mPermissionList.get(i);
            }
            // toArray fills the pre-sized ps array; the system request is asynchronous and answers
            // in onRequestPermissionsResult with this requestCode.
            ActivityCompat.requestPermissions(activity, mPermissionList.toArray(ps), requestCode);
        }
        return lackPermissions;
    }

    /**
     * Stops at the first missing permission. An empty permission array would leave flag true.
     */
    private boolean checkPermissionAllGranted() {
        boolean flag = true;
        String[] permissions = Configuration.REQUIRED_PERMISSIONS;
        for (String permission : permissions) {
            flag = checkPermissionGranted(permission);
            if (!flag) {
                break;
            }
        }
        return flag;
    }

    private boolean checkPermissionGranted(String permission) {
        boolean isGranted = true;
        if (ContextCompat.checkSelfPermission(MainActivity.this, permission) !=
                PackageManager.PERMISSION_GRANTED) {
            isGranted = false;
        }
        return isGranted;
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside. Confirm opens this app's
     * settings page; cancel does nothing, leaving init pending.
     */
    private void showGotoSettingGrantPermissionsDialog(){
        GotoSettingsGrantPermissionDialog dialog = new GotoSettingsGrantPermissionDialog(this);
        dialog.setCallback(new GotoSettingsGrantPermissionDialog.Callback() {
            @Override
            public void onConfirm() {
                openSettings();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same non-cancellable dialog, but confirm leads to the all-files-access screen. Its tip text
     * is filled with the app name after show.
     */
    public void showGotoSettingGrantStoragePermissionDialog(){
        GotoSettingsGrantPermissionDialog dialog = new GotoSettingsGrantPermissionDialog(this);
        dialog.setCallback(new GotoSettingsGrantPermissionDialog.Callback() {
            @Override
            public void onConfirm() {
                requestManageExternalStoragePermission();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.setTipStr(getString(
                R.string.go_to_setting_grant_storage_permission, AppUtils.getAppName()));
    }

    private void openSettings(){
        // Opens the system details page for this package. FLAG_ACTIVITY_NEW_TASK starts it in its
        // own task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Returns false as soon as one permission would not show a rationale. It returns true below
     * API 23 or for an empty array.
     */
    private boolean shouldShowRequestPermissionRationale(
            @NonNull String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Above Q (API 30 and later), storage access means all-files access via
     * isExternalStorageManager. On Q and below it falls back to the WRITE_EXTERNAL_STORAGE runtime
     * permission.
     */
    public boolean checkManageExternalStoragePermission(){
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.Q){
            boolean externalStorageManager = Environment.isExternalStorageManager();
            if (externalStorageManager){
                isGranted = true;
                Log.d("MainActivity", "Android VERSION  R OR ABOVE\uff0cHAVE MANAGE_EXTERNAL_STORAGE GRANTED!");
            }else {
                Log.d("MainActivity", "Android VERSION  R OR ABOVE\uff0cNO MANAGE_EXTERNAL_STORAGE GRANTED!");
                isGranted = false;
            }
        }else {
            isGranted = checkPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        return isGranted;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "onActivityResult requestCode: " + requestCode
                + ", resultCode: " + resultCode + ", data: " + data);
        // Every activity result is passed to MediaProjectionHelper regardless of request code,
        // after the base class has handled it.
        MediaProjectionHelper.getInstance().onStartResult(requestCode, resultCode, data);
    }

    private void requestManageExternalStoragePermission(){
        // Targets this app's own all-files-access toggle. The result arrives in onActivityResult
        // with request code 11.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivityForResult(intent,
                Configuration.REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_PERMISSION);
    }

    /**
     * Holds the request codes that route permission and activity callbacks, plus the required
     * permission list; each request code is a distinct value.
     */
    public static class Configuration {

        public static final String TAG = "CameraxBasic";
        public static final String FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS";
        public static final int REQUEST_CODE_PERMISSIONS = 10;
        public static final int REQUEST_CODE_GOTO_SETTINGS_GRANT_PERMISSIONS = 9;
        public static final int REQUEST_CODE_MANAGE_EXTERNAL_STORAGE_PERMISSION = 11;
        public static final int REQUEST_AUDIO_CODE_PERMISSIONS = 12;

        /**
         * Chosen once when the class loads. Q and below also require WRITE_EXTERNAL_STORAGE, while
         * newer versions leave storage to the separate all-files-access check.
         */
        public static final String[] REQUIRED_PERMISSIONS =
                Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ?
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }:
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
            };
    }
}
