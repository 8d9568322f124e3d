package services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import application.G;

import helpers.BootCompletedReceiver;
import helpers.ModuleWebservice;

import ir.daldara.tanzimkh.R;
import ir.telvovio.besharatnia.AppTest;
import ir.telvovio.besharatnia.MainActivity;
import ir.telvovio.besharatnia.myDialog;

import java.io.File;
import java.net.SocketTimeoutException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class SyncTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startCopiesTheDatabaseAndUpdatesViewCounts() {
        assertTrue(new File(G.DATABASE_DIR + "app.sqlite").isFile());
        G.database.execSQL("INSERT INTO tbl_news VALUES (7,'h',5,1,'d','i','s','t',0,'','')");
        ((G) app).onCreate();
        waitFor(() -> column("SELECT view_static FROM tbl_news WHERE nid=7").equals("60"));
    }

    @Test
    public void getNewsAndGetCategoriesFillTheTables() {
        G.database.execSQL("INSERT INTO tbl_news VALUES (8,'h',5,1,'d','i','s','t',0,'','')");
        sync();
        waitFor(() -> count("tbl_news") == 3);
        assertEquals("تغذیه سالم", column("SELECT news_heading FROM tbl_news WHERE nid=10"));
        assertEquals("item10.png", column("SELECT news_image FROM tbl_news WHERE nid=10"));
        assertEquals("shot3.png", column("SELECT news_screenshots FROM tbl_news WHERE nid=10"));
        assertEquals(5, count("tbl_categories"));
        assertEquals("cat5.png", column("SELECT category_image FROM tbl_categories WHERE cid=5"));
    }

    @Test
    public void checkWithNothingNewerDoesNothing() {
        sync();
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(CheckNotification.class, new Intent()).create().startCommand(0, 1);
        sleepAndIdle();
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(nextActivity());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void checkWithNewerRowsNotifiesAndStartsTheSync() {
        shadowOf(app).clearStartedServices();
        Robolectric.buildService(CheckNotification.class, new Intent()).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).size() == 1);
        assertEquals(myDialog.class.getName(), nextActivity().getComponent().getClassName());
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        String first = shadowOf(app).getNextStartedService().getComponent().getClassName();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        String second = shadowOf(app).getNextStartedService().getComponent().getClassName();
        assertEquals(java.util.Set.of(getNews.class.getName(), getCategories.class.getName()), java.util.Set.of(first, second));
    }

    @Test
    public void bootSchedulesTheCheck() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> alarm.interval == 5000
                && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(CheckNotification.class.getName())));
    }

    @Test
    public void newContentDialogOpensTheHomeScreenOrCloses() {
        myDialog dialog = Robolectric.setupActivity(myDialog.class);
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
        myDialog other = Robolectric.setupActivity(myDialog.class);
        other.findViewById(R.id.no).performClick();
        assertTrue(other.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void failedRequestReportsItsStatus() {
        final int[] status = {-1};
        new ModuleWebservice().url("http://service.example/missing").listener(new ModuleWebservice.Listener() {
            @Override
            public void onDataReceive(String data) {
            }

            @Override
            public void onFail(int statusCode, Exception e) {
                status[0] = statusCode;
            }
        }).inputArguments(null).readFromNet();
        waitFor(() -> status[0] == 404);
    }

    /** Every request times out, and the exception that says so has no message. */
    @Implements(ModuleWebservice.class)
    public static class ShadowTimedOutWebservice {
        @RealObject
        private ModuleWebservice real;

        @Implementation
        protected void readFromNet() {
            ModuleWebservice.Listener listener = ReflectionHelpers.getField(real, "listener");
            listener.onFail(0, new SocketTimeoutException());
        }
    }

    @Test
    @Config(shadows = ShadowTimedOutWebservice.class, instrumentedPackages = "helpers")
    public void checkThatTimesOutIsLogged() {
        int before = ShadowLog.getLogsForTag("ERROR").size();
        Robolectric.buildService(CheckNotification.class, new Intent()).create().startCommand(0, 1);
        assertEquals(before + 2, ShadowLog.getLogsForTag("ERROR").size());
    }

    private static void sleepAndIdle() {
        for (int i = 0; i < 25; i++) {
            waitFor(() -> true);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
