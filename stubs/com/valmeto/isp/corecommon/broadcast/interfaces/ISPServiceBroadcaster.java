// Stands in for code outside this project: how a platform service lets listeners register for its events.
package com.valmeto.isp.corecommon.broadcast.interfaces;

public interface ISPServiceBroadcaster {

    /** Receives the event action string and the object concerned. */
    interface Listener {
        void onEvent(String action, Object object);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
