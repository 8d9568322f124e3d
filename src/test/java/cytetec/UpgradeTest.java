/*
 * Drives the upgrade flow through Robolectric. The first test checks that CyteTec blocks an empty
 * email with a toast, then starts ZarinpalActivity with mail, mobil and serial. The second checks
 * that ZarinpalActivity started without extras shows a toast and finishes. The third checks the
 * payment page: the request URL shown in txtUrl and opened by btnBack, the loading dialog around
 * page loads, and the activation dialog with its empty-code, offline, help and back paths. Each
 * started activity is taken from the application's queue with nextActivity.
 */
package cytetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;
import ir.telvovio.besharatnia.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpgradeTest extends AppTest {

    @Test
    public void upgradeScreenOpensThePaymentPage() {
        CyteTec activity = Robolectric.setupActivity(CyteTec.class);
        // Set before any click, because CyteTec reads ANDROID_ID only when the button is pressed.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        activity.findViewById(R.id.btnBuy).performClick();
        assertEquals(activity.getString(R.string.please_enter_email), ShadowToast.getTextOfLatestToast());
        // The empty-email click must leave the started-activity queue empty.
        assertNull(nextActivity());

        ((EditText) activity.findViewById(R.id.txtEmail)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.editTextmobil)).setText("09120000000");
        activity.findViewById(R.id.btnBuy).performClick();
        Intent pay = nextActivity();
        assertEquals(ZarinpalActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("user@example.com", pay.getStringExtra("mail"));
        assertEquals("09120000000", pay.getStringExtra("mobil"));
        assertEquals("device-1", pay.getStringExtra("serial"));
    }

    @Test
    public void paymentPageWithoutExtrasCloses() {
        ZarinpalActivity activity = Robolectric.setupActivity(ZarinpalActivity.class);
        // With no mail, mobil or serial extras, the page shows this toast and finishes.
        assertEquals("bundle not set", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paymentPageAndActivationDialog() {
        Intent intent = new Intent().putExtra("mail", "a@b.c").putExtra("mobil", "0912").putExtra("serial", "s1");
        ZarinpalActivity activity = Robolectric.buildActivity(ZarinpalActivity.class, intent).setup().get();
        // Expected address: id 51, the mail in an encoded form followed by a newline, then mobil
        // and serial as given.
        String url = "http://pay.example/android/request.php?id=51&mail=YUBiLmM=\n&mobil=0912&serial=s1";
        assertEquals(url, ((TextView) activity.findViewById(R.id.txtUrl)).getText().toString());
        activity.findViewById(R.id.btnBack).performClick();
        // btnBack hands the same address to an external viewer as the intent's data.
        assertEquals(url, nextActivity().getDataString());
        WebView web = activity.findViewById(R.id.myWebView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The callbacks are called directly. Starting a page must show a dialog, and finishing one
        // must hide it and remove txtUrl.
        client.onPageStarted(web, url, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(web, "http://pay.example/verify.php");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.txtUrl).getVisibility());

        activity.findViewById(R.id.btnEnterActivationCode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnActivation).performClick();
        // The activation dialog has just opened, so this click runs with no code entered and must
        // show the first message.
        assertEquals("کدفعالسازی راواردکنید", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same click must show the second message instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.btnActivation).performClick();
        assertEquals("لطفابه اینترنت متصل شوید.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.help_step_end).performClick();
        // help_step_end opens its help page outside the app.
        assertEquals("http://pay.example/ask.php", nextActivity().getDataString());
        dialog.findViewById(R.id.btnBack).performClick();
        // btnBack inside the dialog closes only the dialog.
        assertFalse(dialog.isShowing());
    }
}
