/*
 * Runs one SSDP search through the shared SSDPClientManger and reports, via a Deferred, whether
 * the server list changed. Callers use the single instance's start, which passes a null parameter
 * to the base task, whose overridden run does the work: run registers a listener, fires doSearch,
 * arms a 2000 ms timeout on the same Deferred, and unregisters the listener once the Deferred
 * settles.
 */
package com.lanlefen.vidimomobileassistant.ui.remoteAssistant.task;

import com.lanlefen.vidimomobileassistant.async.BaseTask;
import com.lanlefen.vidimomobileassistant.async.Deferred;
import com.lanlefen.vidimomobileassistant.controller.SSDPClientManger;
import com.lanlefen.vidimomobileassistant.data.model.discovery.SSDPInfo;
import com.lanlefen.vidimomobileassistant.interfaces.Consumer;

import java.util.List;

public class SearchSDDPTask extends BaseTask<Boolean, Void>{

    private static final String TAG = "SearchSDDPTask";

    private static class SearchSDDPTaskHolder {
        private final static SearchSDDPTask INSTANCE = new SearchSDDPTask();
    }

    public static SearchSDDPTask getInstance() {
        return SearchSDDPTask.SearchSDDPTaskHolder.INSTANCE;
    }

    private SearchSDDPTask() {

    }

    public Deferred<Boolean> start() {
        return super.start(null);
    }

    @Override
    protected Deferred<Boolean> run(Void param) {
        Deferred<Boolean> deferred = new Deferred<>();
        SSDPClientManger ssdpClientManger = SSDPClientManger.getInstance();
        // Without a manager the Deferred completes false at once and no listener is registered.
        if (null == ssdpClientManger) {
            deferred.complete(0, false);
            return deferred;
        }
        SSDPClientManger.SSDPClientListener listener = new SSDPClientManger.SSDPClientListener() {
            @Override
            public void onServerOnline(SSDPInfo ssdpInfo) {

            }

            @Override
            public void onServerUpdate(SSDPInfo ssdpInfo) {

            }

            @Override
            public void onServerOffline(SSDPInfo ssdpInfo) {

            }

            @Override
            public void onServerListOffline(List<SSDPInfo> ssdpInfoList) {

            }

            @Override
            public void onServerAllOffline() {

            }

            // Only this callback completes the Deferred, with true; the others ignore their
            // events.
            @Override
            public void onServerListChange(List<SSDPInfo> ssdpInfoList) {
                deferred.complete(0, true);
            }

        };
        // Registering before doSearch means a fast reply is not lost.
        ssdpClientManger.registerSSDPClientListener(listener);
        ssdpClientManger.doSearch();
        // Without a server list change, the task ends on this timeout
        setTimeOut(deferred, 2000);
        // Unregistering on any result, list change or timeout, keeps repeated starts from piling
        // listeners onto the singleton manager.
        deferred.thenAccept(new Consumer<Deferred.Result<Boolean>>() {
            @Override
            public void accept(Deferred.Result<Boolean> booleanResult) {
                ssdpClientManger.unregisterSSDPClientListener(listener);
            }
        });

        return deferred;

    }
}
