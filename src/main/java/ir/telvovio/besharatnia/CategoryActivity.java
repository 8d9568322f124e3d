/*
 * Fills one list screen from the local database in one of four ways, chosen from the launch
 * intent. A cid extra lists the news rows of that category. A mode of news lists the 30 newest
 * news rows, and any other mode lists the 10 rows with the highest view_static. With neither
 * extra, all categories are listed by name. Each branch sets up the same RecyclerView, then a
 * background thread runs the query, loads each row's image through ImageLoader and appends a
 * StructCategory to the shared list. Only when the list is complete does the thread post back to
 * the UI thread to attach the adapter, show the list and hide the progress bar.
 */
package ir.telvovio.besharatnia;

import adapters.CategoryAdapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import application.G;

import helpers.ImageLoader;

import ir.daldara.tanzimkh.R;

import java.util.ArrayList;

import structures.StructCategory;

public class CategoryActivity extends Activity {

    ListView lstCategories;
    /**
     * Created anew in each branch and filled only by the worker thread. The adapter reads it only
     * after the UI-thread handoff, so the two threads do not touch it at the same time.
     */
    ArrayList<StructCategory> CategoriesArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Final so the worker's UI callback can hide it once loading ends.
        final ProgressBar prg_category = (ProgressBar) findViewById(R.id.prg_category);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        // createFromAsset throws if the font asset is missing, which would stop onCreate before
        // any query starts.
        Typeface BYekan = Typeface.createFromAsset(getAssets(), "fonts/bkamranb.TTF");
        txtTitle.setTypeface(BYekan);

