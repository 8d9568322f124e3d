package ir.telvovio.besharatnia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import application.G;

import contentserver.ContentServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import services.getCategories;
import services.getNews;

/**
 * Runs the app under Robolectric against the stand-in content server, from an empty database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBitmapDecoding.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ContentServer.start();
    }

    @Before
    public void emptyDatabase() {
        G.database.execSQL("DELETE FROM tbl_news");
        G.database.execSQL("DELETE FROM tbl_categories");
    }

    /** Fills the database from the server as the app's own sync services do. */
    public static void sync() {
        Robolectric.buildService(getNews.class, new Intent()).create().startCommand(0, 1);
        Robolectric.buildService(getCategories.class, new Intent()).create().startCommand(0, 1);
        waitFor(() -> count("tbl_news") > 0 && count("tbl_categories") > 0);
    }

    /** The first column of the query's first row. */
    public static String column(String sql, String... args) {
        android.database.Cursor cursor = G.database.rawQuery(sql, args);
        cursor.moveToNext();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    public static int count(String table) {
        return Integer.parseInt(column("SELECT count(*) FROM " + table));
    }

    /** The activity that the app last asked to start. */
    public static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
