/*
 * Serves as the launch screen: shows a splash image, initialises ads and database setup, then
 * races an interstitial ad load against a 5-second timer. Whichever finishes first calls inicia,
 * which inflates the main layout and wires the buttons to the book, verse and favourites screens.
 * The interstitialCanceled flag is shared by the timer, the ad callbacks and onPause/onResume, and
 * it decides whether a late ad load may still call inicia. The class also holds, as public
 * statics, the databases, cursors, preferences and helper objects that other screens use directly,
 * such as the favourites adapter.
 */
package br.com.belvenor.newworldtranslation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class ScrollingActivity extends AppCompatActivity {

    Context context = this;
    static SharedPreferences.Editor editor;
    Cursor cursor;
    public static SharedPreferences prfs;
    public static String Rede;
    /**
     * These are application-wide handles that the list adapters read directly. They must be open
     * before any row is bound.
     */
    public static SQLiteDatabase databaseFavoritos, databaseMarcacoes, databasePrincipal, databaseLinks;
    /**
     * These are shared slots. The adapter overwrites and closes them on every bind, so no caller
     * can keep one open across binds.
     */
    public static Cursor cursorFavoritos, cursorMarcacoes, cursorLinks, cursorPalavras;
    public static InterstitialAd SplashInterstitialAd;

    public static utilitarios utils = new utilitarios();
    static adFunctions ad = new adFunctions();
    public static dbFunctions dbs = new dbFunctions();

    /**
     * Once true, a later ad load no longer calls inicia, and onResume becomes responsible for
     * building the layout.
     */
    boolean interstitialCanceled = false;
    Timer waitTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash image stays as the whole content view until inicia replaces it.
        ImageView i = new ImageView(this);
        i.setImageResource(R.drawable.carrega);
        setContentView(i);

        utils.getStatus(context);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");


        final float volume = 0;
        // A volume of 0 mutes ad audio.
        MobileAds.setAppVolume(volume);

        dbs.TratamentoInicial(context);
        ScrollingActivity.this.requestIntersticial();

        waitTimer = new Timer();
        // After 5000 ms the timer marks the race as lost by the ad, then posts inicia to the UI
        // thread, because TimerTask runs on a background thread and views may only change on the
        // UI thread.
        waitTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                interstitialCanceled = true;
                ScrollingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inicia();
                        waitTimer.cancel();
                    }
                });
            }
        }, 5000 );
    }

    public void testVersion(){
        // Runs only when utils.pacote is longer than 5 characters. The dialog appears when
        // utils.resposta does not contain utils.packAtual; its "don't show" checkbox is hidden,
        // and the OK button opens the store page for utils.pacote.
        if (utils.pacote.length() > 5) {
            if (!utils.resposta.contains(utils.packAtual)) {

                utils.showGenericDialog(context,"Attention","This APP is no longer available in the app store, download now the new version","Cancel", "Download NOW");

                utils.chkNoShowGenerica.setVisibility(View.GONE);

                utils.btnCancelaGererico.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        utils.dialog.dismiss();
                    }
                });

                utils.btnOKGenerico.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + utils.pacote)));
                    }
                });
            }
        }
    }

    public void inicia(){
        // May run more than once, from the timer, an ad load or onResume. Each run re-inflates the
        // layout and rebinds every button and preference handle, so it must stay idempotent.
        setContentView(R.layout.activity_scrolling);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        testVersion();

        prfs = getSharedPreferences("AUTHENTICATION_FILE_NAME", MODE_PRIVATE);
        editor = prfs.edit();

        AdView adViewMax = (AdView)findViewById(R.id.adViewMax);
        AdView adViewMed = (AdView)findViewById(R.id.adViewMed);
        AdView adView = (AdView)findViewById(R.id.adView);
        LinearLayout layout = (LinearLayout)findViewById(R.id.layAd);

        // Banner selection among the three AdViews is delegated to adFunctions.
        ad.bannerCPMDinamico(context,layout,adViewMax,adViewMed,adView);

        Button btnPolitica = (Button) findViewById(R.id.btnPolitica);
        btnPolitica.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, HtmlActivityPolitica.class);
                context.startActivity(intent);

            }
        });


        Button btnVelho = (Button) findViewById(R.id.btnVelho);
        btnVelho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // criterio is SQL condition text passed to the book list. The New Testament button
                // differs only in its value, and the all-books button passes an empty one.
                Intent intent = new Intent(context, actvtListLivos.class);
                intent.putExtra("criterio", "TESTAMENTO='Old Testament'");
                context.startActivity(intent);
                // The interstitial is shown after the next screen has been started, and any
                // exception from the ad is ignored so navigation still goes ahead.
                try{
                    if (SplashInterstitialAd.isLoaded()){
                        SplashInterstitialAd.show();
                    }
                }catch (Exception ex){}
            }
        });

        Button btnNovo = (Button) findViewById(R.id.btnNovo);
        btnNovo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, actvtListLivos.class);
                intent.putExtra("criterio", "TESTAMENTO='New Testament'");
                context.startActivity(intent);
                try{
                    if (SplashInterstitialAd.isLoaded()){
                        SplashInterstitialAd.show();
                    }
                }catch (Exception ex){}
            }
        });

        Button btnAll = (Button) findViewById(R.id.btnAll);
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty where and and extras mean the verse list gets no chapter or id filter,
                // unlike the chapter grid and the linked-verses button.
                Intent intent = new Intent(context, ListaVersiculos.class);
                intent.putExtra("where", "");
                intent.putExtra("and", "");
                context.startActivity(intent);
                try{
                    if (SplashInterstitialAd.isLoaded()){
                        SplashInterstitialAd.show();
                    }
                }catch (Exception ex){}
            }
        });

        Button btnFavoritos = (Button) findViewById(R.id.btnFavoritos);
        btnFavoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ListaVersiculosFavoritos.class);
                intent.putExtra("where", "");
                intent.putExtra("and", "");
                context.startActivity(intent);
                try{
                    if (SplashInterstitialAd.isLoaded()){
                        SplashInterstitialAd.show();
                    }
                }catch (Exception ex){}
            }
        });

        Button btnTodosTestamento = (Button) findViewById(R.id.btnTodosTestamento);
        btnTodosTestamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, actvtListLivos.class);
                intent.putExtra("criterio", "");
                context.startActivity(intent);
                try{
                    if (SplashInterstitialAd.isLoaded()){
                        SplashInterstitialAd.show();
                    }
                }catch (Exception ex){}
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // Although the item id is action_settings, the item shares this app's store page,
            // built from the package name.
            String shareBody_one = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            Intent Sharingintent = new Intent();

            Sharingintent.setAction(Intent.ACTION_SEND);
            Sharingintent.putExtra(Intent.EXTRA_TEXT,shareBody_one);
            Sharingintent.setType("text/plain");
            startActivity(Intent.createChooser(Sharingintent, "Compartilhar com..."));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loads an interstitial through three ad units in turn: intersticial_max first, then
     * intersticial_med if that fails, then intersticial. Each fallback replaces the static
     * SplashInterstitialAd, so the button handlers always see the latest instance. Closing any
     * shown ad starts a fresh request from the first unit.
     */
    public void requestIntersticial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        SplashInterstitialAd = new InterstitialAd(context);
        SplashInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersticial_max));

        SplashInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {

                AdRequest adRequestMed = new AdRequest.Builder()
                        .build();

                SplashInterstitialAd = new InterstitialAd(context);
                SplashInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersticial_med));

                SplashInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        AdRequest adRequestDef = new AdRequest.Builder()
                                .build();

                        SplashInterstitialAd = new InterstitialAd(context);
                        SplashInterstitialAd.setAdUnitId(context.getResources().getString(R.string.intersticial));

                        SplashInterstitialAd.setAdListener(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(int errorCode) {}

                            @Override
                            public void onAdClosed() {
                                ScrollingActivity.this.requestIntersticial();
                            }

                            @Override
                            public void onAdLoaded() {

                                // For example, a load at 2 s runs inicia and cancels the timer. A
                                // load at 6 s finds the flag already set by the timer and does
                                // nothing.
                                if (!interstitialCanceled) {
                                    ScrollingActivity.this.inicia();
                                    waitTimer.cancel();
                                }
                            }
                        });

                        SplashInterstitialAd.loadAd(adRequestDef);
                    }

                    @Override
                    public void onAdClosed() {
                        ScrollingActivity.this.requestIntersticial();
                    }

                    @Override
                    public void onAdLoaded() {

                        if (!interstitialCanceled) {
                            ScrollingActivity.this.inicia();
                            waitTimer.cancel();
                        }
                    }
                });

                SplashInterstitialAd.loadAd(adRequestMed);
            }


            @Override
            public void onAdClosed() {
                ScrollingActivity.this.requestIntersticial();
            }

            @Override
            public void onAdLoaded() {

                if (!interstitialCanceled) {
                    ScrollingActivity.this.inicia();
                    waitTimer.cancel();
                }
            }
        });

        SplashInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The exit screen is started after super.onBackPressed has already finished this activity.
        Intent intent = new Intent(context, saiActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onPause(){
        // Cancelling here means the timer's inicia never runs after a pause, so the flag hands
        // layout building to onResume.
        waitTimer.cancel();
        interstitialCanceled = true;
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Also runs on the first onResume after onCreate, but the flag is still false then. After
        // returning from another screen with no loaded ad, the layout is rebuilt, and a splash
        // left by a pause is replaced even when an ad loaded meanwhile.
        if ((!SplashInterstitialAd.isLoaded() || findViewById(R.id.toolbar) == null) && interstitialCanceled) inicia();
    }
}
