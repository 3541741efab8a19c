/*
 * Callback through which MessageReceiver passes each formatted incoming SMS line.
 */
package com.torvalin.prank;

public interface MessageListener {

    public void messageReceived(String message);
}
