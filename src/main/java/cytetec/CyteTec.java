/*
 * Requires an email before going to ZarinpalActivity, which receives the email, the mobile number
 * and the device's ANDROID_ID as the extras mail, mobil and serial.
 */
package cytetec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ir.daldara.tanzimkh.R;

/**
 * The upgrade screen: takes the user's email and mobile number and opens the payment page with
 * them and this device's id.
 */
public class CyteTec extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay1);

        final EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
        final EditText editTextmobil = (EditText) findViewById(R.id.editTextmobil);

        findViewById(R.id.btnBuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = txtEmail.getText().toString().trim();
                // Only the email is checked. Blank or whitespace-only input shows a toast and
                // starts nothing, while an empty mobile number is passed on as an empty string.
                if (mail.isEmpty()) {
                    Toast.makeText(CyteTec.this, R.string.please_enter_email, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CyteTec.this, ZarinpalActivity.class);
                intent.putExtra("mail", mail);
                intent.putExtra("mobil", editTextmobil.getText().toString().trim());
                // Read at click time. UpgradeTest sets it to device-1 and expects that exact value
                // in the serial extra.
                intent.putExtra("serial", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                startActivity(intent);
            }
        });
    }
}
