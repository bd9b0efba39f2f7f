/*
 * Receives the alarm broadcasts set up by AndroidLauncher.scheduleRepeatingNotification and turns
 * their extras into one posted notification. Tapping the notification reopens AndroidLauncher.
 */
package com.zalvelix.birdpuzzle;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public class EtyNotificationPublisher extends BroadcastReceiver {

    /**
     * These keys must match the ones the launcher writes. channelIdKey goes only to the builder
     * constructor and is then replaced by setChannelId.
     */
    public static String notificationIdKey ="notification_id";
    public static String messageKey ="key_message";
    public static String titleKey ="key_title";
    public static String expandKey ="key_expand";
    public static String soundKey ="key_sound";
    public static String multipleKey="key_multiple";
    public static String channelIdKey ="channel_id";
    /**
     * Equals AndroidLauncher.notificationChannelId, so notifications go to the channel created
     * there. It also serves as the group key.
     */
    public static String notificationTag ="NotificationApp";

    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A repeating alarm redelivers the same extras, so each daily repeat reuses one id and
            // replaces the earlier notification that has that id.
            int notificationId= intent.getIntExtra(notificationIdKey,0);
            String message=intent.getStringExtra(messageKey);
            String title= intent.getStringExtra(titleKey);
            boolean expand=intent.getBooleanExtra(expandKey,false);
            boolean sound=intent.getBooleanExtra(soundKey,false);
            boolean multiple=intent.getBooleanExtra(multipleKey, false);

            Intent notificationIntent = new Intent(context, AndroidLauncher.class);
            notificationIntent.putExtra("EtyNotificationMessage","Iamfromnotification");
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            // CLEAR_TOP with SINGLE_TOP brings a running launcher to the front instead of stacking
            // a new instance.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelIdKey)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setChannelId(notificationTag)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent);
            if(expand){
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            }
            if(sound){
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);
            }
            // Each grouped notification is itself marked as the group summary.
            if(multiple){
                builder.setGroup(notificationTag);
                builder.setGroupSummary(true);
            }
            // Any exception while building or posting is swallowed, and nothing is shown.
            notificationManager.notify(notificationId,builder.build());
        }
        catch (Exception ignored){

        }
    }
}
