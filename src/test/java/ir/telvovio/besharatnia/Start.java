package ir.telvovio.besharatnia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.daldara.tanzimkh.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, against the stand-in content server: G from the manifest, the
 * launcher activity, each service that the app starts, then the launcher again as a user
 * reopening the app. Prints what the home screen shows. README: "Start the app".
 */
public class Start extends AppTest {

    private static final int[][] ROWS = {{R.id.txt_news, R.id.news_RecyclerView},
            {R.id.txt_karbordi, R.id.karbordi_RecyclerView}, {R.id.txt_mazhabi, R.id.mazhabi_RecyclerView},
            {R.id.txt_bozorgan, R.id.bozorgan_RecyclerView}, {R.id.txt_pezeshki, R.id.pezeshki_RecyclerView},
            {R.id.txt_sabkzendegi, R.id.sabkzendegi_RecyclerView}, {R.id.txt_sargarmi, R.id.sargarmi_RecyclerView},
            {R.id.txt_quran, R.id.quran_RecyclerView}, {R.id.txt_game, R.id.game_RecyclerView},
            {R.id.txt_other, R.id.other_RecyclerView}};

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity((Class<? extends Activity>) activity, intent).setup().get();
    }

    /** Runs each service that the app asks for, until none is asked for during two seconds. */
    @SuppressWarnings("unchecked")
    private static void runStartedServices(Application app) throws Exception {
        int startId = 0;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 2000) {
            waitFor(() -> true);
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent == null) {
                Thread.sleep(50);
                continue;
            }
            Class<?> service = Class.forName(intent.getComponent().getClassName());
            System.out.println("service: " + service.getName());
            Robolectric.buildService((Class<? extends Service>) service, intent).create().startCommand(0, ++startId);
            quietSince = System.currentTimeMillis();
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launcher);
        runStartedServices(app);

        Activity home = launch(launcher);
        for (int[] row : ROWS) {
            RecyclerView list = home.findViewById(row[1]);
            waitFor(() -> list.getVisibility() == View.VISIBLE);
        }
        System.out.println("== " + ((TextView) home.findViewById(R.id.txtTitle)).getText());
        for (int[] row : ROWS) {
            RecyclerView list = home.findViewById(row[1]);
            RecyclerView.Adapter adapter = list.getAdapter();
            System.out.println(((TextView) home.findViewById(row[0])).getText() + " (" + adapter.getItemCount() + ")");
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                boolean image = ((ImageView) holder.itemView.findViewById(R.id.imgIcon)).getDrawable() != null;
                System.out.println("  - " + ((TextView) holder.itemView.findViewById(R.id.txtDescription)).getText()
                        + (image ? " [image]" : ""));
            }
        }
    }
}
