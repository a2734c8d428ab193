/*
 * Plain message classes exchanged with the web page through BaseWebView, each a JsMessage subclass
 * with a METHOD_NAME string and public fields that carry its data. Classes whose constructor
 * assigns functionName tag themselves with their METHOD_NAME on creation; the others leave
 * functionName as the base class sets it. A few add helpers: tab accessors that tolerate a missing
 * config, and an approximate equality check for monitor layouts. Shortcut groups are modelled as a
 * tree of TabDataItem nodes, with one node held as the current one.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.page;

import com.lanlefen.vidimomobileassistant.ui.dialog.ReplayHighlightMomentInfo;
import com.lanlefen.vidimomobileassistant.ui.remoteAssistant.model.ReplayNavigationConfig;
import com.lanlefen.vidimomobileassistant.ui.view.BaseWebView;

import java.util.List;

/**
 * js调用android接口定义
 */
public class JsCallApp {


    /**
     * 重新设置快捷按钮底部导航
     */
    public static class ReloadShortcutsNavigationBarMsg extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "reloadShortcutsNavigationBar";

        public ReloadShortcutsNavigationBarMsg() {
            // Ties each new instance to its METHOD_NAME, as in the other classes here that define
            // a constructor.
            functionName = METHOD_NAME;
        }

        /**
         * Starts at -1 rather than the int default 0, so a message that never sets it differs from
         * a real mode value such as 0.
         */
        public int listPageMenuMode = -1;
        public boolean inShortcutsPage;

