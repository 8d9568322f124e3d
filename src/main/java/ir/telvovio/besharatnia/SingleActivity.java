/*
 * Shows one news item, looked up by the "nid" intent extra, from the local tbl_news and
 * tbl_categories tables. It fills the title, category, view count and HTML body, and loads the
 * header image and any screenshots on background threads that hand results back through
 * runOnUiThread. When the "lite" flag in the "settings" preferences is false, it shows an upgrade
 * dialog and counts openings; past 35 it adds a dialog that cannot be cancelled. It also reports
 * the view to a web service that writes the server's view count back into tbl_news.
 */
package ir.telvovio.besharatnia;

import adapters.ScreenshotsAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import application.G;

import com.nineoldandroids.animation.ObjectAnimator;

import helpers.ImageLoader;
import helpers.ModuleWebservice;

import ir.daldara.tanzimkh.R;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cytetec.CyteTec;

import structures.StructScreenshot;

public class SingleActivity extends Activity implements Animation.AnimationListener {
	/**
	 * Filled by the screenshot thread in onCreate and handed to ScreenshotsAdapter; the adapter is
	 * attached only after the loop ends, so the list never changes while it is shown.
	 */
	ArrayList<StructScreenshot> screenshotArrayList = new ArrayList<StructScreenshot>();

	/**
	 * Category id of the shown item, read from the news query; stays "" when no row matches, and
	 * is passed as the "cid" extra when the category is tapped.
	 */
	String cid = "";
	/**
	 * data ends up pointing at the "settings" file that holds the "lite" flag, while the opening
	 * counter lives in the default preferences.
	 */
	SharedPreferences data, prefs;
	public static String file = "settings";

	Animation performAnimation;
	Animation performAnimation2;
	Animation animBounce;

	TextView tv, tt;
	public static String ProMODE = "profesional";
	Typeface typeface;
	View ic;

