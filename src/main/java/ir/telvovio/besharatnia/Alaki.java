/*
 * Shows a single button that opens MainActivity; this screen is not finished, so pressing back
 * from MainActivity returns here.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ir.daldara.tanzimkh.R;

public class Alaki extends Activity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alaki);



        Button btnLinkDownload = (Button) findViewById(R.id.btnLinkDownload);


        btnLinkDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent names MainActivity directly and carries no extras.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);

                startActivity(i);

            }
        });
    }
}
