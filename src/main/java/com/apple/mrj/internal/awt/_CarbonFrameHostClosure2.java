package com.apple.mrj.internal.awt;

class _CarbonFrameHostClosure2 extends Deferred {
    
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final _CarbonFrameHost host;
    
    _CarbonFrameHostClosure2(_CarbonFrameHost host, int x, int y, int width, int height) {
        this.host = host;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void dispatch() {
        // Locks the peer as reshapePeer does during live resizing, so bounds and
        // fLatestResizeBounds change together.
        synchronized (host.fPeer) {
            host.setBounds(x, y, width, height);
        	host.fLatestResizeBounds.setBounds(x, y, width, height);
        }
    }
    
}
