/*
 * Carries one boolean flag; its true default is always replaced by the only constructor.
 */
package com.torsatro.fitzer.event;

public class EDeviceScanDestroy {
    private boolean isAllow = true;

    public EDeviceScanDestroy(boolean isAllow) {
        this.isAllow = isAllow;
    }

    public boolean isAllow() {
        return isAllow;
    }

    public void setAllow(boolean allow) {
        isAllow = allow;
    }
}
