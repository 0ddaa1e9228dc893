package com.selriro.home.radio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the media buttons for the media session and hands them to MyService, whose
 * onStartCommand passes them on to the session.
 */
public class j extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            context.startService(new Intent(intent).setClass(context, MyService.class));
        }
    }
}
