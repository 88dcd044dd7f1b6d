/*
 * Background worker that, for each intent it receives, opens the DisconnectOneHourVPN screen and
 * then posts a notification asking the user to reconnect. Work runs on IntentService's single
 * worker thread, one intent at a time, and the activity is started before the notification is
 * built. Tapping the notification opens Launcher, and each new notification replaces the last
 * because the id is fixed.
 */
package tsv.callpanel.speed.pro.home;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import de.blinkt.openvpn.activities.DisconnectOneHourVPN;

import tsv.callpanel.speed.pro.R;
import tsv.callpanel.speed.pro.launcher.Launcher;

public class AlarmNotificationService extends IntentService {

          public static final int NOTIFICATION_ID = 1;
          private static final String CHANNEL_ID = "server_change";
          private NotificationManager alarmNotificationManager;

          /**
           * IntentService needs a worker thread name, and here it is given an empty one.
           */
          public AlarmNotificationService() {
                    super("");
          }
          @Override
          public void onHandleIntent(Intent intent){

                    Intent in=new Intent(this,DisconnectOneHourVPN.class);
                    // This is a Service and not an Activity, so startActivity throws unless the
                    // intent asks for a new task.
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    sendNotification();

          }

          private void sendNotification()
          {
                    // The manager is fetched again on each call and kept in a field that no other
                    // method reads.
                    alarmNotificationManager = (NotificationManager) this
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    // Request code 0 plus FLAG_UPDATE_CURRENT reuses one PendingIntent for
                    // Launcher and refreshes it each time, instead of creating new ones.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                            new Intent(this, Launcher.class), PendingIntent.FLAG_UPDATE_CURRENT);

                    // From Android 8.0 a notification without a channel is not shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                              // Creating a channel whose id already exists does nothing harmful,
                              // so repeating this on every alarm is fine.
                              alarmNotificationManager.createNotificationChannel(new NotificationChannel(
                                      CHANNEL_ID, "Server Change", NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    // setAutoCancel removes the notification once the user taps it.
                    NotificationCompat.Builder alarmNotificationBuilder = new NotificationCompat.Builder(
                            this, CHANNEL_ID).setContentTitle("TurboSpeed")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Server Change"))
                            .setContentText("To protect from spam and fraudulent users, we recommend you reconnect the session now.")
                            .setAutoCancel(true);

                    alarmNotificationBuilder.setContentIntent(contentIntent);
                    // The fixed id makes each alarm replace the previous notification instead of
                    // adding another.
                    alarmNotificationManager.notify(NOTIFICATION_ID, alarmNotificationBuilder.build());
          }

}
