package com.apple.mrj.internal.awt;

class _CarbonFrameHostClosure3 extends Deferred {

    private final _CarbonFrameHost host;
    
    _CarbonFrameHostClosure3(_CarbonFrameHost host) {
        this.host = host;
    }

    public void dispatch() {
        // Catching up is serialized with live-resize bounds updates on the same peer monitor.
        synchronized (host.fPeer) {
            host.fPeer.catchUp();
        }
    }
    
}
