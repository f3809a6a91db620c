/*
 * EventBus message for account cancellation; InterfaceManager posts an empty msg on success, the
 * backend's msg otherwise.
 */
package com.cynemex.ai48.net.event;

public class DeleteUserEvent {
    private final boolean success;
    public String msg;

    public DeleteUserEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
