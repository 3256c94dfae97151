package xavier.llc.myandroidphone.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import java.util.Calendar;

import xavier.llc.myandroidphone.R;
import xavier.llc.myandroidphone.activity.HTapToStartActivity;
import xavier.llc.myandroidphone.application.MyAndroidApplication;
import xavier.llc.myandroidphone.constant.AppConstants;
import xavier.llc.myandroidphone.receivers.AppNotificationAlarmReceiver;

/**
 * Builds the install-count notification and manages weekly alarms, one per index with request code
 * equal to that index.
 */
public class MyNotificationManager {

    /**
     * This method will clear the alert alarm we have set for the device.
     */
    public static void clearAppNotificationAlarm() {

        /*
         * Initialize the value of the length of the array which represents the total
         * different notification times specified by the user.
		 */
        int notificationTypes = AppConstants.NOTIFICATIONHOUR.length;

		/*
         * Initialize the context 
		 */
        Context context = MyAndroidApplication.getAppContext();
        // Has the same component as the scheduling intent. With request code i, the PendingIntent
        // therefore matches the scheduled one; extras are not part of that match.
        Intent myIntentReceiver = new Intent(context, AppNotificationAlarmReceiver.class);
        AlarmManager alarmManager = (AlarmManager)
                context.getSystemService(Context.ALARM_SERVICE);

		/*
         * For all the provided length of different notification,
		 * try clearing or canceling the Alarm. The Exceptions are handled
		 * to ensure that if we don't find anything which has to be deleted
		 * we handle it safely.
		 */
        for (int i = 0; i < notificationTypes; i++) {
            try {
                // FLAG_UPDATE_CURRENT creates the PendingIntent if none exists, so cancel also
                // runs when nothing was scheduled.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i,
                        myIntentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);

            } catch (Exception e) {
                // Do Nothing
            }
        }
    }

    /**
     * This method is responsible for creating a notification to the user stating how many apps were
     * installed in the given period.
     *
     * @param appCount    for the number of apps.
     * @param periodLabel for the period start since than the apps were installed.
     */
    public static void handleAppInstalledNotification(int appCount, String periodLabel) {
        try {

		/*
         * Fetch the application context and its resources.
		 */
            Context context = MyAndroidApplication.getAppContext();
            Resources myResources = context.getResources();

            // The clock is truncated to int so each call gets a fresh id, and a new notification
            // does not replace the previous one.
            int notificationId = (int) System.currentTimeMillis();

        /*
         * Building a notification if not already built.
		 */
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

			/*
             * Add Small Logo in the notification.
			 */
            builder.setSmallIcon(R.drawable.ic_notification_small);

			/*
             * Add Title to the notification.
			 */
            builder.setContentTitle(context.getString(R.string.app_name));

			/*
             * Notification plays default sound and vibrate.
			 */
            builder.setDefaults(Notification.DEFAULT_ALL);

            /*
             * This opens the HTapToStartActivity when that notification is clicked in the
			 * list of notifications from the menu/notification bar.
			 */
            Intent intentHomeScreen = new Intent(context, HTapToStartActivity.class);
            // Extras passed to HTapToStartActivity when the notification is opened.
            intentHomeScreen.putExtra("KEY_POSITION", 1);
            intentHomeScreen.putExtra("KEY_IS_NOTIFICATION_SCHEDULED", true);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the manifest parent chain, so Back from the opened activity returns to its
            // parents instead of leaving the app.
            stackBuilder.addParentStack(HTapToStartActivity.class);
            stackBuilder.addNextIntent(intentHomeScreen);
            // The fixed request code 1 is shared by every notification. FLAG_UPDATE_CURRENT makes
            // each new one update the same PendingIntent, which is used for both the tap and the
            // Search action.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(1, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

			/*
			 * 	Below provides the option to search. Clicking of that will launch the App
			 */
            builder.addAction(0, context.getString(R.string.search),
                    contentIntent).
                    setAutoCancel(true);

			/*
			 * Format the Message String from the provided period and count of
			 * installed apps.
			 */
            String countStr = String.valueOf(appCount);
            // The period label and the count fill the resource string's placeholders in that
            // order.
            String message = String.format(myResources.getString(R.string.notification_text_for_installation_history,
                    periodLabel, countStr));

			/*
             * Add Message to the notification.
			 */
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);

			/*
             * Creating the notification using whatever parameters we have set
			 * above and setting a unique id for this notification.
			 */
            NotificationManager manager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Calendar initializeCalendar() {
		/*
         * Initialization of the calendar Object
		 */
        return Calendar.getInstance();
    }

    /**
     * Alarms already registered under the same request codes are cancelled before new ones are
     * set.
     */
    public static void scheduleAppNotification() {

		 /*
         * Cancel the older alarm.
		 */
        MyNotificationManager.clearAppNotificationAlarm();

		/*
         * Now set the alarm.
		 */
        MyNotificationManager.setAppNotificationAlarm(AppConstants.NOTIFICATIONDAYS,
                AppConstants.NOTIFICATIONHOUR,
                AppConstants.NOTIFICATIONMINUTES,
                AppConstants.NOTIFICATIONTYPE);
    }

    /**
     * This method will set the alert alarm we have for the device.
     */
    private static void setAppNotificationAlarm(
            int[] notificationDays,
            int[] notificationHours,
            int[] notificationMinutes,
            int[] notificationTypes) {

        try {

            /*
             * Initialization of the context.
			 */
            Context context = MyAndroidApplication.getAppContext();

			/*
             * Initialize the value of the length of the array which represents the total
			 * different notification times specified by the user.
			 */
            int notificationLength = notificationHours.length;

			/*
             * The loop will iterate for all the time periods specified.
			 * Within every iteration, it calculates the time in milliseconds for which
			 * the notification has to be scheduled and sets a weekly repeating alarm
			 * to trigger on that calculated time.
			 */
            for (int i = 0; i < notificationLength; i++) {

				/*
				 * Initialize the calendar to get the current time.
				 */
                Calendar startTime = Calendar.getInstance();
                long currentTime = System.currentTimeMillis();
                startTime.setTimeInMillis(currentTime);

                // Setting DAY_OF_WEEK moves within the current week and can land in the past; for
                // example, on a Wednesday a Monday target gives the previous Monday, which is then
                // moved ahead 7 days. Seconds and milliseconds keep their current values.
                startTime.set(Calendar.DAY_OF_WEEK, notificationDays[i]);
                startTime.set(Calendar.HOUR_OF_DAY, notificationHours[i]);
                startTime.set(Calendar.MINUTE, notificationMinutes[i]);
                long scheduledTime = startTime.getTimeInMillis();

				/*
				 * If the scheduled time is already in the past, move it one week ahead
				 * since the alerts are weekly.
				 */
                if (scheduledTime < currentTime) {
                    startTime.add(Calendar.DAY_OF_MONTH, 7);
                    scheduledTime = startTime.getTimeInMillis();
                }

				/*
				 * Initialize an intent which will internally be launched once the alarm
				 * has been triggered. For creating the same, you need to specify the information
				 * related to the receiver class and also it requires a positive id to identify that
				 * intent amongst the multiple other intents which can be called from that same
				 * application.
				 */
                Intent myIntentReceiver = new Intent(context, AppNotificationAlarmReceiver.class);
                // With FLAG_UPDATE_CURRENT, this extra replaces the one held by an existing
                // PendingIntent with the same request code.
                myIntentReceiver.putExtra("KEY_INTENT_NOTIFICATION_TYPE", notificationTypes[i]);

				/*
                 * Initialize the Android Alarm Manager.
				 */
                AlarmManager alarmManager = (AlarmManager)
                        context.getSystemService(Context.ALARM_SERVICE);

				/*
				 * Initialize a Pending Intent.
				 *
				 * 1st Param : Represents the Context which is available in the calling class
				 * 2nd Param : Represents the REQC Code which will be used to identify while calling
				 * 3rd Param : Represents the Intent to be launched
				 * 4rd Param : Represents the action after the alarm is fired.
				 */
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i,
                        myIntentReceiver, PendingIntent.FLAG_UPDATE_CURRENT);

				/*
				 * To Execute the intent during a same time every week, we need to create the
				 * alarm which has to be repeating instead of using OneTime.
				 *
				 * 1st Param : Represents the Type of the Alarm which we will be using to trigger
				 * 2nd Param : Represents the trigger time.
				 * 3rd Param : Represents the interval time between each triggering.
				 * 4rd Param : Represents the Intent to be Launched
				 */
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, scheduledTime,
                        AlarmManager.INTERVAL_DAY * 7, pendingIntent);
            }
        } catch (Exception exception) {

            /*
			 * Log the Exception
			 */
            Log.e("MyAndroid", "There is some problem while setting the alarm for App Notification");
        }
    }
}
