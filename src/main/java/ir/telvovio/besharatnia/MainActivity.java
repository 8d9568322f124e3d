/*
 * Builds the home screen: it starts a notification service and several network fetches, wires the
 * navigation buttons, and fills one horizontal list of the newest news plus one list per category
 * from the local tbl_news table. Each list is loaded by its own thread, which reads the rows,
 * loads each image through ImageLoader, and then attaches the adapter and hides the matching
 * progress bar on the UI thread. Separately, JSONAsyncTask downloads a message feed and keeps only
 * entries whose name has no marker file in the cache directory yet. It writes a marker for each
 * kept entry and shows the message dialog if any entries remain. onCreate must run first, because
 * it creates the lists, adapters and dialog that the threads and the task use.
 */
package ir.telvovio.besharatnia;

import adapters.ActorAdapter;
import adapters.Actors;
import adapters.AppsAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import application.G;

import co.ronash.pushe.Pushe;

import com.nineoldandroids.animation.ObjectAnimator;

import helpers.ImageLoader;

import ir.daldara.tanzimkh.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cytetec.GetBanner;
import cytetec.LatestVersion;

import services.CheckNotification;

import structures.StructCategory;

public class MainActivity extends Activity {

	/**
	 * Holds the message list built in onCreate; JSONAsyncTask.onPostExecute shows it only when the
	 * download succeeded and at least one new message was collected.
	 */
	Dialog dialog;
	ActorAdapter actorAdapter;
	/**
	 * Backing list of actorAdapter, so adding to it and then calling notifyDataSetChanged is how
	 * messages reach the dialog.
	 */
	ArrayList<Actors> actorsList;

	/**
	 * Each category list starts empty in onCreate, is filled by its own loader thread and is
	 * wrapped by an AppsAdapter that gets attached only after that thread finishes reading.
	 */
	ArrayList<StructCategory> newsArrayList;
	ArrayList<StructCategory> karbordiArrayList;
	ArrayList<StructCategory> mazhabiArrayList;
	ArrayList<StructCategory> bozorganArrayList;
	ArrayList<StructCategory> pezeshkiArrayList;
	ArrayList<StructCategory> sabkzendegiArrayList;
	ArrayList<StructCategory> sargarmiArrayList;
	ArrayList<StructCategory> quranArrayList;
	ArrayList<StructCategory> gameArrayList;
	ArrayList<StructCategory> otherArrayList;
	Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// init services
		Pushe.initialize(this,false);
		// CheckNotification is started on every creation of this screen; the main_fab click
		// handler starts it again on demand.
		Intent myIntent = new Intent(G.context, CheckNotification.class);
		startService(myIntent);

		// Being offline only produces a toast; the fetches below still start, and each task deals
		// with its own failure.
		if (!isOnline()) {
			Toast.makeText(getApplicationContext(), "\u0646\u0645\u0627\u06cc\u0634 \u0645\u0637\u0627\u0644\u0628 \u062c\u062f\u06cc\u062f\u060c\u0646\u06cc\u0627\u0632\u0645\u0646\u062f\u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u06cc\u0628\u0627\u0634\u062f.", Toast.LENGTH_LONG).show();
		}

		// Anything thrown while starting LatestVersion or GetBanner is caught and ignored, so a
		// failure there does not stop the rest of the screen setup.
		try {
			new LatestVersion(MainActivity.this).execute("http://update.newsportal.example/json_51.json");
		} catch (Exception e) {
		}

		try {
			new GetBanner(MainActivity.this, MainActivity.this).execute("http://banner.newsportal.example/json_9999.json");
		} catch (Exception e) {
		}

		dialog = new Dialog(MainActivity.this);
		dialog.setContentView(R.layout.showdia);
		dialog.setTitle("\u067e\u064a\u063a\u0627\u0645 \u0647\u0627...");
		// Because the dialog is not cancelable, the back key does not close it; btn_close_dialog
		// is the way to dismiss it.
		dialog.setCancelable(false);

		// The task starts before actorAdapter is assigned below. This works because onPostExecute,
		// the only step that touches the adapter, runs on the UI thread and so cannot run until
		// onCreate returns.
		actorsList = new ArrayList<Actors>();
		new JSONAsyncTask().execute("http://messages.newsportal.example/playstore.json");

