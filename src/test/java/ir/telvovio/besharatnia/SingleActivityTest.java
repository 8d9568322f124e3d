package ir.telvovio.besharatnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cytetec.CyteTec;

import ir.daldara.tanzimkh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SingleActivityTest extends AppTest {

    static SingleActivity open(String nid) {
        return Robolectric.buildActivity(SingleActivity.class, new Intent().putExtra("nid", nid)).setup().get();
    }

    private static int views(String nid) {
        return Integer.parseInt(column("SELECT view_static FROM tbl_news WHERE nid=?", nid));
    }

    private static String text(SingleActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailPage() {
        sync();
        int before = views("1");
        SingleActivity activity = open("1");
        assertEquals("ماشین حساب ساده", text(activity, R.id.txtTitle));
        assertEquals("کاربردی", text(activity, R.id.txtCategory));
        assertEquals("بازدید : " + before, text(activity, R.id.txtViewStatic));
        waitFor(() -> views("1") == before + 1);
        ImageView icon = activity.findViewById(R.id.imgIcon);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        WebView web = activity.findViewById(R.id.webViewContent);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("یک ماشین حساب ساده"));
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(50);
        assertEquals(140, web.getSettings().getTextZoom());

        activity.findViewById(R.id.txtCategory).performClick();
        Intent category = nextActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("1", category.getStringExtra("cid"));
        activity.findViewById(R.id.btnLinkDownload).performClick();
        assertEquals("http://files.example/upload/item1.apk", nextActivity().getDataString());
        activity.findViewById(R.id.btnBazaarDownload).performClick();
        assertEquals("bazaar://details?id=example.calculator", nextActivity().getDataString());

        activity.findViewById(R.id.anim).performClick();
        DialogAbout about = (DialogAbout) ShadowDialog.getLatestDialog();
        String[] titles = activity.getResources().getStringArray(R.array.titles);
        assertEquals(titles[activity.newrnd], ((TextView) about.findViewById(R.id.title)).getText().toString());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.enter_dropin, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void missingLinksSayThereIsNone() {
        sync();
        SingleActivity activity = open("5");
        nextActivity();
        activity.findViewById(R.id.btnLinkDownload).performClick();
        assertEquals("لینک وجود ندارد", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.findViewById(R.id.btnBazaarDownload).performClick();
        assertEquals("لینک وجود ندارد", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextActivity());
    }

    @Test
    public void screenshotsListAndOpenFullSize() {
        sync();
        SingleActivity activity = open("8");
        RecyclerView shots = activity.findViewById(R.id.screenshotRecyclerView);
        waitFor(() -> shots.getVisibility() == View.VISIBLE && shots.getChildCount() > 0);
        assertEquals(3, shots.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.prg_screen).getVisibility());
        nextActivity();
        shots.getChildAt(0).performClick();
        Intent full = nextActivity();
        assertEquals("shot1.png", full.getStringExtra("image"));

        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, full).setup().get();
        ImageView imgImage = image.findViewById(R.id.imgImage);
        waitFor(() -> imgImage.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void upgradePromptOpensTheUpgradeScreen() {
        open("");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(CyteTec.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void blockingDialogFromThe36thOpen() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("coc", 35).commit();
        open("");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        open("");
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        AlertDialog blocking = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(blocking).isCancelable());
        blocking.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(CyteTec.class.getName(), nextActivity().getComponent().getClassName());
    }
}
