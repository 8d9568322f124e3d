/*
 * Shows an about screen whose buttons leave this screen. A back button finishes it, and one button
 * opens a plain-text share chooser. Two buttons open store pages through a custom URI scheme, one
 * for this package and one for a developer collection.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

public class AboutMa extends Activity {
    private WebView TxtTicker;
    TextView TxtMarquee;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aboutma);
        View about_other = findViewById(R.id.about_other);
        View rotate = findViewById(R.id.rotate);
        View other_app = findViewById(R.id.other_app);
        View instagram = findViewById(R.id.instagram);
        View telegram=findViewById(R.id.telegram);

        ImageButton backPage = (ImageButton) findViewById(R.id.backPage);
        backPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutMa.this.finish();
            }
        });
        about_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain offers the message to any app that accepts plain
                // text. The body comes from the call string resource, and the subject and chooser
                // title are fixed literals.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, " همین الان بدو نصب کن  ");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.call));
                startActivity(Intent.createChooser(sharingIntent, "معرفی به دوستان از طریق"));

            }
        });
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built from getPackageName, so it follows the installed package id;
                // startActivity throws ActivityNotFoundException when no installed app handles
                // this scheme.
                startActivity(new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://details?id="+getPackageName())));

            }
        });
        
        other_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed collection link through the same custom scheme, with the same
                // exception if nothing handles it.
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("bazaar://collection?slug=by_author&aid=example_dev")));


            }
        });

    }
}
