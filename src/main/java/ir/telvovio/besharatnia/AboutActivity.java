/*
 * Shows a grid of drawable icons paired with titles from the titles string array, fades cells in
 * through an animation wrapper, and opens a DialogAbout for a tapped cell. onCreate builds
 * everything in one pass. It loads the titles and lists the drawable ids in display order, then
 * hands both arrays to MainAdapter. It wraps that adapter for the fade effect and wires up the
 * back view and the item taps. The grid position is the only value passed to the dialog, so
 * reordering Imgid or the titles array changes what each position refers to.
 */
package ir.telvovio.besharatnia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

import ir.daldara.tanzimkh.R;

public class AboutActivity extends Activity {

    /**
     * Assigned in onCreate and used there for both the adapter and the tap listener.
     */
    private GridView gridView;

    /**
     * Only delegates to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about);
       
        // Passed to MainAdapter alongside Imgid; the two arrays come from separate sources, and
        // their lengths are not checked against each other here.
        final String[] Titles = this.getResources().getStringArray(R.array.titles);

        gridView = (GridView) findViewById(R.id.gridView1);

        // Drawable ids in the order given to MainAdapter. Adding, removing or moving one entry
        // shifts every later position that a tap passes to DialogAbout.
        int[] Imgid = new int[]{
      
            R.drawable.lanterr,             R.drawable.loghatmoein,         R.drawable.unfolloww,          R.drawable.jetbrowserr,
            R.drawable.romann,              R.drawable.caferomann,          R.drawable.pakhsh_zendee,      R.drawable.telegramm ,
            R.drawable.nodbehh,             R.drawable.salavate_khasee,     R.drawable.doaahdd,            R.drawable.sherakk,
            R.drawable.ziarat_ashooraa,     R.drawable.dlinstaa,            R.drawable.dicfa2enn,          R.drawable.arameshsabzz,
            R.drawable.flaplock,            R.drawable.qurankarimm,         R.drawable.zarbolmasalhayequranii,R.drawable.mafatihh,
            R.drawable.filterscreenn,       R.drawable.payamakquranii,      R.drawable.plucklock,          R.drawable.taghvimm,
            R.drawable.sokhananbozorgann,   R.drawable.keykshirinii,        R.drawable.kamikhandee,        R.drawable.apkmanagerr,
            R.drawable.ghazaheye_daryaeii,  R.drawable.gosh_halgh_binii,    R.drawable.ghazaheyeforiee,    R.drawable.qurann,
            R.drawable.dastyar_nett,        R.drawable.old_phone_dialerr,   R.drawable.oldphone_screenlockk, R.drawable.noor_browserr,
            R.drawable.wallpaperr,          R.drawable.gallery_app_lockk,   R.drawable.rsss,               R.drawable.hamrahe_mann,
            R.drawable.torchh,              R.drawable.widgetclockk,        R.drawable.apphistoree,        R.drawable.filemanagerr,
            R.drawable.elanlockk,           R.drawable.battery,             R.drawable.dastyarcopy,        R.drawable.widgetlockk,
            R.drawable.ramboosterr,         R.drawable.ugaa,                R.drawable.gameahkamm,         R.drawable.ezterabb,
            R.drawable.filmm,               R.drawable.bazigarzann,         R.drawable.bazigarmardd,       R.drawable.mohitzendegimann,
            R.drawable.ravanshenasikodakann,R.drawable.moudshenasii,        R.drawable.saladtorshisoss,    R.drawable.hesadatt,
            R.drawable.dezamann,            R.drawable.smsmahdavii,         R.drawable.ravabet_fardii,     R.drawable.dtalerzhii,
            R.drawable.dulabii,             R.drawable.bimarihayeghodadii,  R.drawable.giyahan_darooeii,   R.drawable.bofuni,
            R.drawable.mavadmoghazii,       R.drawable.anatomii,            R.drawable.quransezabanee,     R.drawable.bimarihayeghodadii,
            R.drawable.charbihaa,           R.drawable.chashmm,             R.drawable.maherajabb,         R.drawable.shabarezoohaa,
            R.drawable.dastgahgovareshh,    R.drawable.etemadbenafss,       R.drawable.diabett,            R.drawable.kasbokarr,
            R.drawable.adatharaftarhaa,     R.drawable.modarastegii,        R.drawable.taabirkhaabb,       R.drawable.bardarii,
            R.drawable.shakhsiatt,          R.drawable.ghessehaa,           R.drawable.safarr,             R.drawable.quranayebeayee,
            R.drawable.zekrshomarr,         R.drawable.maghzasabb,          R.drawable.darshayekotahh,     R.drawable.smsnourozz,
            R.drawable.alakii,              R.drawable.vitaminhaa,          R.drawable.ayatalkorsii,       R.drawable.totiyayedidegann,
            R.drawable.khorakihaa,          R.drawable.saratann,            R.drawable.masrafdaroo,        R.drawable.afsordegii,
            R.drawable.zangpishh,           R.drawable.zangkhorr,           R.drawable.dahandandann,       R.drawable.toheedmafzal,
            R.drawable.majmaalbayann,       R.drawable.metafizikmediteyshenn,R.drawable.razhayejavanii,     R.drawable.khabb,
            R.drawable.hamechizghalbb,      R.drawable.afzayeshghadd,       R.drawable.almizann,           R.drawable.dpezeshkii,
            R.drawable.feyzalalamm,         R.drawable.sabkzendegii,        R.drawable.mafahimquranii,     R.drawable.sargarmi,
            R.drawable.maharathaye_zendegi, R.drawable.soalattafsirr,       R.drawable.khasaess,           R.drawable.aeinhamsardarii,
            R.drawable.rszz,                R.drawable.moshaverekhh,        R.drawable.moharamm,           R.drawable.ravanshenasizz,
            R.drawable.hekayatt,            R.drawable.savabb,              R.drawable.bimarihaa,          R.drawable.haghalyaghinn,
            R.drawable.azelmbedanimm,       R.drawable.daroapp,             R.drawable.tarikhislamm,       R.drawable.merajalsaadee,
            R.drawable.rezhimvataghziee,    R.drawable.elmii,               R.drawable.erfann,             R.drawable.olumquranii,
            R.drawable.khanedarii,          R.drawable.moopostt,            R.drawable.gomomii,            R.drawable.mshoghli,
            R.drawable.ahkam,               R.drawable.gqurani,             R.drawable.maharathaye_zendegi, R.drawable.ezdevajvakhanevade,
            R.drawable.gmazhabi,            R.drawable.bekhanid_bedanid,    R.drawable.metafizik,           R.drawable.mahdaviat,
            R.drawable.eynalhayat,           R.drawable.montahiolamal,        R.drawable.hayatolqolub,
            R.drawable.tanasobandam,         R.drawable.ezdevaj,              R.drawable.heliyatolmotaghin, R.drawable.moad,
            R.drawable.drhamrah,              R.drawable.forough, R.drawable.manav, R.drawable.olama ,R.drawable.tafsir ,R.drawable.adiyeezkarr,R.drawable.akarbordii

        };

        MainAdapter mAdapter = new MainAdapter(AboutActivity.this, Titles,Imgid);
        // The grid reads its items through the alpha wrapper, which delegates to MainAdapter.
        // setAbsListView gives the wrapper the grid it animates before the wrapper is installed as
        // that grid's adapter.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mAdapter);
        animationAdapter.setAbsListView(gridView);
        gridView.setAdapter(animationAdapter);
        
        // Closes the screen the same way the system back button does, returning to whatever
        // activity lies beneath it.
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 AboutActivity.this.finish();

             }
         });

        // Each tap builds a new DialogAbout for the 0-based position and shows it at once; no
        // reference to it is kept after show.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                DialogAbout da=new DialogAbout(AboutActivity.this,position);

                da.show();

            }
        });
        
    }


}
