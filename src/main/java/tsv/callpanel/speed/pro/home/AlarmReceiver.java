package tsv.callpanel.speed.pro.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the hourly alarm that VPNHome sets and hands it to AlarmNotificationService.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AlarmNotificationService.class));
    }
}
