/*
 * Robolectric tests of the reading path from the main screen. A testament button opens
 * actvtListLivos, a tapped book opens actvtListCapitulos with its chapter grid, and a tapped
 * chapter opens ListaVersiculos. Each screen is built from the intent captured by clicking or
 * tapping on the previous one. The tests check what each screen lists, how its search box filters
 * and clears, and that btnBack finishes the screen.
 */
package br.com.belvenor.newworldtranslation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    /**
     * Builds the book list that the given main-screen button launches.
     */
    private static actvtListLivos books(ScrollingActivity main, int button) {
        return Robolectric.buildActivity(actvtListLivos.class, MainScreen.click(main, button)).setup().get();
    }

    private static List<String> names(actvtListLivos books) {
        return MainScreen.shown(books.getListView(), R.id.textNome);
    }

    private static ListaVersiculos verses(Intent intent) {
        return Robolectric.buildActivity(ListaVersiculos.class, intent).setup().get();
    }

    private static List<String> texts(ListaVersiculos list) {
        return MainScreen.shown((ListView) list.findViewById(R.id.lvMessages), R.id.txtTexto);
    }

    @Test
    public void bookListsShowEachTestament() throws Exception {
        ScrollingActivity main = MainScreen.start();

        // btnVelho lists the first two books, btnNovo the last two, and btnTodosTestamento all
        // four.
        assertEquals(Arrays.asList("Genesis", "Exodus"), names(books(main, R.id.btnVelho)));
        assertEquals(Arrays.asList("Matthew", "Mark"), names(books(main, R.id.btnNovo)));
        assertEquals(Arrays.asList("Genesis", "Exodus", "Matthew", "Mark"),
                names(books(main, R.id.btnTodosTestamento)));
    }

    @Test
    public void bookSearchFiltersByNameAndClearBringsBackTheTestament() throws Exception {
        actvtListLivos books = books(MainScreen.start(), R.id.btnVelho);
        View frame = books.findViewById(R.id.frame_search);
        View clear = books.findViewById(R.id.btnClear);
        EditText input = books.findViewById(R.id.inputSearch);

        // btnSeach reveals frame_search. Typing "Ma" in the btnVelho list shows Matthew and Mark,
        // so the search spans books of both testaments.
        books.findViewById(R.id.btnSeach).performClick();
        assertEquals(View.VISIBLE, frame.getVisibility());
        input.setText("Ma");
        assertEquals(Arrays.asList("Matthew", "Mark"), names(books));
        assertEquals(View.VISIBLE, clear.getVisibility());
        // A name containing an apostrophe matches nothing and yields an empty list rather than an
        // error.
        input.setText("Mark's");
        assertEquals(0, names(books).size());
        // Emptying the input brings back the testament's own two books and hides btnClear.
        input.setText("");
        assertEquals(Arrays.asList("Genesis", "Exodus"), names(books));
        assertEquals(View.GONE, clear.getVisibility());

        input.setText("Ex");
        // btnClear empties the input, restores the testament list and hides itself.
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(Arrays.asList("Genesis", "Exodus"), names(books));
        assertEquals(View.GONE, clear.getVisibility());

        books.findViewById(R.id.btnBack).performClick();
        assertTrue(books.isFinishing());
    }

    @Test
    public void tappedBookShowsItsChaptersAndTappedChapterItsVerses() throws Exception {
        actvtListLivos books = books(MainScreen.start(), R.id.btnTodosTestamento);

        // Position 0 of the combined list is Genesis. The chapter screen's header and the grid
        // labels "1" and "2" come from it.
        Intent intent = MainScreen.tap(books, books.getListView(), 0);
        actvtListCapitulos chapters = Robolectric.buildActivity(actvtListCapitulos.class, intent).setup().get();
        assertEquals("Book of: Genesis", ((TextView) chapters.findViewById(R.id.textView1)).getText().toString());
        GridView grid = chapters.findViewById(R.id.gridView1);
        assertEquals(Arrays.asList("1", "2"), MainScreen.shown(grid, R.id.grid_item_label));

        // Grid position 1 opens chapter 2: three verses, each showing "2" in txtCapitulo.
        ListaVersiculos list = verses(MainScreen.tap(chapters, grid, 1));
        assertEquals(Arrays.asList("A lamp was set on the table so the room had light.",
                "The children counted the stars before they slept.",
                "At harvest the barns were full of grain."), texts(list));
        assertEquals(Arrays.asList("2", "2", "2"),
                MainScreen.shown((ListView) list.findViewById(R.id.lvMessages), R.id.txtCapitulo));
    }

    @Test
    public void verseSearchStaysInTheListsScope() throws Exception {
        ScrollingActivity main = MainScreen.start();
        ListaVersiculos all = verses(MainScreen.click(main, R.id.btnAll));
        // The btnAll list holds all 16 verses, and "light" finds 3 of them. In Genesis chapter 1
        // the same word finds one, so a chapter list's search stays within its chapter.
        assertEquals(16, texts(all).size());
        ((EditText) all.findViewById(R.id.inputSearch)).setText("light");
        assertEquals(3, texts(all).size());

        actvtListLivos books = books(main, R.id.btnVelho);
        actvtListCapitulos chapters = Robolectric.buildActivity(actvtListCapitulos.class,
                MainScreen.tap(books, books.getListView(), 0)).setup().get();
        GridView grid = chapters.findViewById(R.id.gridView1);
        ListaVersiculos chapter = verses(MainScreen.tap(chapters, grid, 0));
        chapter.findViewById(R.id.btnSeach).performClick();
        assertEquals(View.VISIBLE, chapter.findViewById(R.id.frame_search).getVisibility());
        ((EditText) chapter.findViewById(R.id.inputSearch)).setText("light");
        assertEquals(Arrays.asList("The morning light came over the quiet valley."), texts(chapter));

        // Clear brings back the chapter's 3 verses, not all 16.
        chapter.findViewById(R.id.btnClear).performClick();
        assertEquals(3, texts(chapter).size());
        chapter.findViewById(R.id.btnBack).performClick();
        assertTrue(chapter.isFinishing());
    }
}
