package ir.telvovio.besharatnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cytetec.LatestVersion;

import ir.daldara.tanzimkh.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import services.CheckNotification;

public class MainActivityTest extends AppTest {

    static Dialog shownDialog(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String opened(View button) {
        nextActivity();
        button.performClick();
        Intent intent = nextActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void homeRowsAndButtons() {
        sync();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView karbordi = activity.findViewById(R.id.karbordi_RecyclerView);
        waitFor(() -> karbordi.getVisibility() == View.VISIBLE && karbordi.getChildCount() == 2);
        TextView first = karbordi.getChildAt(0).findViewById(R.id.txtDescription);
        assertEquals("دفترچه یادداشت", first.getText().toString());
        assertNotNull(((ImageView) karbordi.getChildAt(0).findViewById(R.id.imgIcon)).getDrawable());
        nextActivity();
        karbordi.getChildAt(0).performClick();
        assertEquals("2", nextActivity().getStringExtra("nid"));
        waitFor(() -> activity.findViewById(R.id.news_RecyclerView).getVisibility() == View.VISIBLE);
        assertEquals(10, activity.newsArrayList.size());
        assertEquals(View.GONE, activity.findViewById(R.id.prg_news).getVisibility());

        assertEquals(SingleActivity.class.getName(), opened(activity.findViewById(R.id.btn_randomApp)));
        assertEquals(CategoryActivity.class.getName(), opened(activity.findViewById(R.id.btnCategories)));
        assertEquals(AboutMa.class.getName(), opened(activity.findViewById(R.id.btn_about)));
        assertEquals("http://developer-site.example", opened(activity.findViewById(R.id.btn_app)));
        activity.findViewById(R.id.btn_news).performClick();
        assertEquals("news", nextActivity().getStringExtra("mode"));
        int[][] more = {{R.id.btn_karbordi, 1}, {R.id.btn_mazhabi, 2}, {R.id.btn_sabkzendegi, 3}, {R.id.btn_sargarmi, 4},
                {R.id.btn_quran, 5}, {R.id.btn_game, 6}, {R.id.btn_other, 7}, {R.id.btn_bozorgan, 8}, {R.id.btn_pezeshki, 9}};
        for (int[] row : more) {
            activity.findViewById(row[0]).performClick();
            assertEquals(String.valueOf(row[1]), nextActivity().getStringExtra("cid"));
        }

        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.findViewById(R.id.main_fab).performClick();
        assertEquals(CheckNotification.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toasttx);
        assertTrue(toast.getText().toString().startsWith("درحال بروزرسانی"));
    }

    @Test
    public void messagesShowOnce() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> activity.dialog.isShowing());
        ListView list = activity.dialog.findViewById(R.id.list2);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("welcome", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("ویژه", ((TextView) row.findViewById(R.id.vizhe)).getText().toString());
        waitFor(() -> ((ImageView) row.findViewById(R.id.ivImage)).getDrawable() != null);
        nextActivity();
        list.performItemClick(null, 1, 1);
        assertEquals("http://developer-site.example/apps", nextActivity().getDataString());
        activity.dialog.findViewById(R.id.btn_close_dialog).performClick();
        assertFalse(activity.dialog.isShowing());

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        // AsyncTasks run one after another: this one ends after the activity's messages task.
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.execute(() -> done.set(true));
        waitFor(done::get);
        waitFor(() -> true);
        assertEquals(0, again.actorsList.size());
        assertFalse(again.dialog.isShowing());
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> shownDialog(R.id.last_dialog_title) != null);
        Dialog dialog = shownDialog(R.id.last_dialog_title);
        assertEquals("نسخه جدید", ((TextView) dialog.findViewById(R.id.last_dialog_title)).getText().toString());
        assertEquals("http://files.example/upload/app-2.apk", opened(dialog.findViewById(R.id.last_btn_download)));
        assertFalse(dialog.isShowing());

        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        new LatestVersion(activity).execute("http://update.newsportal.example/json_51.json").get();
        waitFor(() -> true);
        assertEquals(null, shownDialog(R.id.last_dialog_title));
    }

    @Test
    public void bannerShowsAndOpensItsLink() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View banner = activity.findViewById(R.id.layout_banner);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("برنامه ویژه", ((TextView) activity.findViewById(R.id.banner_title)).getText().toString());
        assertEquals("http://developer-site.example/special", opened(banner));
    }
}