	ImageView androidImageView;
	int D = 0;
	TextView anim;
	/**
	 * Random index chosen in onCreate and shared by the title text, the pics icon and DialogAbout,
	 * so all three refer to the same entry.
	 */
	int newrnd = 0;
	/**
	 * Both install links come from the news row and stay null when no row is found; the download
	 * buttons treat null and empty alike.
	 */
	String install_link;
	String install_bazaar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single);
		data = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = preferences.edit();
		// Replaces the default preferences assigned just above, so the "lite" check reads the
		// "settings" file; the counter below still goes through preferences and editor.
		data = getSharedPreferences(file, 0);
		// A false or missing "lite" flag counts as the limited version; the first dialog is then
		// shown on every opening.
		if (data.getBoolean("lite", false) == false) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("نسخه نامحدود");
			dialog.setMessage(
					"مابرای این برنامه بسیارزحمت کشیده ایم، اگر دوست داریدو هم اینکه دیگراین پیغام بهنگام مطالعه محتوا درهربار نمایش داده نشود فقط کافیه برنامه را به نسخه نامحدود ارتقاء دهید توجه فرمایید: "
							+ "ارتقاء به نسخه نامحدود اجباری نیست");
			dialog.setPositiveButton("نسخه نامحدود", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					startActivity(new Intent(SingleActivity.this, CyteTec.class));
				}
			});

			dialog.setNegativeButton("بعدا ", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog al2 = dialog.create();
			al2.show();

			// Count how many times content was opened in the limited version
			int coc = preferences.getInt("coc", 1);
			// The counter starts at 1, so the nth opening reads n and stores n + 1; the dialog
			// below first appears on the 36th opening and on every one after it.
			editor.putInt("coc", coc + 1);
			editor.commit();
			if (coc > 35) {
				AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
				// Not cancellable, so back or an outside tap cannot close it; its only button
				// starts CyteTec. It is shown on top of the first dialog, not in its place.
				dialog2.setCancelable(false);
				dialog2.setTitle("ارتقاء برنامه");
				dialog2.setMessage(
						"هدف مانجات جامعه از فقر دانش جنسی می باشد، مابرای این برنامه بسیارزحمت کشیده ایم،هزینه های برنامه نویسی و وقتی که برای آپدیت برنامه گذاشته میشه ، واز آنجایی که این برنامه آنلاین میباشد وبروزرسانی تقریبا روزانه دارد و هزینه های سایت ، هاست و سرور ویانترنت را میطلبد، وبرای ادامه بقای برنامه مبلغی کم از برنامه حمایت کنید وشما بیش از 35 بار درتمامی قسمت ها مطالعه کرده اید، حال برنامه را به قیمت ناچیزی ارتقاء دهید و بدون محدودیت استفاده کنید");

				dialog2.setPositiveButton("ارتقاء به نسخه نامحدود", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						startActivity(new Intent(SingleActivity.this, CyteTec.class));
					}
				});
				AlertDialog al3 = dialog2.create();
				al3.show();

			}
		}
		anim = (TextView) findViewById(R.id.anim);
		try {
			String[] Titles = getResources().getStringArray(R.array.titles);
			int minimum = 0;
			int maximum = 161;

			Random rn = new Random();

			// With 0 and 161 the bound is 162, so nextInt returns 0 to 161 inclusive; for example,
			// an i of 40 gives newrnd 40, which indexes Titles and pics.
			int n = maximum - minimum + 1;
			int i = rn.nextInt(n);
			newrnd = minimum + i;
			System.out.println("sss" + newrnd);
			anim.setText(Titles[newrnd]);
		} catch (Exception e) {
		}

		final int[] pics = { R.drawable.lanterr, R.drawable.loghatmoein, R.drawable.unfolloww, R.drawable.jetbrowserr,
				R.drawable.romann, R.drawable.caferomann, R.drawable.pakhsh_zendee, R.drawable.telegramm,
				R.drawable.nodbehh, R.drawable.salavate_khasee, R.drawable.doaahdd, R.drawable.sherakk,
				R.drawable.ziarat_ashooraa, R.drawable.dlinstaa, R.drawable.dicfa2enn, R.drawable.arameshsabzz,
				R.drawable.flaplock, R.drawable.qurankarimm, R.drawable.zarbolmasalhayequranii, R.drawable.mafatihh,
				R.drawable.filterscreenn, R.drawable.payamakquranii, R.drawable.plucklock, R.drawable.taghvimm,
				R.drawable.sokhananbozorgann, R.drawable.keykshirinii, R.drawable.kamikhandee, R.drawable.apkmanagerr,
				R.drawable.ghazaheye_daryaeii, R.drawable.gosh_halgh_binii, R.drawable.ghazaheyeforiee,
				R.drawable.qurann, R.drawable.dastyar_nett, R.drawable.old_phone_dialerr, R.drawable.oldphone_screenlockk
				, R.drawable.noor_browserr, R.drawable.wallpaperr, R.drawable.gallery_app_lockk, R.drawable.rsss,
				R.drawable.hamrahe_mann, R.drawable.torchh, R.drawable.widgetclockk, R.drawable.apphistoree,
				R.drawable.filemanagerr, R.drawable.elanlockk, R.drawable.battery, R.drawable.dastyarcopy,
				R.drawable.widgetlockk, R.drawable.ramboosterr, R.drawable.ugaa, R.drawable.gameahkamm,
				R.drawable.ezterabb, R.drawable.filmm, R.drawable.bazigarzann, R.drawable.bazigarmardd,
				R.drawable.mohitzendegimann, R.drawable.ravanshenasikodakann, R.drawable.moudshenasii,
				R.drawable.saladtorshisoss, R.drawable.hesadatt, R.drawable.dezamann, R.drawable.smsmahdavii,
				R.drawable.ravabet_fardii, R.drawable.dtalerzhii, R.drawable.dulabii, R.drawable.bimarihayeghodadii,
				R.drawable.giyahan_darooeii, R.drawable.bofuni, R.drawable.mavadmoghazii, R.drawable.anatomii,
				R.drawable.quransezabanee, R.drawable.bimarihayeghodadii, R.drawable.charbihaa, R.drawable.chashmm,
				R.drawable.maherajabb, R.drawable.shabarezoohaa, R.drawable.dastgahgovareshh, R.drawable.etemadbenafss,
				R.drawable.diabett, R.drawable.kasbokarr, R.drawable.adatharaftarhaa, R.drawable.modarastegii,
				R.drawable.taabirkhaabb, R.drawable.bardarii, R.drawable.shakhsiatt, R.drawable.ghessehaa,
				R.drawable.safarr, R.drawable.quranayebeayee, R.drawable.zekrshomarr, R.drawable.maghzasabb,
				R.drawable.darshayekotahh, R.drawable.smsnourozz, R.drawable.alakii, R.drawable.vitaminhaa,
				R.drawable.ayatalkorsii, R.drawable.totiyayedidegann, R.drawable.khorakihaa, R.drawable.saratann,
				R.drawable.masrafdaroo, R.drawable.afsordegii, R.drawable.zangpishh, R.drawable.zangkhorr,
				R.drawable.dahandandann, R.drawable.toheedmafzal, R.drawable.majmaalbayann,
				R.drawable.metafizikmediteyshenn, R.drawable.razhayejavanii, R.drawable.khabb, R.drawable.hamechizghalbb,
				R.drawable.afzayeshghadd, R.drawable.almizann, R.drawable.dpezeshkii, R.drawable.feyzalalamm,
				R.drawable.sabkzendegii, R.drawable.mafahimquranii, R.drawable.sargarmi, R.drawable.maharathaye_zendegi,
				R.drawable.soalattafsirr, R.drawable.khasaess, R.drawable.aeinhamsardarii, R.drawable.rszz,
				R.drawable.moshaverekhh, R.drawable.moharamm, R.drawable.ravanshenasizz, R.drawable.hekayatt,
				R.drawable.savabb, R.drawable.bimarihaa, R.drawable.haghalyaghinn, R.drawable.azelmbedanimm,
				R.drawable.daroapp, R.drawable.tarikhislamm, R.drawable.merajalsaadee, R.drawable.rezhimvataghziee,
				R.drawable.elmii, R.drawable.erfann, R.drawable.olumquranii, R.drawable.khanedarii, R.drawable.moopostt,
				R.drawable.gomomii, R.drawable.mshoghli, R.drawable.ahkam, R.drawable.gqurani,
				R.drawable.maharathaye_zendegi, R.drawable.ezdevajvakhanevade, R.drawable.gmazhabi,
				R.drawable.bekhanid_bedanid, R.drawable.metafizik, R.drawable.mahdaviat, R.drawable.eynalhayat,
				R.drawable.montahiolamal, R.drawable.hayatolqolub, R.drawable.tanasobandam, R.drawable.ezdevaj,
				R.drawable.heliyatolmotaghin, R.drawable.moad, R.drawable.drhamrah, R.drawable.forough, R.drawable.manav,
				R.drawable.olama, R.drawable.tafsir, R.drawable.adiyeezkarr, R.drawable.akarbordii

		};

		ImageView ivico = (ImageView) findViewById(R.id.icoc);

		// Uses the same newrnd as the title, so the icon and the text match by position in their
		// arrays.
		ivico.setImageResource(pics[newrnd]);
		View ic = findViewById(R.id.lla);
		// Slides the lla container from 90 pixels above its place down to its layout position over
		// 3.2 seconds.
		ObjectAnimator.ofFloat(ic, "translationY", -90f, 0f).setDuration(3200).start();
		anim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DialogAbout receives the same index, so it can show details for the entry whose
				// title was tapped.
				DialogAbout da = new DialogAbout(SingleActivity.this, newrnd);
				da.show();
			}
		});

		performAnimation = AnimationUtils.loadAnimation(this, R.anim.animnotifi);
		performAnimation.setRepeatCount(6);

		performAnimation2 = AnimationUtils.loadAnimation(this, R.anim.animnotifii);
		performAnimation2.setRepeatCount(100);

		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		// animBounce reports to this activity through the empty AnimationListener callbacks at the
		// end of the class.
		animBounce.setAnimationListener(this);

		// Here we have the nid that is selected
		String nid = "";

		// With no "nid" extra, nid stays "", and both the queries and the view report run with
		// that empty id.
		if (getIntent().hasExtra("nid"))
			nid = getIntent().getExtras().getString("nid");

		// Add static on server
		addStatic(nid);

		// News information
		final TextView txtTitle = (TextView) findViewById(R.id.txtTitle),
				txtCategory = (TextView) findViewById(R.id.txtCategory),
				txtBakhsh = (TextView) findViewById(R.id.txtBakhsh),
				txtDescription = (TextView) findViewById(R.id.txtDescription),
				txtViewStatic = (TextView) findViewById(R.id.txtViewStatic);
		final WebView webViewContent = (WebView) findViewById(R.id.webViewContent);
		Button btnLinkDownload = (Button) findViewById(R.id.btnLinkDownload);
		ImageButton btnBazaarDownload = (ImageButton) findViewById(R.id.btnBazaarDownload);
		final ProgressBar prg_screen = (ProgressBar) findViewById(R.id.prg_screen);
		final TextView txt_screen1 = (TextView) findViewById(R.id.txt_screen1);

		/// Screenshot
		final RecyclerView screenshotRecyclerView = (RecyclerView) findViewById(R.id.screenshotRecyclerView);
		screenshotRecyclerView.setHasFixedSize(true);

		// use a linear layout manager
		final LinearLayoutManager screenshotManager = new LinearLayoutManager(G.context);
		screenshotManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		screenshotRecyclerView.setLayoutManager(screenshotManager);

		/// Get screenshot
		final ScreenshotsAdapter screenshotAdapter = new ScreenshotsAdapter(screenshotArrayList);
		final TextView view = (TextView) findViewById(R.id.txt_news);
		final Button button = (Button) findViewById(R.id.btn_news);

		// Get arrayList of screenshots
		final String myNid = nid;
		Thread threadScreen = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a background thread because each screenshot bitmap is loaded one after
				// another inside the loop; news_screenshots holds URLs separated by ';'.
				Cursor cursor = G.database.rawQuery("SELECT news_screenshots FROM tbl_news where nid=?",
						new String[] { String.valueOf(myNid) });
				if (cursor.moveToNext()) {
					Log.i("screenshots", cursor.getString(0));
					// Splitting "a;b" gives two entries, and each becomes one StructScreenshot
					// holding its URL and its loaded bitmap.
					String[] screenshots = cursor.getString(0).split(";");

					for (int i = 0; i < screenshots.length; i++) {
						StructScreenshot structScreenshot = new StructScreenshot();

						Log.i("imageLoad", "Request");

						// Fetch and save images from server
						structScreenshot.url = screenshots[i];
						structScreenshot.screenshot = ImageLoader.loadBitmap(screenshots[i], ImageLoader.SCREENSHOT_IMAGE);
						screenshotArrayList.add(structScreenshot);
					}

				}
				cursor.close();
				// Screenshots are added. Now bind them to recyclerView
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Views can only be touched on the UI thread, which is why the binding is
						// posted here and not done in the worker.
						screenshotRecyclerView.setAdapter(screenshotAdapter);

						screenshotRecyclerView.setVisibility(View.VISIBLE);
						prg_screen.setVisibility(View.GONE);
						txt_screen1.setVisibility(View.GONE);
					}
				});
			}
		});
		threadScreen.start();
		final SeekBar sk = (SeekBar) findViewById(R.id.seekBar1);
		final ImageView imgIcon = (ImageView) findViewById(R.id.imgIcon);

		Typeface BYekan = Typeface.createFromAsset(getAssets(), "fonts/bkamranb.TTF");

		txtTitle.setTypeface(BYekan);
		txtCategory.setTypeface(BYekan);
		txtBakhsh.setTypeface(BYekan);
		txtDescription.setTypeface(BYekan);
		btnLinkDownload.setTypeface(BYekan);
		txtViewStatic.setTypeface(BYekan);

		// Category is clicked
		txtCategory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SingleActivity.this, CategoryActivity.class);
				intent.putExtra("cid", cid);
				startActivity(intent);

			}
		});

		btnLinkDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the link with a generic ACTION_VIEW intent, so any app that handles the
				// URI can take it; an unset link shows a toast.
				if (install_link != null && !install_link.isEmpty()) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(install_link));
					startActivity(i);
				} else
					Toast.makeText(G.context, "لینک وجود ندارد", Toast.LENGTH_LONG).show();
			}
		});

		btnBazaarDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (install_bazaar != null && !install_bazaar.isEmpty()) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(install_bazaar));
					startActivity(i);
				} else
					Toast.makeText(G.context, "لینک وجود ندارد", Toast.LENGTH_LONG).show();
			}
		});
		// Column indexes below follow the SELECT order: 0 heading, 1 image, 2 description, 3
		// category name, 4 cat_id, 5 install_link, 6 install_bazaar, 7 view_static.
		final Cursor cursor = G.database
				.rawQuery(
						"SELECT n.news_heading,n.news_image,n.news_description,c.category_name,n.cat_id,n.install_link,n.install_bazaar,n.view_static FROM tbl_categories c,tbl_news n WHERE c.cid=n.cat_id AND n.nid=?",
						new String[] { String.valueOf(nid) });
		if (cursor.moveToNext()) {
			txtTitle.setText(cursor.getString(0));
			txtCategory.setText(cursor.getString(3));
			// Shows the view count stored locally; any count that addStatic writes back lands in
			// the table, not in this TextView.
			txtViewStatic.setText("بازدید : " + cursor.getString(7));
			cid = cursor.getString(4);
			install_link = cursor.getString(5);
			install_bazaar = cursor.getString(6);

			// The settings object is captured by the seek bar listener so that dragging changes
			// the WebView text zoom directly.
			final WebSettings settings = webViewContent.getSettings();

			sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				int p = 0;

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Resets the bar to the last value seen in onProgressChanged, so the bar and
					// the zoom stay the same.
					sk.setProgress(p);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					p = progress;
					// Zoom is a percentage offset by 90: progress 0 gives 90%, and progress 10
					// gives 100%.
					settings.setTextZoom(p + 90);
				}
			});

			// The description is stored as HTML and wrapped in a right-to-left document, so the
			// body renders right to left inside the WebView.
			webViewContent.loadDataWithBaseURL("",
					"<html dir=\"rtl\" lang=\"\"><body>" + cursor.getString(2) + "</body></html>", "text/html", "UTF-8",
					null);

			// Load the image from web
			final String image = cursor.getString(1);
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Loaded off the UI thread; only the finished bitmap is posted back to set the
					// icon.
					final Bitmap bmp = ImageLoader.loadBitmap(image, ImageLoader.NEWS_IMAGE);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							imgIcon.setImageBitmap(bmp);
						}
					});
				}
			});
			thread.start();

		}
		// Closed after all the columns are read; the listeners keep only copied strings and never
		// use the cursor.
		cursor.close();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.single, menu);
		// Returning true lets the menu inflated from R.menu.single be shown.
		return true;
	}

	/**
	 * Reports one view of nid to the web service; the listener syncs the returned count into
	 * tbl_news.
	 */
	private void addStatic(String nid) {
		ModuleWebservice.Listener listener = new ModuleWebservice.Listener() {

			@Override
			public void onFail(int statusCode, Exception e) {
				// Failures are only logged; the local view count stays as it was.
				Log.i("ERROR", String.valueOf(e.getMessage()));
			}

			@Override
			public void onDataReceive(String data) {
				// Parse JSON data
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					Log.i("JSON_NEWS", data);

					// getJSONArray throws JSONException when "NewsApp" is missing, and
					// getJSONObject(0) throws on an empty array; both go to the catch below.
					JSONArray jsonArray = jsonObject.getJSONArray("NewsApp");
					if (jsonArray != null) {
						JSONObject news = jsonArray.getJSONObject(0);

						// Uses the nid returned by the server, not the one sent, to pick the row
						// whose view_static is replaced.
						G.database.execSQL("UPDATE tbl_news SET view_static=? WHERE nid=?",
								new Object[] { news.getString("view_static"), news.getString("nid") });
						Log.i("view_static", news.getString("nid") + " view_static is updated. now is : "
								+ news.getString("view_static"));
					} else {
						Log.i("LOG", "Update not Completed");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// nid is appended to the query string as it is, so an empty nid sends an empty add_static
		// value.
		new ModuleWebservice().url("http://news-server.example/api.php?add_static=" + nid).listener(listener)
				.inputArguments(null).readFromNet();
	}

	/**
	 * The AnimationListener callbacks have no bodies, so animBounce events have no effect.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onBackPressed() {
		// Return to previous activity
		finish();
		// Called right after finish so the drop-in and drop-out animations replace the default
		// transition for this exit.
		overridePendingTransition(R.anim.enter_dropin, R.anim.exit_dropout);
	}
}
