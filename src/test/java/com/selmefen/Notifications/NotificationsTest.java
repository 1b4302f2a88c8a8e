/*
 * Robolectric tests that pin down the Notifications component through what the shadow
 * NotificationManager holds and what the shadowed Screen1 starts. Each test gets a fresh Screen1
 * from the @Before method. Delays are checked on the paused main looper, in whole seconds.
 * notifyAfter clears earlier posts, checks that nothing appears one second early, and returns the
 * single notification posted at the expected time. The cases cover the three styles and an
 * out-of-range style, delays in seconds and as clock times, inputs that fall back to one second,
 * the tap intent and the home intent.
 */
package com.selmefen.Notifications;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.appinventor.components.runtime.util.YailList;
import com.selmefen.example.Screen1;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private Screen1 screen;
    private Notifications component;

    @Before
    public void createScreen() {
        screen = Robolectric.buildActivity(Screen1.class).setup().get();
        component = screen.Notifications1;
    }

    /**
     * makeList puts the list header at get(0) ahead of the items, the form that the component's
     * list arguments take.
     */
    private static YailList list(String... items) {
        return YailList.makeList(Arrays.asList(items));
    }

    private List<Notification> posted() {
        return shadowOf(screen.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private void idleSeconds(long seconds) {
        // idleFor advances the simulated clock by the given time and runs every task that falls
        // due by then.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Notifies, checks that nothing is posted before the given seconds, and returns what is posted then. */
    private Notification notifyAfter(long seconds, boolean delayed, String... items) {
        // Clears what earlier calls posted, so the size checks count only this Notify; tests that
        // call notifyAfter several times depend on this.
        screen.getSystemService(NotificationManager.class).cancelAll();
        component.Notify("News", list(items), "hello", delayed);
        // With seconds = 1 this idles zero time, which checks that the post is not made at the
        // moment Notify is called.
        idleSeconds(seconds - 1);
        assertTrue(posted().isEmpty());
        idleSeconds(1);
        assertEquals(1, posted().size());
        return posted().get(0);
    }

    @Test
    public void simpleStylePostsTitleAndFirstItem() {
        Notification notification = notifyAfter(1, false, "first", "second");
        assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("first", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void longTextStylePostsFirstItemAsBigText() {
        component.SetStyle(2);
        Notification notification = notifyAfter(1, false, "first", "second");
        assertEquals("first", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void multiMessageStylePostsOneLinePerItemUpToFive() {
        component.SetStyle(3);
        Notification notification = notifyAfter(1, false, "a", "b");
        assertArrayEquals(new CharSequence[] {"a", "b"},
                notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        // Seven items are expected to be cut to the first five lines.
        notification = notifyAfter(1, false, "a", "b", "c", "d", "e", "f", "g");
        assertArrayEquals(new CharSequence[] {"a", "b", "c", "d", "e"},
                notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void delayInSecondsPostsThen() {
        // Setting "5" as the first item and "0" as the second is expected to post after exactly
        // five seconds.
        component.SetDelay(list("5", "0"));
        notifyAfter(5, true, "first");
    }

    @Test
    public void clockTimePostsTodayOrTomorrowWhenPassed() {
        // One target two minutes ahead and one two minutes behind; the behind one is expected to
        // wait until that time tomorrow.
        for (int minutes : new int[] {2, -2}) {
            Calendar target = Calendar.getInstance();
            long now = target.getTimeInMillis();
            target.add(Calendar.MINUTE, minutes);
            // An HH:MM time has no seconds, so they are zeroed: at 10:15:40, +2 gives 10:17:00 and
            // 80 s, while -2 gives 10:13:00, -160 s, then 86240 s.
            target.set(Calendar.SECOND, 0);
            long seconds = (target.getTimeInMillis() - now) / 1000;
            if (seconds < 0) {
                seconds += 86400;
            }
            component.SetDelay(list("0", String.format("%02d:%02d",
                    target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE))));
            screen.getSystemService(NotificationManager.class).cancelAll();
            component.Notify("News", list("first"), "hello", true);
            // Idles to two seconds before the computed time and then three more, because now is
            // read before Notify runs and the seconds are truncated.
            idleSeconds(seconds - 2);
            assertTrue(posted().isEmpty());
            idleSeconds(3);
            assertEquals(1, posted().size());
        }
    }

    @Test
    public void badOrMissingDelayItemsPostAfterOneSecond() {
        // No SetDelay, one item, a time without ":", a bad number, and both items set.
        notifyAfter(1, true, "first");
        for (YailList delay : new YailList[] {list("60"), list("0", "1810"), list("x", "0"), list("5", "7")}) {
            component.SetDelay(delay);
            notifyAfter(1, true, "first");
        }
    }

    @Test
    public void tapOpensScreen1WithStartValue() throws Exception {
        // Firing the content intent makes the shadow activity record the Intent that a tap would
        // start.
        notifyAfter(1, false, "first").contentIntent.send();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.selmefen.example.Screen1", opened.getComponent().getClassName());
        assertEquals("hello", opened.getStringExtra("APP_INVENTOR_START"));
    }

    @Test
    public void sendBackThisAppStartsHome() {
        component.SendBackThisApp();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void styleOutOfRangeFallsBackToOneAndZeroPostsLikeOne() {
        // 7 is expected to be rejected, so the getter reads 1; 0 is then expected to post its
        // first item as plain text, the same as style 1.
        component.SetStyle(7);
        assertEquals(1, component.SetStyle());
        component.SetStyle(0);
        assertEquals("first",
                notifyAfter(1, false, "first").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
