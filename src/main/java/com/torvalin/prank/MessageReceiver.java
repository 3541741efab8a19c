/*
 * Turns each SMS broadcast into readable lines. Every PDU in the intent's "pdus" extra is parsed
 * and formatted with the sender, display body, timestamp and full body, then passed to the single
 * static listener. That listener is shared by all receiver instances, and each bindListener call
 * replaces it.
 */
package com.torvalin.prank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class MessageReceiver extends BroadcastReceiver {

    private static MessageListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any exception during parsing or delivery is caught and only its message is printed;
        // lines sent before the failure stay delivered.
        try
        {
            Bundle data = intent.getExtras();
            Object[] pdus = (Object[]) data.get("pdus");
            for(int i=0; i < pdus.length; i++)
            {
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String senderAddress = smsMessage.getDisplayOriginatingAddress();
                String message = smsMessage.getDisplayMessageBody();
                String longMessage = smsMessage.getMessageBody();
                Long timestampMillis = smsMessage.getTimestampMillis();
                String line = "Sender : " + senderAddress
                        +" | Display message body: "+message
                        +" | Time in millisecond: "+timestampMillis
                        +" | Message: "+longMessage;
                mListener.messageReceived(line);
            }
        }

        catch(Exception e){ System.out.println(e.getMessage());}
    }
    public static void bindListener(MessageListener listener) {
        mListener = listener;
    }
}