		final ListView listview = (ListView) dialog.findViewById(R.id.list2);
		actorAdapter = new ActorAdapter(getApplicationContext(), R.layout.rowdia, actorsList);
		listview.setAdapter(actorAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The click position indexes actorsList directly because the adapter wraps that
				// same list; the link value comes from the feed's "dob" key, as set in
				// doInBackground.
				String url = actorsList.get(position).getLink();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		ImageButton btn_close_dialog = (ImageButton) dialog.findViewById(R.id.btn_close_dialog);
		btn_close_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		final ProgressBar prg_news = (ProgressBar) findViewById(R.id.prg_news);
		final ProgressBar prg_karbordi = (ProgressBar) findViewById(R.id.prg_karbordi);
		final ProgressBar prg_mazhabi = (ProgressBar) findViewById(R.id.prg_mazhabi);
		final ProgressBar prg_bozorgan = (ProgressBar) findViewById(R.id.prg_bozorgan);
		final ProgressBar prg_pezeshki = (ProgressBar) findViewById(R.id.prg_pezeshki);
		final ProgressBar prg_sabkzendegi = (ProgressBar) findViewById(R.id.prg_sabkzendegi);
		final ProgressBar prg_sargarmi = (ProgressBar) findViewById(R.id.prg_sargarmi);
		final ProgressBar prg_quran = (ProgressBar) findViewById(R.id.prg_quran);
		final ProgressBar prg_game = (ProgressBar) findViewById(R.id.prg_game);
		final ProgressBar prg_other = (ProgressBar) findViewById(R.id.prg_other);

		final Button btn_randomApp = (Button) findViewById(R.id.btn_randomApp);
		btn_randomApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Picks one random nid; on an empty table moveToNext returns false, nothing opens,
				// and the cursor is still closed.
				Cursor cursor = G.database.rawQuery("SELECT nid FROM tbl_news ORDER BY RANDOM() LIMIT 1", null);
				if (cursor.moveToNext()) {
					Intent intent = new Intent(MainActivity.this, SingleActivity.class);
					intent.putExtra("nid", cursor.getString(0));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				cursor.close();
			}
		});

		final Button btnCategories = (Button) findViewById(R.id.btnCategories);
		btnCategories.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				startActivity(intent);
			}
		});

		final Button btnAbout = (Button) findViewById(R.id.btn_about);
		btnAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, AboutMa.class);
				startActivity(intent);
			}
		});

		View newPostFloat = findViewById(R.id.newpostfloatt);

		// The three animators start together: the drop and the wobble each last 1200 ms and the
		// stretch lasts 1500 ms. The rotation swings 20, -20, 6, -6, 3, -3 degrees, shrinking
		// toward 0 so the view settles level.
		ObjectAnimator.ofFloat(newPostFloat, "translationY", -90, 0).setDuration(1200).start();
		ObjectAnimator.ofFloat(newPostFloat, "rotation", 0, 20, -20, 6, -6, 3, -3, 0).setDuration(1200).start();
		ObjectAnimator.ofFloat(newPostFloat, "scaleY", 1, 1.6f, 1f).setDuration(1500).start();

		final ImageButton newpostfab = (ImageButton) findViewById(R.id.main_fab);

		newpostfab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap restarts the CheckNotification service, spins the button 100 degrees and
				// back, and shows a message.
				Intent myIntent = new Intent(G.context, CheckNotification.class);
				startService(myIntent);

				ObjectAnimator.ofFloat(newpostfab, "rotation", 0, 100, 0).setDuration(1200).start();

				new TOASTMSG().SHOW(MainActivity.this.getApplicationContext(),
						"\u062f\u0631\u062d\u0627\u0644 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc... \n \u0627\u06af\u0631\u0645\u0637\u0627\u0644\u0628 \u062c\u062f\u06cc\u062f\u06cc \u0648\u062c\u0648\u062f\u062f\u0627\u0634\u062a \u0628\u0631\u0648\u0632\u0645\u06cc\u0634\u0648\u062f.");
			}
		});

		Button btnManabe = (Button) findViewById(R.id.btn_app);
		btnManabe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://developer-site.example")));
			}
		});

		// Every category block below repeats this setup: an empty list, a horizontal
		// LinearLayoutManager and an AppsAdapter built on that list but not yet attached.
		newsArrayList = new ArrayList<>();
		final RecyclerView newsRecyclerView = (RecyclerView) findViewById(R.id.news_RecyclerView);
		final TextView txt_main1 = (TextView) findViewById(R.id.txt_main1);
		// setHasFixedSize tells the RecyclerView that item changes do not change its own size, so
		// it can skip re-measuring itself.
		newsRecyclerView.setHasFixedSize(true);

		LinearLayoutManager newsManager = new LinearLayoutManager(G.context);
		newsManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		newsRecyclerView.setLayoutManager(newsManager);
		final AppsAdapter newsAdapter = new AppsAdapter(newsArrayList);

		final TextView txtNewsTitle = (TextView) findViewById(R.id.txt_news);
		final Button btnNewsMore = (Button) findViewById(R.id.btn_news);

		karbordiArrayList = new ArrayList<>();
		final TextView txt_karbordi = (TextView) findViewById(R.id.txt_karbordi);
		final Button btn_karbordi = (Button) findViewById(R.id.btn_karbordi);
		final RecyclerView karbordi_RecyclerView = (RecyclerView) findViewById(R.id.karbordi_RecyclerView);
		karbordi_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager karbordiManager = new LinearLayoutManager(G.context);
		karbordiManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		karbordi_RecyclerView.setLayoutManager(karbordiManager);
		final AppsAdapter karbordiAdapter = new AppsAdapter(karbordiArrayList);

		mazhabiArrayList = new ArrayList<>();
		final TextView txt_mazhabi = (TextView) findViewById(R.id.txt_mazhabi);
		final Button btn_mazhabi = (Button) findViewById(R.id.btn_mazhabi);
		final RecyclerView mazhabi_RecyclerView = (RecyclerView) findViewById(R.id.mazhabi_RecyclerView);
		mazhabi_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager mazhabiManager = new LinearLayoutManager(G.context);
		mazhabiManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mazhabi_RecyclerView.setLayoutManager(mazhabiManager);
		final AppsAdapter mazhabiAdapter = new AppsAdapter(mazhabiArrayList);

		bozorganArrayList = new ArrayList<>();
		final TextView txt_bozorgan = (TextView) findViewById(R.id.txt_bozorgan);
		final Button btn_bozorgan = (Button) findViewById(R.id.btn_bozorgan);
		final RecyclerView bozorgan_RecyclerView = (RecyclerView) findViewById(R.id.bozorgan_RecyclerView);
		bozorgan_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager bozorganManager = new LinearLayoutManager(G.context);
		bozorganManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		bozorgan_RecyclerView.setLayoutManager(bozorganManager);
		final AppsAdapter bozorganAdapter = new AppsAdapter(bozorganArrayList);

		pezeshkiArrayList = new ArrayList<>();
		final TextView txt_pezeshki = (TextView) findViewById(R.id.txt_pezeshki);
		final Button btn_pezeshki = (Button) findViewById(R.id.btn_pezeshki);
		final RecyclerView pezeshki_RecyclerView = (RecyclerView) findViewById(R.id.pezeshki_RecyclerView);
		pezeshki_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager pezeshkiManager = new LinearLayoutManager(G.context);
		pezeshkiManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		pezeshki_RecyclerView.setLayoutManager(pezeshkiManager);
		final AppsAdapter pezeshkiAdapter = new AppsAdapter(pezeshkiArrayList);

		sabkzendegiArrayList = new ArrayList<>();
		final TextView txt_sabkzendegi = (TextView) findViewById(R.id.txt_sabkzendegi);
		final Button btn_sabkzendegi = (Button) findViewById(R.id.btn_sabkzendegi);
		final RecyclerView sabkzendegi_RecyclerView = (RecyclerView) findViewById(R.id.sabkzendegi_RecyclerView);
		sabkzendegi_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager sabkzendegiManager = new LinearLayoutManager(G.context);
		sabkzendegiManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		sabkzendegi_RecyclerView.setLayoutManager(sabkzendegiManager);
		final AppsAdapter sabkzendegiAdapter = new AppsAdapter(sabkzendegiArrayList);

		sargarmiArrayList = new ArrayList<>();
		final TextView txt_sargarmi = (TextView) findViewById(R.id.txt_sargarmi);
		final Button btn_sargarmi = (Button) findViewById(R.id.btn_sargarmi);
		final RecyclerView sargarmi_RecyclerView = (RecyclerView) findViewById(R.id.sargarmi_RecyclerView);
		sargarmi_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager sargarmiManager = new LinearLayoutManager(G.context);
		sargarmiManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		sargarmi_RecyclerView.setLayoutManager(sargarmiManager);
		final AppsAdapter sargarmiAdapter = new AppsAdapter(sargarmiArrayList);

		quranArrayList = new ArrayList<>();
		final TextView txt_quran = (TextView) findViewById(R.id.txt_quran);
		final Button btn_quran = (Button) findViewById(R.id.btn_quran);
		final RecyclerView quran_RecyclerView = (RecyclerView) findViewById(R.id.quran_RecyclerView);
		quran_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager quranManager = new LinearLayoutManager(G.context);
		quranManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		quran_RecyclerView.setLayoutManager(quranManager);
		final AppsAdapter quranAdapter = new AppsAdapter(quranArrayList);

		gameArrayList = new ArrayList<>();
		final TextView txt_game = (TextView) findViewById(R.id.txt_game);
		final Button btn_game = (Button) findViewById(R.id.btn_game);
		final RecyclerView game_RecyclerView = (RecyclerView) findViewById(R.id.game_RecyclerView);
		game_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager gameManager = new LinearLayoutManager(G.context);
		gameManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		game_RecyclerView.setLayoutManager(gameManager);
		final AppsAdapter gameAdapter = new AppsAdapter(gameArrayList);

		otherArrayList = new ArrayList<>();
		final TextView txt_other = (TextView) findViewById(R.id.txt_other);
		final Button btn_other = (Button) findViewById(R.id.btn_other);
		final RecyclerView other_RecyclerView = (RecyclerView) findViewById(R.id.other_RecyclerView);
		other_RecyclerView.setHasFixedSize(true);
		LinearLayoutManager otherManager = new LinearLayoutManager(G.context);
		otherManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		other_RecyclerView.setLayoutManager(otherManager);
		final AppsAdapter otherAdapter = new AppsAdapter(otherArrayList);

		// One Typeface is loaded from assets and reused for every title and button, instead of
		// creating one per view.
		Typeface BYekan = Typeface.createFromAsset(getAssets(), "fonts/bkamranb.TTF");
		txtTitle.setTypeface(BYekan);
		txtNewsTitle.setTypeface(BYekan);
		btnNewsMore.setTypeface(BYekan);
		txt_karbordi.setTypeface(BYekan);
		btn_karbordi.setTypeface(BYekan);
		txt_mazhabi.setTypeface(BYekan);
		btn_mazhabi.setTypeface(BYekan);
		txt_bozorgan.setTypeface(BYekan);
		btn_bozorgan.setTypeface(BYekan);
		txt_pezeshki.setTypeface(BYekan);
		btn_pezeshki.setTypeface(BYekan);
		txt_sabkzendegi.setTypeface(BYekan);
		btn_sabkzendegi.setTypeface(BYekan);
		txt_sargarmi.setTypeface(BYekan);
		btn_sargarmi.setTypeface(BYekan);
		txt_quran.setTypeface(BYekan);
		btn_quran.setTypeface(BYekan);
		txt_game.setTypeface(BYekan);
		btn_game.setTypeface(BYekan);
		txt_other.setTypeface(BYekan);
		btn_other.setTypeface(BYekan);
		btnCategories.setTypeface(BYekan);
		btn_randomApp.setTypeface(BYekan);

		// The news "more" button passes mode=news instead of a cid; the category buttons below
		// pass cid strings that match the cat_id in their loader thread's query, for example
		// btn_bozorgan sends "8" and its thread reads cat_id=8.
		btnNewsMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("mode", "news");
				// FLAG_ACTIVITY_NEW_TASK is added here and in the random-item button, but not in
				// the category buttons.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		btn_karbordi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "1");
				startActivity(intent);
			}
		});

		btn_mazhabi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "2");
				startActivity(intent);
			}
		});

		btn_bozorgan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "8");
				startActivity(intent);
			}
		});

		btn_pezeshki.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "9");
				startActivity(intent);
			}
		});

		btn_sabkzendegi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "3");
				startActivity(intent);
			}
		});

		btn_sargarmi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "4");
				startActivity(intent);
			}
		});

		btn_quran.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "5");
				startActivity(intent);
			}
		});

		btn_game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "6");
				startActivity(intent);
			}
		});

		btn_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CategoryActivity.class);
				intent.putExtra("cid", "7");
				startActivity(intent);
			}
		});

		// Reads the 15 newest rows by nid, loading each image on this background thread, then
		// switches to the UI thread because views may only be changed there. The adapter is
		// attached only after every row is read, and only this thread hides txt_main1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news ORDER BY nid DESC limit 15", null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					// Column indexes follow the SELECT order: 0 is nid, 1 is news_heading, 2 is
					// news_image; the nid is stored in the cid field.
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					newsArrayList.add(structCategory);
				}
				cursor.close();
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						newsRecyclerView.setAdapter(newsAdapter);
						newsRecyclerView.setVisibility(View.VISIBLE);
						prg_news.setVisibility(View.GONE);
						txt_main1.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Each category thread below has the same shape as the news thread, limited to 10 newest
		// rows whose cat_id matches the button's cid.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=1 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					karbordiArrayList.add(structCategory);
				}
				cursor.close();
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						karbordi_RecyclerView.setAdapter(karbordiAdapter);
						karbordi_RecyclerView.setVisibility(View.VISIBLE);
						prg_karbordi.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Reads cat_id=2, the value btn_mazhabi passes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=2 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					mazhabiArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mazhabi_RecyclerView.setAdapter(mazhabiAdapter);
						mazhabi_RecyclerView.setVisibility(View.VISIBLE);
						prg_mazhabi.setVisibility(View.GONE);
					}
				});

			}
		}).start();

		// Reads cat_id=8, paired with btn_bozorgan.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=8 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					bozorganArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bozorgan_RecyclerView.setAdapter(bozorganAdapter);
						bozorgan_RecyclerView.setVisibility(View.VISIBLE);
						prg_bozorgan.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Reads cat_id=9, paired with btn_pezeshki.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=9 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					pezeshkiArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pezeshki_RecyclerView.setAdapter(pezeshkiAdapter);
						pezeshki_RecyclerView.setVisibility(View.VISIBLE);
						prg_pezeshki.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Reads cat_id=3, paired with btn_sabkzendegi.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=3 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					sabkzendegiArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sabkzendegi_RecyclerView.setAdapter(sabkzendegiAdapter);
						sabkzendegi_RecyclerView.setVisibility(View.VISIBLE);
						prg_sabkzendegi.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Reads cat_id=4, paired with btn_sargarmi.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=4 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					sargarmiArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						sargarmi_RecyclerView.setAdapter(sargarmiAdapter);
						sargarmi_RecyclerView.setVisibility(View.VISIBLE);
						prg_sargarmi.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Reads cat_id=5, paired with btn_quran.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=5 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					quranArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						quran_RecyclerView.setAdapter(quranAdapter);
						quran_RecyclerView.setVisibility(View.VISIBLE);
						prg_quran.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Reads cat_id=6, paired with btn_game.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=6 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					gameArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						game_RecyclerView.setAdapter(gameAdapter);
						game_RecyclerView.setVisibility(View.VISIBLE);
						prg_game.setVisibility(View.GONE);
					}
				});
			}
		}).start();

		// Reads cat_id=7, paired with btn_other.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Cursor cursor = G.database.rawQuery(
						"SELECT nid,news_heading,news_image FROM tbl_news where cat_id=7 ORDER BY nid DESC limit 10",
						null);
				while (cursor.moveToNext()) {
					StructCategory structCategory = new StructCategory();
					structCategory.name = cursor.getString(1);

					Bitmap bmp = ImageLoader.loadBitmap(cursor.getString(2), ImageLoader.NEWS_IMAGE);
					structCategory.cid = cursor.getString(0);
					structCategory.icon = bmp;
					otherArrayList.add(structCategory);
				}
				cursor.close();

				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						other_RecyclerView.setAdapter(otherAdapter);
						other_RecyclerView.setVisibility(View.VISIBLE);
						prg_other.setVisibility(View.GONE);
					}
				});
			}
		}).start();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which gives false here, as does
	 * a network that exists but is not connected.
	 */
	protected boolean isOnline() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Marks a message name as seen by creating an empty file named after it in the cache
	 * directory. Opening in append mode and closing at once creates the file if it is missing and
	 * leaves an existing file's content as it is. If the resolved path falls outside the cache
	 * directory, nothing is written.
	 */
	public void saveMarker(String name) {

		File cDir = getBaseContext().getCacheDir();

		File marker = new File(cDir.getPath() + "/" + name + ".txt");

		FileWriter writer;
		try {

			// The name comes from the downloaded feed, so a name such as "../x" would resolve
			// outside cDir; the check returns early in that case.
			if (!isInsideDir(cDir, marker)) {
				return;
			}

			writer = new FileWriter(marker, true);

			writer.close();

		} catch (IOException e) {

			// IOException is printed and not passed on, so the caller cannot tell whether the
			// marker was written.
			e.printStackTrace();
		}
	}

	/**
	 * Compares canonical paths, which resolve "." and ".." segments. The trailing separator
	 * prevents false prefix matches: with base /c and file /c2/a.txt, the prefix "/c/" does not
	 * match "/c2/a.txt", so the result is false.
	 */
	private static boolean isInsideDir(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Downloads the message feed and collects unseen entries into actorsList on the background
	 * thread; the UI update happens in onPostExecute.
	 */
	class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... urls) {
			try {

				// Only the first URL passed to execute is used.
				HttpGet httpGet = new HttpGet(urls[0]);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httpGet);

				int status = response.getStatusLine().getStatusCode();

				// Any status other than 200 skips parsing and falls through to return false.
				if (status == 200) {
					HttpEntity entity = response.getEntity();
					String data = EntityUtils.toString(entity);

					JSONObject jsono = new JSONObject(data);
					// Expects a top-level object with a "kabar" array. Each element must have all
					// six string keys, because a missing key throws JSONException, which ends the
					// loop and returns false; entries added before that remain in actorsList.
					JSONArray jarray = jsono.getJSONArray("kabar");

					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);

						Actors actor = new Actors();

						actor.setName(object.getString("name"));
						actor.setDescription(object.getString("description"));
						actor.setTitel(object.getString("titel"));
						actor.setVizhe(object.getString("vizhe"));
						// The link opened on click is read from the "dob" key.
						actor.setLink(object.getString("dob"));
						actor.setImage(object.getString("image"));

						// an empty marker file in the cache means this message was already shown
						String markerPath = getApplicationContext().getCacheDir().getAbsolutePath() + "/"
								+ object.getString("name") + ".txt";
						File marker = new File(markerPath);

						// Keeps only names without a marker yet. For example, on the first run
						// with name "a" there is no a.txt, so the marker is written and the entry
						// is added; on a later run a.txt exists and the entry is skipped. A second
						// entry with the same name in one feed is skipped too, because the first
						// one just wrote the marker.
						if (isInsideDir(getApplicationContext().getCacheDir(), marker) && !marker.exists()) {
							// The marker is written before the dialog is shown, so an entry counts
							// as seen even if the dialog is never opened.
							saveMarker(object.getString("name"));
							actorsList.add(actor);
						}

					}

					return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// The adapter is notified whatever the result, so entries collected before a failure
			// still reach the list, but the dialog opens only after a full successful parse that
			// produced at least one entry.
			actorAdapter.notifyDataSetChanged();
			if (result) {
				if (actorsList.size() > 0)
					dialog.show();
			}
		}

	}
}
