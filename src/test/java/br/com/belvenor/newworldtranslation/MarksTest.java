/*
 * Robolectric tests of what a verse row and the verse screen do: read marks, favourites,
 * linked-verse labels, sharing, verse navigation and notes. Each test starts the app through
 * MainScreen.start and opens later screens with intents captured from clicks. Rows are bound
 * straight from the list adapter. State is read back with SQL on the static databases of
 * ScrollingActivity, so each check covers what was stored, not only what a view shows. The
 * favourites table is expected to start empty in each test, since the expected _id lists hold only
 * the rows added there.
 */
package br.com.belvenor.newworldtranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MarksTest {

    /**
     * Gives the LIDO value of the tbl_marcacoes row with that _id, as text: "1" or "0" in these
     * tests. It is null when no row has the _id.
     */
    private static String lido(int id) {
        return MainScreen.value(ScrollingActivity.databaseMarcacoes, "select LIDO from tbl_marcacoes where _id=" + id);
    }

    private static String favourites() {
        // group_concat joins every _id in versiculos with commas, e.g. "1,5" after rows 0 and 4
        // are favourited. With no rows, the aggregate is null, which is what assertNull checks.
        return MainScreen.value(ScrollingActivity.databaseFavoritos, "select group_concat(_id) from versiculos");
    }

    /**
     * setup drives the screen through create, start and resume, so its views exist before the test
     * touches them.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.lvMessages);
    }

    /**
     * Each call binds a new view with no convertView. A fresh bind therefore shows state read
     * anew, while a view kept from an earlier call only changes through its own clicks.
     */
    private static View row(Activity screen, int position) {
        return list(screen).getAdapter().getView(position, null, list(screen));
    }

    private static String label(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started no activity, as for the read and favourite buttons.
     */
    private static Intent click(Activity screen, View view, int id) {
        view.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void verseRowMarksReadAndUnread() throws Exception {
        // Position 1 of the full list is the verse whose marks row has _id 2, as the lido(2)
        // checks show.
        ListaVersiculos all = open(ListaVersiculos.class, MainScreen.click(MainScreen.start(), R.id.btnAll));
        View row = row(all, 1);

        click(all, row, R.id.btnMarcarLido);
        assertEquals("1", lido(2));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnLido).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btnMarcarLido).getVisibility());
        // A second, fresh bind of the same position also shows btnLido. So the mark comes from
        // storage, not just from toggling the clicked view.
        assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.btnLido).getVisibility());

        // btnLido undoes the mark: LIDO returns to "0" and btnMarcarLido is shown again.
        click(all, row, R.id.btnLido);
        assertEquals("0", lido(2));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnMarcarLido).getVisibility());
    }

    @Test
    public void favouriteIsAddedListedSearchedAndRemoved() throws Exception {
        ScrollingActivity main = MainScreen.start();
        ListaVersiculos all = open(ListaVersiculos.class, MainScreen.click(main, R.id.btnAll));
        // Favouriting rows 0 and 4 leaves _id 1 and 5 in versiculos. Only row 4's view is kept, to
        // check that its label flipped to the remove text.
        click(all, row(all, 0), R.id.btnFavoritos);
        View row = row(all, 4);
        click(all, row, R.id.btnFavoritos);
        assertEquals("Remove Favorites", label(row, R.id.btnFavoritos));
        assertEquals("1,5", favourites());

        ListaVersiculosFavoritos saved = open(ListaVersiculosFavoritos.class, MainScreen.click(main, R.id.btnFavoritos));
        // Both favourites are Genesis verses. Searching "stars" keeps the one whose text contains
        // it, and btnClear brings back both rows.
        assertEquals(Arrays.asList("Genesis", "Genesis"), MainScreen.shown(list(saved), R.id.txtLivro));
        ((EditText) saved.findViewById(R.id.inputSearch)).setText("stars");
        assertEquals(Collections.singletonList("The children counted the stars before they slept."),
                MainScreen.shown(list(saved), R.id.txtTexto));
        saved.findViewById(R.id.btnClear).performClick();
        assertEquals(2, list(saved).getAdapter().getCount());

        // Row 1 of the favourites list is _id 5. Removing it there flips the label back and leaves
        // only "1" in the table.
        View savedRow = row(saved, 1);
        assertEquals("Remove Favorites", label(savedRow, R.id.btnFavoritos));
        click(saved, savedRow, R.id.btnFavoritos);
        assertEquals("Add Favorites", label(savedRow, R.id.btnFavoritos));
        assertEquals("1", favourites());
    }

    @Test
    public void linkedVersesLabelOpensTheLinkedVersesAndShareSendsTheVerseLink() throws Exception {
        ScrollingActivity main = MainScreen.start();
        ListaVersiculos all = open(ListaVersiculos.class, MainScreen.click(main, R.id.btnAll));
        // The label counts the verse's links: the singular form for one link (row 3) and the
        // plural for two (row 0).
        assertEquals("(1) linked verse", label(row(all, 3), R.id.btnRelacionados));
        View first = row(all, 0);
        assertEquals("(2) linked verses", label(first, R.id.btnRelacionados));

        // btnRelacionados starts another ListaVersiculos that lists only the two linked verses, in
        // this order.
        ListaVersiculos linked = open(ListaVersiculos.class, click(all, first, R.id.btnRelacionados));
        assertEquals(Arrays.asList("A lamp was set on the table so the room had light.",
                "The listeners walked home by the light of the moon."),
                MainScreen.shown(list(linked), R.id.txtTexto));

        // Share starts a chooser wrapping a send intent. Its text ends with the page name expected
        // for row 4's verse.
        Intent chooser = click(all, row(all, 4), R.id.btnShare);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/liv1cap2ver2.html"));

        // The favourites list counts links the same way as the full list.
        click(all, first, R.id.btnFavoritos);
        ListaVersiculosFavoritos saved = open(ListaVersiculosFavoritos.class, MainScreen.click(main, R.id.btnFavoritos));
        assertEquals("(2) linked verses", label(row(saved, 0), R.id.btnRelacionados));
    }

    @Test
    public void rowBindLeavesNoCursorOpen() throws Exception {
        ListaVersiculos all = open(ListaVersiculos.class, MainScreen.click(MainScreen.start(), R.id.btnAll));
        // After a single row bind, the marks, favourites and links cursors held as statics on
        // ScrollingActivity are expected closed.
        row(all, 0);

        assertEquals(true, ScrollingActivity.cursorMarcacoes.isClosed());
        assertEquals(true, ScrollingActivity.cursorFavoritos.isClosed());
        assertEquals(true, ScrollingActivity.cursorLinks.isClosed());
    }

    @Test
    public void recycledRowDropsTheLinksOfTheVerseShownBefore() throws Exception {
        ScrollingActivity main = MainScreen.start();
        ListaVersiculos all = open(ListaVersiculos.class, MainScreen.click(main, R.id.btnAll));
        // Two favourites give the favourites list two rows, so it can recycle one into the other
        // just as the full list does.
        click(all, row(all, 0), R.id.btnFavoritos);
        click(all, row(all, 1), R.id.btnFavoritos);
        ListaVersiculosFavoritos saved = open(ListaVersiculosFavoritos.class, MainScreen.click(main, R.id.btnFavoritos));

        for (Activity screen : new Activity[]{all, saved}) {
            // Row 0's view is passed as convertView for position 1, which has no links. The label
            // must reset to the no-links text, and its colours must match btnNotas rather than
            // keep what row 0 showed.
            View recycled = list(screen).getAdapter().getView(1, row(screen, 0), list(screen));
            assertEquals("No linked verses", label(recycled, R.id.btnRelacionados));
            assertEquals(((TextView) recycled.findViewById(R.id.btnNotas)).getTextColors(),
                    ((TextView) recycled.findViewById(R.id.btnRelacionados)).getTextColors());
        }
    }

    @Test
    public void verseScreenNavigatesSavesNotesAndTogglesFavourite() throws Exception {
        ListaVersiculos all = open(ListaVersiculos.class, MainScreen.click(MainScreen.start(), R.id.btnAll));
        // The intent from btnNotas is kept so the same verse can be reopened later on a fresh
        // screen.
        Intent notes = click(all, row(all, 0), R.id.btnNotas);
        HtmlActivity verse = open(HtmlActivity.class, notes);
        assertEquals("Genesis", label(verse.getWindow().getDecorView(), R.id.textLivro));
        // "1 of 3" is the verse's place among the three verses of its chapter.
        assertEquals("1 of 3", label(verse.getWindow().getDecorView(), R.id.textVersiculo));

        // Previous on the first verse and next on the last only show a toast. Two nexts from verse
        // 1 reach verse 3, and one previous returns to verse 2.
        verse.findViewById(R.id.btnAnterior).performClick();
        assertEquals("Already in the first verse", ShadowToast.getTextOfLatestToast());
        verse.findViewById(R.id.btnProxima).performClick();
        verse.findViewById(R.id.btnProxima).performClick();
        assertEquals("The people gathered at the well to share the news.", label(verse.getWindow().getDecorView(), R.id.textNome));
        verse.findViewById(R.id.btnProxima).performClick();
        assertEquals("Already in the last verse", ShadowToast.getTextOfLatestToast());
        verse.findViewById(R.id.btnAnterior).performClick();
        assertEquals("A river ran between the hills and fed the fields.", label(verse.getWindow().getDecorView(), R.id.textNome));

        verse = open(HtmlActivity.class, notes);
        verse.findViewById(R.id.btnEditaNota).performClick();
        ((EditText) verse.findViewById(R.id.txtNotas)).setText("Read this at dawn");
        verse.findViewById(R.id.btnOK).performClick();
        // A third screen on the same intent shows the note, so btnOK stored it rather than only
        // changing the field.
        assertEquals("Read this at dawn", label(open(HtmlActivity.class, notes).getWindow().getDecorView(), R.id.txtNotas));

        // The verse screen's favourite button writes to the same versiculos table the lists read.
        // Removing the only row makes favourites() null.
        Button favourite = verse.findViewById(R.id.btnFavoritos);
        favourite.performClick();
        assertEquals("Remove Favorites", favourite.getText().toString());
        assertEquals("1", favourites());
        favourite.performClick();
        assertEquals("Add Favorites", favourite.getText().toString());
        assertNull(favourites());
    }

    @Test
    public void favouriteSavedElsewhereReportsTheSqlErrorOnAStaleRow() throws Exception {
        ListaVersiculos all = open(ListaVersiculos.class, MainScreen.click(MainScreen.start(), R.id.btnAll));
        // The row is bound before the verse screen favourites the verse, so the row's button still
        // offers to add it.
        View row = row(all, 0);
        open(HtmlActivity.class, click(all, row, R.id.btnNotas)).findViewById(R.id.btnFavoritos).performClick();

        // The stale row adds the verse a second time. The table still holds one row, and an alert
        // shows the database error text.
        click(all, row, R.id.btnFavoritos);

        assertEquals("1", favourites());
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals(true, message.startsWith("Error registering data in database: "));
    }

    @Test
    public void readMarkFromFavouritesWithNoVerseListOpenedBefore() throws Exception {
        ScrollingActivity main = MainScreen.start();
        ListaVersiculos.cursor = null; // as in a new process: no verse list has been opened
        // The favourite is inserted directly, so the favourites list is reached without any verse
        // list having been opened.
        ScrollingActivity.databaseFavoritos.execSQL("INSERT INTO versiculos VALUES (3, 1, 1, 3, 'The people gathered at the well to share the news.', 'Genesis')");

        ListaVersiculosFavoritos saved = open(ListaVersiculosFavoritos.class, MainScreen.click(main, R.id.btnFavoritos));
        View row = row(saved, 0);
        click(saved, row, R.id.btnMarcarLido);
        // With no verse-list cursor, marking read from the favourites row and unmarking from the
        // verse screen must both work without an alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", lido(3));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btnLido).getVisibility());

        HtmlActivity verse = open(HtmlActivity.class, click(saved, row, R.id.btnNotas));
        verse.findViewById(R.id.btnLido).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", lido(3));
        assertEquals(View.VISIBLE, verse.findViewById(R.id.btnMarcarLido).getVisibility());
    }
}
