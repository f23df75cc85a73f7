/*
 * Starts CMsgService for any broadcast delivered to this receiver, whatever the intent's action.
 */
package com.cj.showshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CBootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentService = new Intent(context,CMsgService.class); //start Service
        context.startService(intentService);
    }
}