        // A cid extra takes priority; mode is checked only when cid is absent.
        if (getIntent().hasExtra("cid")) {
            final String cid = getIntent().getExtras().getString("cid");
            CategoriesArrayList = new ArrayList<StructCategory>();
            final RecyclerView categoriesRecyclerView = (RecyclerView) findViewById(R.id.categoriesRecyclerView);
            // Tells the RecyclerView that item changes do not alter its own size, letting it skip
            // a full relayout.
            categoriesRecyclerView.setHasFixedSize(true);

            LinearLayoutManager categoryManager = new LinearLayoutManager(G.context);
            categoryManager.setOrientation(LinearLayoutManager.VERTICAL);
            categoriesRecyclerView.setLayoutManager(categoryManager);
            // The adapter is built over the still-empty list now but attached only after the
            // worker has filled it.
            final CategoryAdapter categoryAdapter = new CategoryAdapter(CategoriesArrayList);

            final String myCid = cid;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // cat_id is bound as a parameter; if the cid extra holds null, String.valueOf
                    // turns it into the text null, and that text is what gets matched.
                    Cursor cursor = G.database.rawQuery("SELECT nid,news_heading,news_image FROM tbl_news where cat_id=? ORDER BY nid DESC", new String[]{String.valueOf(myCid)});

                    while (cursor.moveToNext()) {
                        StructCategory structCategory = new StructCategory();
                        structCategory.name = cursor.getString(1);
                        // Each row may block on a download before the next row is read.
                        Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
                        structCategory.cid = cursor.getString(0);
                        // isNid true marks that cid here holds a news nid, not a category id.
                        structCategory.isNid = true;
                        structCategory.icon = bmp;

                        CategoriesArrayList.add(structCategory);

                    }
                    cursor.close();

                    // Views may be touched only on the UI thread, so the adapter, the list
                    // visibility and the progress bar are all switched there in one step.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            categoriesRecyclerView.setAdapter(categoryAdapter);
                            categoriesRecyclerView.setVisibility(View.VISIBLE);
                            prg_category.setVisibility(View.GONE);
                        }
                    });

                }
            }).start();
        } else if (getIntent().hasExtra("mode")) {
            // Any mode value other than news takes the most-viewed branch below.
            if (getIntent().getExtras().getString("mode").equals("news")) {
                CategoriesArrayList = new ArrayList<StructCategory>();
                final RecyclerView categoriesRecyclerView = (RecyclerView) findViewById(R.id.categoriesRecyclerView);
                categoriesRecyclerView.setHasFixedSize(true);
                LinearLayoutManager categoryManager = new LinearLayoutManager(G.context);
                categoryManager.setOrientation(LinearLayoutManager.VERTICAL);
                categoriesRecyclerView.setLayoutManager(categoryManager);
                final CategoryAdapter categoryAdapter = new CategoryAdapter(CategoriesArrayList);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Newest first by nid, capped at 30 rows.
                        Cursor cursor = G.database.rawQuery("SELECT nid,news_heading,news_image FROM tbl_news ORDER BY nid DESC limit 30", null);
                        while (cursor.moveToNext()) {
                            StructCategory structCategory = new StructCategory();
                            structCategory.name = cursor.getString(1);
                            Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
                            structCategory.cid = cursor.getString(0);
                            structCategory.isNid = true;
                            structCategory.icon = bmp;
                            CategoriesArrayList.add(structCategory);
                        }
                        cursor.close();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                categoriesRecyclerView.setAdapter(categoryAdapter);
                                categoriesRecyclerView.setVisibility(View.VISIBLE);
                                prg_category.setVisibility(View.GONE);
                            }
                        });
                    }
                }).start();
            } else {
                // Reached for every mode value except news.
                CategoriesArrayList = new ArrayList<StructCategory>();
                final RecyclerView categoriesRecyclerView = (RecyclerView) findViewById(R.id.categoriesRecyclerView);
                categoriesRecyclerView.setHasFixedSize(true);

                LinearLayoutManager categoryManager = new LinearLayoutManager(G.context);
                categoryManager.setOrientation(LinearLayoutManager.VERTICAL);
                categoriesRecyclerView.setLayoutManager(categoryManager);
                final CategoryAdapter categoryAdapter = new CategoryAdapter(CategoriesArrayList);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Highest view_static first, capped at 10 rows; rows with equal counts
                        // come in whatever order SQLite returns.
                        Cursor cursor = G.database.rawQuery("SELECT nid,news_heading,news_image FROM tbl_news ORDER BY view_static DESC limit 10", null);
                        while (cursor.moveToNext()) {
                            StructCategory structCategory = new StructCategory();
                            structCategory.name = cursor.getString(1);
                            Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
                            structCategory.cid = cursor.getString(0);
                            structCategory.isNid = true;
                            structCategory.icon = bmp;
                            CategoriesArrayList.add(structCategory);
                        }
                        cursor.close();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                categoriesRecyclerView.setAdapter(categoryAdapter);
                                categoriesRecyclerView.setVisibility(View.VISIBLE);
                                prg_category.setVisibility(View.GONE);
                            }
                        });
                    }
                }).start();
            }
        } else {
            // With no cid and no mode, categories are listed instead of news.
            CategoriesArrayList = new ArrayList<StructCategory>();
            final RecyclerView categoriesRecyclerView = (RecyclerView) findViewById(R.id.categoriesRecyclerView);
            categoriesRecyclerView.setHasFixedSize(true);

            LinearLayoutManager categoryManager = new LinearLayoutManager(G.context);
            categoryManager.setOrientation(LinearLayoutManager.VERTICAL);
            categoriesRecyclerView.setLayoutManager(categoryManager);
            final CategoryAdapter categoryAdapter = new CategoryAdapter(CategoriesArrayList);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Alphabetical by category_name; cid in these rows is a real category id.
                    Cursor cursor = G.database.rawQuery("SELECT cid,category_name,category_image FROM tbl_categories ORDER BY category_name ASC", null);
                    while (cursor.moveToNext()) {
                        StructCategory structCategory = new StructCategory();
                        structCategory.name = cursor.getString(1);
                        // CATEGORY_IMAGE uses the category directory and URL.
                        Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.CATEGORY_IMAGE);
                        structCategory.cid = cursor.getString(0);
                        structCategory.icon = bmp;
                        // isNid false marks cid as a category id rather than a news nid.
                        structCategory.isNid = false;
                        CategoriesArrayList.add(structCategory);
                    }
                    cursor.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            categoriesRecyclerView.setAdapter(categoryAdapter);
                            categoriesRecyclerView.setVisibility(View.VISIBLE);
                            prg_category.setVisibility(View.GONE);
                        }
                    });
                }
            }).start();
        }

    }
}
