/*
 * The success flag is final, set once in the constructor and read through isSuccess.
 */
package com.cynemex.ai48.net.event;

/** The billing answer of PayActivity. */
public class PayResultEvent {
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
