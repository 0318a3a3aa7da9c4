// Stand-in for the dictation engine's native resource loader (it sets up the engine's native
// side, in the closed libraries mrec, textproc, server and dmt_edr). It keeps the plain state:
// how many users have loaded the engine, so that the last unload frees it.
package com.ixnotec.dragon.toolkit.edr.internal;

final class NativeLoader {
    private int users;

    synchronized void load() {
        this.users++;
    }

    synchronized void unload() {
        if (this.users > 0) {
            this.users--;
        }
    }
}