        /**
         * 当前的menu mode，0代表关闭，1为打开
         */
        public int menuMode;
        /**
         * 当前页面模式
         */
        public int pageMode;
        public boolean doneEnable;
    }

    /**
     * 重新设置快捷按钮分组
     */
    public static class ReloadShortcutsFunctionGroupMsg extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "reloadShortcutsFunctionGroup";

        public ReloadShortcutsFunctionGroupMsg() {
            functionName = METHOD_NAME;
        }

        /**
         * Returns "" instead of null when config or its current item is missing.
         */
        public String getCurrentTabName() {
            if (config != null && config.current != null) {
                return config.current.name;
            }
            return "";
        }

        /**
         * Renames the current item in place; with no config or current item the call does nothing.
         */
        public void setCurrentTabName(String tabName) {
            if (config != null && config.current != null) {
                config.current.name = tabName;
            }
        }

        /**
         * Returns config's own list, so changes made through it show in the message; null when
         * config is absent.
         */
        public List<TabDataItem> getTabDataItems() {
            if (config != null) {
                return config.list;
            }
            return null;
        }

        /**
         * Holds the full tab list and the selected tab, and the helpers above read through it.
         */
        public GroupConfig config;
    }

    public static class GroupConfig {
        public List<TabDataItem> list;
        /**
         * The selected tab; setCurrentTabName edits this object's name.
         */
        public TabDataItem current;
    }

    public static class TabDataItem {
        public String name;
        /**
         * Child tabs make the groups a tree of any depth.
         */
        public List<TabDataItem> children;
    }

    /**
     * Page identifiers numbered 1 to 5, one per shortcut screen.
     */
    public interface ShortcutNavigationPage {
        /**
         * 进入快捷按钮列表
         */
        int SHORTCUT_LIST = 1;
        /**
         * 进入添加快捷按钮页面
         */
        int SHORTCUT_ADD = 2;
        /**
         * 进入快捷按钮编辑页面
         */
        int SHORTCUT_MODIFY = 3;
        /**
         * 进入快捷按钮选择页面
         */
        int SHORTCUT_BEAN_LIST = 4;
        /**
         * 进入自定义快捷按钮键值编辑页面
         */
        int SHORTCUT_KEY = 5;
    }

    public static class ShowShortcutKeyCodeJsMessage extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "showShortcutKeyCodeBtn";

        public ShowShortcutKeyCodeJsMessage() {
            functionName = METHOD_NAME;
        }

        public boolean disable;
        public boolean show;
        public boolean showKeyCode;
    }


    /***
     * 主屏Text显示的js消息
     */
    public static class CommonShowTip extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "showTip";

        /**
         * This class has no constructor, so functionName is not set from METHOD_NAME here.
         */
        public String msg;
    }


    /***
     * 播控层current Scene的Full Screen freeze状态变化消息，发送到主屏
     */
    public static class SceneFreezeTip extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "sceneFreezeTip";

        public boolean isSceneFreezed;
    }


    /***
     * 设置新的Replay Clip（键名: addReplayEvent）
     */
    public static class AddReplayEvent extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "addReplayEvent";

        /**
         * 高光片段名称
         */
        public String eventName;
    }

    /***
     * 编辑已存在的Replay Clip（键名: editReplayEvent）
     */
    public static class EditReplayEvent extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "editReplayEvent";

        /**
         * Carries the edited event as one string, while AddReplayEvent sends only a name.
         */
        public String event;
    }

    /***
     * 开始预览Clip（键名: startMonitor）
     */
    public static class StartMonitorEvent extends BaseWebView.JsMessage {
        public StartMonitorEvent() {
            functionName = METHOD_NAME;
        }

        /**
         * Shares the placement and style fields of ResetMonitorEvent and adds the stream url; only
         * ResetMonitorEvent offers the approximate comparison.
         */
        public static final String METHOD_NAME = "startMonitor";


        /**
         * 监看的url
         */
        public String url;
        /**
         * 监看相对于播控UI视窗的x位置
         */
        public float x;
        /**
         * 监看相对于播控UI视窗的y位置
         */
        public float y;
        /**
         * 监看的宽度
         */
        public float width;
        /**
         * 监看的高度
         */
        public float height;
        /**
         * 监看的圆角大小
         */
        public float cornerRadius;
        /**
         * 监看的工具栏
         */
        public boolean needToolbar;

        public boolean screenOff;
    }

    /***
     * 停止预览Clip（键名: stopMonitor）
     */
    public static class StopMonitorEvent extends BaseWebView.JsMessage {
        public StopMonitorEvent() {
            functionName = METHOD_NAME;
        }

        /**
         * Carries no data beyond its function name.
         */
        public static final String METHOD_NAME = "stopMonitor";
    }

    /***
     * 重置预览Clip位置（键名: resetMonitor）
     */
    public static class ResetMonitorEvent extends BaseWebView.JsMessage {

        public ResetMonitorEvent() {
            functionName = METHOD_NAME;
        }

        /**
         * Same placement and style fields as StartMonitorEvent, without the url.
         */
        public static final String METHOD_NAME = "resetMonitor";
        /**
         * 监看相对于播控UI视窗的x位置
         */
        public float x;
        /**
         * 监看相对于播控UI视窗的y位置
         */
        public float y;
        /**
         * 监看的宽度
         */
        public float width;
        /**
         * 监看的高度
         */
        public float height;
        /**
         * 直播视频的圆角大小
         */
        public float cornerRadius;
        /**
         * 是否需要工具栏
         */
        public boolean needToolbar;
        /**
         * 镜框是否黑屏
         */
        public boolean screenOff;

        /**
         * 近似比较两个ResetMonitorEvent消息是否相同
         */
        public boolean isApproximatelyEqual(ResetMonitorEvent event) {
            // A null event never counts as equal.
            if (event == null) {
                return false;
            }
            // Floats match when they differ by less than 0.0001: an x of 10.00005 against 10.0
            // differs by 0.00005 and matches, while 10.0002 differs by 0.0002 and does not.
            // Booleans must match exactly, and a NaN in any float field makes the result false.
            float epsilon = 0.0001f;
            return Math.abs(this.x - event.x) < epsilon &&
                    Math.abs(this.y - event.y) < epsilon &&
                    Math.abs(this.width - event.width) < epsilon &&
                    Math.abs(this.height - event.height) < epsilon &&
                    this.needToolbar == event.needToolbar &&
                    Math.abs(this.cornerRadius - event.cornerRadius) < epsilon &&
                    this.screenOff == event.screenOff;
        }
    }

    public static class MuteAudioTemporary extends BaseWebView.JsMessage {
        public MuteAudioTemporary() {
            functionName = METHOD_NAME;
        }

        public static final String METHOD_NAME = "muteAudioTemporary";

        public boolean mute;
    }

    public static class ReplayByUtilityEvent extends BaseWebView.JsMessage {
        public ReplayByUtilityEvent() {
            functionName = METHOD_NAME;
        }

        public static final String METHOD_NAME = "replayByUtility";

        public boolean inReplayMode;

    }

    /**
     * 获取 pgm 状态
     */
    public static class PGMVideoStatus extends BaseWebView.JsMessage {
        /**
         * Also has no constructor, so functionName stays as the base class leaves it.
         */
        public static final String METHOD_NAME = "pgmVideoStatus";

        /**
         * 是否视频播放中
         */
        public boolean playing;
        /**
         * 当前视频时长，单位：s
         */
        public int duration;
        /**
         * 当前视频播放进度，单位：s
         */
        public float progress;
        public boolean exist;
    }


    /**
     * 更新播控设备UI状态（键名：updateDeviceStatus）
     */
    public static class UpdateDeviceStatus extends BaseWebView.JsMessage {
        /**
         * Both flags are false unless the sender sets them.
         */
        public static final String METHOD_NAME = "updateDeviceStatus";
        /**
         * 是否处于FTB状态
         */
        public boolean ftb;
        /**
         * 是否处于冻结状态
         */
        public boolean freezed;
    }


    /**
     * 显示导出视频进度的 Loading（键名：showExportProgress）
     */
    public static class ShowExportProgress extends BaseWebView.JsMessage {
        public ShowExportProgress() {
            functionName = METHOD_NAME;
        }

        public static final String METHOD_NAME = "showExportProgress";
        /**
         * No range is enforced on progress here.
         */
        public float progress;
        public String title;
    }

    /**
     * 消失导出视频进度的 Loading（键名：dismissExportProgress）
     */
    public static class DismissExportProgress extends BaseWebView.JsMessage {
        public DismissExportProgress() {
            functionName = METHOD_NAME;
        }

        /**
         * Carries no data beyond its function name.
         */
        public static final String METHOD_NAME = "dismissExportProgress";
    }

    /**
     * 回放底部参数设置消息
     */
    public static class ReloadReplayEventNavigationBarMessage extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "reloadReplayEventNavNavigationBar";
        /**
         * Carries a whole ReplayNavigationConfig; like the tip messages, it has no constructor
         * that sets functionName.
         */
        public ReplayNavigationConfig config;
    }

    /**
     * 设置高光片段列表
     */
    public static class DownloadReplayEventListMsg extends BaseWebView.JsMessage {
        public static final String METHOD_NAME = "downloadReplayEventList";

        /**
         * Read-only access, since eventList has no setter here; the stored list itself is
         * returned, and it is null until something fills it.
         */
        public List<ReplayHighlightMomentInfo> getEventList() {
            return eventList;
        }

        private List<ReplayHighlightMomentInfo> eventList;
    }

}
