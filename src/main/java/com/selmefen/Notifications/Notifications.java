/*
 * An App Inventor extension component that posts status-bar notifications after a delay. Notify
 * works out that delay in seconds from the timeFromNow list and hands the title, messages and
 * start value to a NotificationActivity. That object packs them into a Bundle on a Message and
 * posts it to its Handler with the delay. When the message arrives, handleMessage unpacks it and
 * calls createNotification on a new instance. That method builds the notification from the shared
 * style field, and tapping the notification reopens Screen1 with the start value. SendBackThisApp
 * fires a HOME intent so the app goes to the background.
 */
package com.selmefen.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.util.YailList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@DesignerComponent(version = Notifications.VERSION,
        description = "Push notifications from an app running in foreground or background (not a background service), " +
        "with different styles at preordered time or fixed delay",

        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/shield.png")

@SimpleObject(external = true)
@UsesLibraries(libraries = "support-v4-r7.jar,android.jar")

public class  Notifications
        extends  AndroidNonvisibleComponent
        implements Component {
    /**
     * The form's context is read later by the inner class to get the package name, the
     * notification service and to start activities.
     */
    private  Context context;
    private static final String LOG_TAG = "JordanCM";
    public static final int VERSION = 1;
    private static final int STYLE_DEFAULT = 1;
    /**
     * This is read when the notification is built, not when Notify is called, so changing Style
     * while a delayed message is pending changes how that notification looks.
     */
    private int style = STYLE_DEFAULT;
    /**
     * Holds two strings, a count of seconds and an "HH:MM" time, and is only read when Notify is
     * called with isDelayed true.
     */
    YailList timeFromNow = new YailList();
    private ComponentContainer container;
    public Notifications(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        Log.d(LOG_TAG, "Notifications Created");
    }

    @DesignerProperty(
            defaultValue = "1",
            editorType = "non_negative_integer")

    @SimpleProperty(
            category = PropertyCategory.BEHAVIOR)
    public void SetStyle(int style) {

        // Values outside 0..3 fall back to 1, so 5 becomes 1. A value of 0 is kept, and
        // createNotification draws it with the simple one-row layout.
        if (style < 0 || style > 3) {
            style = STYLE_DEFAULT;
        }
        this.style = style;
    }
    @SimpleProperty(description = "Style of notification, where 1 is Simple Style" +
            " with one row notification, 2 Long Text (BigText) Style, for longest text, 3 " +
            "Multi-Message(InBox) Style for maximum 5 message items")
    public int SetStyle() {
        return this.style;
    }

    @SimpleProperty(category = PropertyCategory.BEHAVIOR)
    public void SetDelay(YailList  timeFromNow) {
        // The list is stored as given and is only checked when Notify parses it.
        this.timeFromNow = timeFromNow;
    }

    @SimpleProperty(
            description =
                    "Set 1 - delay from now in seconds  or  2 - the time at which to push notification. Need a list with two String items. Case 1 set " +
                            "seconds in first item,set 0 second item; case 2 set 0 in first item, set time in format HH:MM in second item. " +
                            "Default (case of bad or missing arguments) is 1 second delay" +
                            " \n Examples 1 - delay 60sec. submit list (\"60\",\"0\"), 2 - delay at 18:10 submit list (\"0\",\"18:10\")  "
    )
    public YailList SetDelay() {
        return this.timeFromNow;
    }

    @SimpleFunction(
            description =
                    "Push a notification to the status bar, according to style selected; set " +
                            "Title with a String and YourMsgList with a List of strings with a min.of one item for styles " +
                            "1 and 2. " +
                            "If Simple/Long Text styles are selected, push a string in " +
                            "first list item, if Multi-Message is selected, push each message in a List item until a max of 5 " +
                            "items. Set StartValueText with any string you would pass to your app Screen1.Set " +
                            "Delayed to True if you want to delay your notifications else set False")

    public void Notify(final String title, final List<String> yourMsgList, final String startValueText,
                       final boolean isDelayed) {
        // Default of 1 second, used when not delayed, when both list items are non-zero, or when an
        // item is missing or bad.
        long delayed = 1;
        // Starts as two null slots, so if the conversion below fails, parsing null throws
        // NumberFormatException, the catch swallows it and the delay stays at 1.
        String[] delayItems = new String[2];
        /* bad or missing items in the delay list leave the default delay of 1 second */

        if (isDelayed) {
            try {
                // A list with fewer than two items gives a shorter array, and reading index 1 then
                // throws IndexOutOfBoundsException, which is caught below.
                delayItems = timeFromNow.toStringArray();

            } catch (ArrayStoreException e) {
            }
            try {
                // Both items non-zero is treated as bad input and keeps 1 second. Otherwise the
                // first non-zero item wins, for example ("60","0") gives 60 seconds.
                if (Long.valueOf(delayItems[0]) != 0 && Long.valueOf(delayItems[1]) != 0) {
                    delayed = 1;
                } else if (Long.valueOf(delayItems[0]) != 0) {
                    delayed = Long.valueOf(delayItems[0]);
                } else  {
                    String mTime = delayItems[1];

                    // This exception and any NumberFormatException (a subclass) end up in the
                    // shared catch, which leaves the 1-second default.
                    if(!mTime.contains(":")){throw new IllegalArgumentException("String HH:MM does not contain : ");}

                    // "18:10" splits into ["18","10"], but "18:" splits into just ["18"], so
                    // reading aTime[1] throws an index exception that the catch absorbs.
                    String[] aTime = mTime.split(":");
                    int mHour =Integer.valueOf(aTime[0]);
                    int mMinute =Integer.valueOf(aTime[1]);

                    // Moves today's calendar to the requested hour and minute at second 0, then
                    // measures the gap from now in milliseconds.
                    Calendar calendar = Calendar.getInstance();
                    long currentTimestamp = calendar.getTimeInMillis();
                    calendar.set(Calendar.HOUR_OF_DAY,mHour);
                    calendar.set(Calendar.MINUTE,mMinute);
                    calendar.set(Calendar.SECOND, 0);
                    long ms = calendar.getTimeInMillis() - currentTimestamp;
                    if (ms >= 0) {
                        delayed = ms/1000;
                    }
                    else{
                        // A target already past today rolls over to the same time tomorrow. For
                        // example, at 19:00 a target of 18:10 gives ms = -3000000, so (86400000 -
                        // 3000000) / 1000 = 83400 seconds.
                        delayed = (86400000 + ms)/1000 ;
                    }
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            }
        }
        else{ delayed = 1;}
        /* create new instance of Notification activity */
        final NotificationActivity noti = new NotificationActivity();
       /* call for notification */
        noti.DelayNotification(title, yourMsgList, startValueText,delayed);


    }
    /* activity to push notification to status bar */
    public class NotificationActivity {
        /* Handler for publish notifications after the set delay */
        Handler mHandler = new Handler() {
            // Runs on the Looper of the thread that built this NotificationActivity, once the
            // delay has passed. It reads the three keys written by DelayNotification.
            @Override
            public void handleMessage(Message mMsg) {

                String title = mMsg.getData().getCharSequence("title").toString();

                ArrayList<String> mArray = mMsg.getData().getStringArrayList("list");
                String startValueText = mMsg.getData().getCharSequence("startValue").toString();
                /* call the process notification call */
                final NotificationActivity notify = new NotificationActivity();
                notify.createNotification(title, mArray, startValueText);
            }
        };
        /**
         * Builds an intent that opens this app's Screen1 activity. The text goes into the
         * APP_INVENTOR_START extra, which App Inventor exposes to the screen as its start value.
         */
        public void createNotification(String title, ArrayList<String> yourMsgList,
                                       String textStartValue) {
            Intent intent = new Intent();
            String myApp = context.getPackageName();
            intent.setClassName(myApp,myApp + ".Screen1");
            // NEW_TASK lets the activity start from the notification outside an existing task, and
            // CLEAR_TASK replaces any running task with a fresh Screen1.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("APP_INVENTOR_START", textStartValue);
            // Using the current time as the request code gives each PendingIntent its own slot, so
            // each one keeps its own extra.
            PendingIntent thisIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
            boolean autocancel = true;
            String composedMsg;
            // Build notification
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Style 2 shows one long text. Style 3 shows inbox lines. Any other value, including 0
            // and 1, shows the one-row layout.
            if (style == 2) {
                composedMsg = yourMsgList.get(1);
                Notification notify = new Notification.Builder(context)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(title).setStyle(new Notification.BigTextStyle().bigText(composedMsg)).setSound(uri)
                        .setAutoCancel(autocancel)
                        .setContentIntent(thisIntent)
                        .build();

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final Date d = new Date();
                // Seconds since the epoch, reduced to fit an int, serve as the id. Two
                // notifications posted in the same second share an id, and NotificationManager
                // then replaces the first.
                int idNew = (int) (d.getTime() / 1000 % Integer.MAX_VALUE);
                notificationManager.notify(idNew, notify);
            }
            else if (style == 3) {
                // The cap of 6 with a loop starting at index 1 allows at most five inbox lines. A
                // list of 8 shows indices 1 to 5, and a list of 3 shows indices 1 and 2.
                int maxLength = 6;
                if (yourMsgList.size() <= maxLength) {maxLength = yourMsgList.size();}
                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                for (int i =1;i < maxLength ; i++) {
                    inboxStyle.addLine(yourMsgList.get(i));
                }
                Notification notify = new Notification.Builder(context)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(title).setStyle(inboxStyle).setSound(uri)
                        .setAutoCancel(autocancel)
                        .setContentIntent(thisIntent)
                        .build();
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final Date d = new Date();
                int idNew = (int) (d.getTime() / 1000 % Integer.MAX_VALUE);
                notificationManager.notify(idNew, notify);
            }
            else{
                composedMsg = yourMsgList.get(1);
                Notification notify = new Notification.Builder(context)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(title).setContentText(composedMsg).setSound(uri)
                        .setAutoCancel(autocancel)
                        .setContentIntent(thisIntent)
                        .build();

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                final Date d = new Date();
                int idNew = (int) (d.getTime() / 1000 % Integer.MAX_VALUE);
                notificationManager.notify(idNew, notify);

            }
        }
        /**
         * Copies the items with String.valueOf into an ArrayList, because a Bundle only carries
         * that type. It then schedules the message; delay is in seconds and is converted to
         * milliseconds.
         */
        public void DelayNotification(String title, List<String> yourMsgList,
                                      String textStartValue, long delay) {
            ArrayList<String> arrayList = new ArrayList<String>();
            for (int i = 0; i <= yourMsgList.size(); i++) {
                arrayList.add(String.valueOf(yourMsgList.get(i)));
            }
            Message mMsg = new Message();
            Bundle mBundle = new Bundle();
            mBundle.putCharSequence("title", title);
            mBundle.putStringArrayList("list", arrayList);
            mBundle.putCharSequence("startValue", textStartValue);
            mMsg.setData(mBundle);
            // The message is queued inside this process, so it only fires while the process is
            // alive. Handler delays count uptime, which excludes deep sleep.
            mHandler.sendMessageDelayed(mMsg, delay*1000);
        }


        /**
         * Starts the launcher's home screen, which covers the app without finishing it, so pending
         * handler messages can still fire.
         */
        public void SendAppToBack() {
            Intent goBack = new Intent();
            goBack.setAction(Intent.ACTION_MAIN);
            goBack.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(goBack);

        }

    }

     @SimpleFunction(
            description =
                    "Send the app in background though still working"
           )
    public void SendBackThisApp() {
        // A new instance is enough here, because SendAppToBack uses only the outer context.
        final NotificationActivity noti = new NotificationActivity();
        noti.SendAppToBack();
    }
}
