/*
 * Builds Screen1 under Robolectric, sets up its Notifications component from -D system properties,
 * calls Notify and prints every notification the shadow NotificationManager then holds. Style and
 * delay are applied only when their properties are set. Title, messages, start and delayed go to
 * Notify, defaulting to empty strings and false. Running the main looper to the end of its tasks
 * makes any scheduled post happen before the manager is read. Firing the last notification's
 * content intent shows which activity a tap starts, and -Dback=true also shows what
 * SendBackThisApp starts.
 */
package com.selmefen.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.appinventor.components.runtime.util.YailList;
import com.selmefen.Notifications.Notifications;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs Screen1's Notifications blocks with the values given as -D properties and prints what the
 * status bar shows, what a tap opens and what SendBackThisApp starts.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Screen1 screen = Robolectric.buildActivity(Screen1.class).setup().get();
        Notifications component = screen.Notifications1;
        if (System.getProperty("style") != null) {
            // parseInt throws NumberFormatException for a non-numeric value such as "two", which
            // ends the run.
            component.SetStyle(Integer.parseInt(System.getProperty("style")));
        }
        if (System.getProperty("delay") != null) {
            component.SetDelay(YailList.makeList(items("delay")));
        }
        long start = SystemClock.uptimeMillis();
        component.Notify(System.getProperty("title", ""), YailList.makeList(items("messages")),
                System.getProperty("start", ""), Boolean.getBoolean("delayed"));
        // Runs every queued task, delayed ones included, and moves the simulated clock forward, so
        // a delayed post appears without real waiting.
        shadowOf(getMainLooper()).runToEndOfTasks();

        List<Notification> posted =
                shadowOf(screen.getSystemService(NotificationManager.class)).getAllNotifications();
        for (Notification notification : posted) {
            Bundle extras = notification.extras;
            CharSequence[] lines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            // Integer division truncates, so 5999 elapsed milliseconds print as 5 s.
            System.out.println("posted after " + (SystemClock.uptimeMillis() - start) / 1000 + " s: title="
                    + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " bigText=" + extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
                    + " lines=" + (lines == null ? null : Arrays.toString(lines)));
        }
        if (!posted.isEmpty()) {
            // send() fires the last notification's PendingIntent, and the shadow activity records
            // the Intent it starts.
            posted.get(posted.size() - 1).contentIntent.send();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            System.out.println("tap opened " + opened.getComponent().getClassName()
                    + " with APP_INVENTOR_START=" + opened.getStringExtra("APP_INVENTOR_START"));
        }
        // Boolean.getBoolean is true only when the property's text equals "true", ignoring case.
        if (Boolean.getBoolean("back")) {
            component.SendBackThisApp();
            System.out.println("SendBackThisApp started " + shadowOf(screen).getNextStartedActivity());
        }
    }

    private static List<String> items(String property) {
        String value = System.getProperty(property);
        // split drops trailing empty strings but keeps an empty one in the middle: "5,0," gives
        // ["5","0"], and an empty property gives one item "".
        return value == null ? Collections.emptyList() : Arrays.asList(value.split(","));
    }
}
