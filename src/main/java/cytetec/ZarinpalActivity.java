/*
 * Shows a payment page built from the launching intent's extras. onCreate Base64-encodes the mail
 * extra and appends it, together with the mobil and serial extras, as query parameters to a
 * request address. It loads that address into the layout's WebView and mirrors the current address
 * in a text view. The back button reopens the same address in an outside viewer. The activation
 * button opens a MyDialogPay dialog whose buttons close it, open a help page, or check the network
 * and the entered code. Without extras the activity shows a toast and finishes.
 */
package cytetec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ir.daldara.tanzimkh.R;

import java.io.UnsupportedEncodingException;

public class ZarinpalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zarinpal_buy);

		// Everything below depends on these extras; the else branch at the end handles a launch
		// without them.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String mail = extras.getString("mail");
			String mobil = extras.getString("mobil");
			String serial = extras.getString("serial");

			// Starts as an empty array because the catch block leaves it unchanged, so a failed
			// encoding still yields something to encode.
			byte[] data = new byte[0];
			try {
				assert mail != null;
				data = mail.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// With Base64.DEFAULT the encoded text ends in a newline, and it is concatenated into
			// the address as is.
			final String mail_post = Base64.encodeToString(data, Base64.DEFAULT);

			// buy

			final String requestUrl = "http://pay.example/android/request.php?id=51&mail=" + mail_post
					+ "&mobil=" + mobil + "&serial=" + serial;
			// Final because the WebViewClient below rewrites this view as pages finish loading.
			final TextView txtUrl = (TextView) findViewById(R.id.txtUrl);
			txtUrl.setText(requestUrl);

			Button btnBack = (Button)findViewById(R.id.btnBack);
			// This button does not return to a previous screen; it hands the request address to
			// whatever app handles ACTION_VIEW.
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String url = requestUrl;
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			});

			Button btnEnterActivationCode = (Button)findViewById(R.id.btnEnterActivationCode);
			btnEnterActivationCode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A new dialog is built on each click, and its buttons are looked up in the
					// dialog's own layout, so btnBack here is the dialog's button, not the
					// activity's.
					final MyDialogPay dialogThree = new MyDialogPay(ZarinpalActivity.this);
					dialogThree.setConfig(R.layout.dialog_zarinpal_three, true, true);
					final Dialog dialogInstanceThree = dialogThree.getInstance();
					Button btnBackThree = (Button) dialogInstanceThree.findViewById(R.id.btnBack);
					btnBackThree.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialogThree.closeDialog();
						}
					});
					Button help_step_end = (Button) dialogInstanceThree.findViewById(R.id.help_step_end);
					help_step_end.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://pay.example/ask.php")));
						}
					});
					Button btnActivation = (Button)dialogInstanceThree.findViewById(R.id.btnActivation);
					btnActivation.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The network is checked before the field is read; trim makes a code
							// of only spaces count as empty.
							if (!NetworkUtil.isNetworkConnected(getBaseContext())) {
								Toast.makeText(getBaseContext(), "لطفابه اینترنت متصل شوید.", Toast.LENGTH_SHORT).show();
							} else {
								EditText txtActivationCode = (EditText)dialogInstanceThree.findViewById(R.id.txtActivationCode);
								if (txtActivationCode.getText().toString().trim().equals("")) {
									Toast.makeText(getBaseContext(), "کدفعالسازی راواردکنید", Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
					dialogThree.showDialog();
				}
			});

			WebView webView = (WebView) findViewById(R.id.myWebView);
			// JavaScript lets the loaded pages' scripts run, and wide viewport with overview mode
			// fits the page width to the screen.
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webView.setWebViewClient(new WebViewClient() {
				// One progress dialog per load: the null check keeps repeated onPageStarted calls,
				// such as redirects, from stacking dialogs, and onPageFinished clears it for the
				// next load.
				MyProgressDialog myProgressDialog = null;
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Loading the link in this same WebView and returning true keeps navigation
					// inside the activity.
					view.loadUrl(url);
					return true;
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon){
					super.onPageStarted(view,url,favicon);
					if (myProgressDialog == null){
						myProgressDialog = new MyProgressDialog(ZarinpalActivity.this);
						myProgressDialog.showProgress("در حال اتصال", "در حال اتصال");
					}
				}
				@Override
				public void onPageFinished(WebView view, String url){
					super.onPageFinished(view,url);
					if (myProgressDialog != null){
						myProgressDialog.closeProgress();
						myProgressDialog = null;
					}
					// The text view follows each finished address; once one containing verify.php
					// in any case finishes, the view is hidden and nothing here shows it again.
					txtUrl.setText(url);
					if (url.toLowerCase().contains("verify.php")) {
						txtUrl.setVisibility(View.GONE);
					}
				}
			});
			// Starts the first load, which drives the callbacks above.
			webView.loadUrl(requestUrl);
		} else {
			// Reached when the intent carries no extras at all.
			Toast.makeText(ZarinpalActivity.this, "bundle not set", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

}
