package ir.telvovio.besharatnia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import application.G;

import helpers.ImageLoader;

import ir.daldara.tanzimkh.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoryActivityTest extends AppTest {

    /** Opens the list for the intent, checks its size and first titles, then taps the first row. */
    private static Intent listAndTapFirst(Intent intent, int size, String... titles) {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.categoriesRecyclerView);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(size, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], activity.CategoriesArrayList.get(i).name);
        }
        nextActivity();
        TextView first = list.getChildAt(0).findViewById(R.id.txtTitle);
        assertEquals(titles[0], first.getText().toString());
        list.getChildAt(0).performClick();
        return nextActivity();
    }

    @Test
    public void allCategoriesOpenTheirLists() {
        sync();
        Intent tapped = listAndTapFirst(new Intent(), 5, "سبک زندگی", "قرآن", "مذهبی", "پزشکی", "کاربردی");
        assertEquals(CategoryActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("3", tapped.getStringExtra("cid"));
    }

    @Test
    public void categoryListsItsItemsNewestFirst() {
        sync();
        Intent tapped = listAndTapFirst(new Intent().putExtra("cid", "5"), 2, "تفسیر کوتاه", "قرآن کریم");
        assertEquals(SingleActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("8", tapped.getStringExtra("nid"));
    }

    @Test
    public void newsModeListsNewestAndOtherModesMostViewed() {
        sync();
        Intent newest = listAndTapFirst(new Intent().putExtra("mode", "news"), 10, "تغذیه سالم", "کمک های اولیه",
                "تفسیر کوتاه");
        assertEquals("10", newest.getStringExtra("nid"));
        Intent mostViewed = listAndTapFirst(new Intent().putExtra("mode", "top"), 10, "قرآن کریم", "دفترچه یادداشت",
                "کمک های اولیه");
        assertEquals("7", mostViewed.getStringExtra("nid"));
    }

    @Test
    public void imageThatDoesNotDecodeIsNotCached() {
        assertNull(ImageLoader.loadBitmap("broken.png", ImageLoader.NEWS_IMAGE));
        assertFalse(new File(G.NEWS_IMAGE_DIR + "broken.png").exists());
    }
}
