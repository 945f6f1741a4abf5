/*
 * Robolectric tests of app start and the main screen. The splash gives way to the main screen with
 * the bundled databases open as statics on ScrollingActivity. A splash paused while its ad loads
 * still moves on when resumed. Also covered are the share menu, the privacy policy screen, back
 * leading to saiActivity and its cancel returning to main, and the rule that bundled databases are
 * copied only when missing.
 */
package br.com.belvenor.newworldtranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * count(*) always yields one row, so value never hands null to parseInt here.
     */
    private static int count(SQLiteDatabase db, String table) {
        return Integer.parseInt(MainScreen.value(db, "select count(*) from " + table));
    }

    @Test
    public void splashGivesWayToMainScreenWithDatabasesOpen() throws Exception {
        ScrollingActivity activity = MainScreen.start();

        // Every main-screen button needs non-empty text. The counts match the bundled data: 4
        // books, 16 rows each in versiculos, tbl_marcacoes and tbl_links, and no favourites.
        int[] buttons = {R.id.btnVelho, R.id.btnNovo, R.id.btnTodosTestamento, R.id.btnAll,
                R.id.btnFavoritos, R.id.btnPolitica};
        for (int id : buttons) {
            assertTrue(((Button) activity.findViewById(id)).getText().length() > 0);
        }
        assertEquals(4, count(ScrollingActivity.databasePrincipal, "livros"));
        assertEquals(16, count(ScrollingActivity.databasePrincipal, "versiculos"));
        assertEquals(0, count(ScrollingActivity.databaseFavoritos, "versiculos"));
        assertEquals(16, count(ScrollingActivity.databaseMarcacoes, "tbl_marcacoes"));
        assertEquals(16, count(ScrollingActivity.databaseLinks, "tbl_links"));
    }

    @Test
    public void splashPausedWhileAnAdLoadsGivesWayToMainScreenOnResume() throws Exception {
        // setup followed by pause leaves the splash paused. The static SplashInterstitialAd is
        // then replaced with one whose isLoaded is true, so resuming must lead to the main screen.
        ActivityController<ScrollingActivity> launch = Robolectric.buildActivity(ScrollingActivity.class).setup().pause();
        ScrollingActivity.SplashInterstitialAd = new InterstitialAd(launch.get()) {
            @Override
            public boolean isLoaded() {
                return true;
            }
        };

        launch.resume();

        assertTrue(launch.get().findViewById(R.id.btnVelho) != null);
    }

    @Test
    public void shareMenuSendsStoreLink() throws Exception {
        ScrollingActivity activity = MainScreen.start();

        // The action_settings item shares the app's store page through a chooser that wraps a send
        // intent.
        shadowOf(activity).clickMenuItem(R.id.action_settings);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=br.com.belvenor.newworldtranslation",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensAndBackFinishes() throws Exception {
        ScrollingActivity activity = MainScreen.start();

        Intent intent = MainScreen.click(activity, R.id.btnPolitica);
        assertEquals(HtmlActivityPolitica.class.getName(), intent.getComponent().getClassName());

        HtmlActivityPolitica politica = Robolectric.buildActivity(HtmlActivityPolitica.class, intent).setup().get();
        politica.findViewById(R.id.btnBack).performClick();
        assertTrue(politica.isFinishing());
    }

    @Test
    public void backOpensExitScreenWhoseCancelReturnsToMain() throws Exception {
        ScrollingActivity activity = MainScreen.start();

        // Back finishes the main screen and starts saiActivity. Its btnCancela finishes that
        // screen and starts ScrollingActivity again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(saiActivity.class.getName(), intent.getComponent().getClassName());

        saiActivity sai = Robolectric.buildActivity(saiActivity.class, intent).setup().get();
        Intent back = MainScreen.click(sai, R.id.btnCancela);
        assertTrue(sai.isFinishing());
        assertEquals(ScrollingActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void bundledDatabaseIsCopiedOnlyOnFirstStart() throws Exception {
        // create alone runs onCreate, which is enough to open the databases. The row inserted
        // after the first start must survive the second, so an existing file is not overwritten by
        // the bundled copy.
        Robolectric.buildActivity(ScrollingActivity.class).create();
        ScrollingActivity.databaseFavoritos.execSQL("insert into versiculos (_id, TESTO) values (99, 'kept')");

        Robolectric.buildActivity(ScrollingActivity.class).create();

        assertEquals(1, count(ScrollingActivity.databaseFavoritos, "versiculos"));
    }
}
