/*
 * Runs when the alarm from the launcher's daily switch fires. It makes sure the notification
 * channel exists, then posts one notification; a tap on it opens CategoryActivity and removes the
 * notification.
 */
package dm.ringtone.bestringtone.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import dm.ringtone.bestringtone.R;
import dm.ringtone.bestringtone.categories.CategoryActivity;

/**
 * Posts the daily reminder that the launcher's switch schedules; tapping it opens the app.
 */
public class DailyNotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "daily";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android O on, and creating one whose id already exists adds no
        // second channel, so doing it on every alarm is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.noti_daily), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0,
                new Intent(context, CategoryActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each day's notification replace the previous one rather than pile
        // up.
        manager.notify(1, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.noti_daily_title))
                .setContentText(context.getString(R.string.noti_daily_text))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
    }
}
