/*
 * EventBus message for a login result; LoginActivity2 shows msg as a toast when success is false.
 */
package com.cynemex.ai48.net.event;

public class AutoLoginEvent {
    private final boolean success;
    public String msg;

    public AutoLoginEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
