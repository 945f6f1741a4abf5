/*
 * Shows the verses stored in the favorites database in a list, with a text filter. The query tails
 * come from the launching intent: "where" follows the base select, and "and" follows the LIKE
 * condition used while searching. Every reload shares the static cursor: each path closes it,
 * opens a new query and sets a new ListaVersiculosFavoritosAdapter on the list, and onDestroy
 * closes the last one.
 */
package br.com.belvenor.newworldtranslation;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class ListaVersiculosFavoritos extends AppCompatActivity {

    /**
     * Static so other classes can reach the current list cursor; it is reassigned on every reload,
     * so a held reference can end up closed.
     */
    public static Cursor cursor;

    Context context = this;
    ListView lvMessages;
    FrameLayout frame_search;
    Button btnClear;
    EditText inputSearch;

    String where;
    String and;

    String[] fields;
    int[] views;

    /**
     * Static copy of the row layout id, assigned in onCreate before the list is built.
     */
    public static int layoutLinha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);

        // Both extras must be present, because getExtras returns null for an intent without extras
        // and the values are spliced into SQL strings later.
        Bundle bundle = getIntent().getExtras();
        where = bundle.getString("where");
        and = bundle.getString("and");


        AdView mAdViewMax = (AdView) findViewById(R.id.adViewMax);
        AdView mAdViewMed = (AdView) findViewById(R.id.adViewMed);
        AdView mAdViewMid = (AdView) findViewById(R.id.adView);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layAd) ;
        ScrollingActivity.ad.bannerCPMDinamico(this, linearLayout, mAdViewMax, mAdViewMed, mAdViewMid);



        frame_search = (FrameLayout) findViewById(R.id.frame_search);
        btnClear = (Button) findViewById(R.id.btnClear);

        // The four views and four column names pair by position, so TESTO fills txtTexto.
        views = new int[]{ R.id.txtLivro, R.id.txtCapitulo, R.id.txtVersiculo, R.id.txtTexto};
        fields = new String[]{ "NOME_LIVRO", "ID_CAPITULO", "ID_VERSICULO", "TESTO"};

        lvMessages = (ListView) findViewById(R.id.lvMessages);
        // Assigned before initListViewItems so the layout id is in place when the adapter is
        // created.
        layoutLinha = R.layout.row_versic;

        initListViewItems();


        inputSearch = (EditText) findViewById(R.id.inputSearch);

        inputSearch.setHint("Type to Search");

        inputSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs.length()>0) {
                    btnClear.setVisibility(View.VISIBLE);
                    // The list is detached before the old cursor closes, so it never reads from a
                    // closed cursor while the new query runs.
                    SimpleCursorAdapter listViewItemAdapter = null;
                    lvMessages.setAdapter(listViewItemAdapter);
                    cursor.close();
                    // The typed text is bound as a parameter wrapped in %, so typing love matches
                    // any TESTO containing it; the and extra is appended after the condition.
                    cursor = ScrollingActivity.databaseFavoritos.rawQuery("select * from versiculos where testo like ? " + and, new String[]{"%" + cs + "%"});
                    listViewItemAdapter = new ListaVersiculosFavoritosAdapter(context, R.layout.row_versic, cursor, fields, views,0);
                    lvMessages.setAdapter(listViewItemAdapter);
                } else{
                    // An emptied field restores the unfiltered list from the where extra.
                    btnClear.setVisibility(View.GONE);
                    SimpleCursorAdapter listViewItemAdapter;
                    cursor.close();
                    cursor = ScrollingActivity.databaseFavoritos.rawQuery("select * from versiculos " + where, null);
                    listViewItemAdapter = new ListaVersiculosFavoritosAdapter(context, R.layout.row_versic, cursor, fields, views,0);
                    lvMessages.setAdapter(listViewItemAdapter);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

        });



        // The search frame and clear button start hidden; btnSeach toggles the frame, and typing
        // shows the clear button.
        frame_search.setVisibility(View.GONE);
        btnClear.setVisibility(View.GONE);


        Button btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnSeach = (Button) findViewById(R.id.btnSeach);
        btnSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frame_search.getVisibility() == View.GONE) {
                    frame_search.setVisibility(View.VISIBLE);
                } else {
                    frame_search.setVisibility(View.GONE);
                }
            }
        });

       btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClear.setVisibility(View.GONE);
                // Clearing the text fires onTextChanged with an empty value, which also reloads
                // the full list. The query below repeats that reload and closes its cursor.
                inputSearch.setText(null);
                SimpleCursorAdapter listViewItemAdapter;
                cursor.close();
                cursor = ScrollingActivity.databaseFavoritos.rawQuery("select * from versiculos " + where, null);
                listViewItemAdapter = new ListaVersiculosFavoritosAdapter(context, R.layout.row_versic, cursor, fields, views,0);
                lvMessages.setAdapter(listViewItemAdapter);
            }
        });


    }


    /**
     * Opens the first cursor. onTextChanged and btnClear close it before replacing it, so it must
     * exist before the search field can fire.
     */
    private void initListViewItems() {

        SimpleCursorAdapter listViewItemAdapter;
        cursor = ScrollingActivity.databaseFavoritos.rawQuery("select * from versiculos " + where, null);
        listViewItemAdapter = new ListaVersiculosFavoritosAdapter(context, R.layout.row_versic, cursor, fields, views,0);


        lvMessages.setAdapter(listViewItemAdapter);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes whichever cursor the last reload left in the static field.
        cursor.close();


    }

}
