/*
 * Checks the about screens through Robolectric. In AboutActivity, the grid holds 162 apps: cell 5
 * shows caferomann, clicking it opens a DialogAbout with the matching title and summary, its
 * button opens that app's bazaar link, and back finishes the screen. In AboutMa, the share, rate,
 * other-apps and back buttons each start the expected intent or finish. Alaki's download button
 * must start MainActivity.
 */
package ir.telvovio.besharatnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AboutTest extends AppTest {

    @Test
    public void otherAppsGridOpensEachAppsDialog() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        GridView grid = activity.findViewById(R.id.gridView1);
        // One cell per entry of the titles array handed to MainAdapter.
        assertEquals(162, grid.getAdapter().getCount());
        // Built directly from the adapter with no view to reuse, so this checks the text
        // MainAdapter puts into a fresh cell.
        View cell = grid.getAdapter().getView(5, null, grid);
        assertEquals("caferomann", ((TextView) cell.findViewById(R.id.myname)).getText().toString());
        // Clicking position 5 must open the dialog for that same index into the titles, sumuary
        // and links arrays.
        grid.performItemClick(null, 5, 5);
        DialogAbout dialog = (DialogAbout) ShadowDialog.getLatestDialog();
        assertEquals("caferomann", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("برنامه caferomann", ((TextView) dialog.findViewById(R.id.dialog_info)).getText().toString());
        // Drains any activity started earlier, so the next nextActivity returns the one started by
        // dialog_ok.
        nextActivity();
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("bazaar://details?id=example.caferomann", nextActivity().getDataString());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutUsSharesRatesAndListsOtherApps() {
        AboutMa activity = Robolectric.setupActivity(AboutMa.class);
        activity.findViewById(R.id.about_other).performClick();
        // about_other starts a chooser, and the share intent itself travels inside it as
        // EXTRA_INTENT.
        Intent share = nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.call), share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.rotate).performClick();
        assertEquals("bazaar://details?id=ir.daldara.tanzimkh", nextActivity().getDataString());
        activity.findViewById(R.id.other_app).performClick();
        assertEquals("bazaar://collection?slug=by_author&aid=example_dev", nextActivity().getDataString());
        activity.findViewById(R.id.backPage).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alakiOpensTheHomeScreen() {
        Alaki activity = Robolectric.setupActivity(Alaki.class);
        activity.findViewById(R.id.btnLinkDownload).performClick();
        // Only the target class is checked, not any extras or flags.
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
