/*
 * Shows a grid of chapter numbers for one book, from 1 to the chapter count passed in the intent
 * extras. Tapping a cell opens ListaVersiculos filtered by that book name and chapter. The book
 * name and criterio are kept in statics, so they are overwritten each time a book is opened.
 */
package br.com.belvenor.newworldtranslation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class actvtListCapitulos extends Activity {
    public static String criterio, nomeLivro;
    CustomGridViewAdapter customGridAdapter;
    GridView gridView;

    ArrayList<Item> gridArray = new ArrayList<Item>();
    ArrayList<String> names = new ArrayList<String>();

    public int qtdCapitulos;
    TextView txtTipo;
    Context context = this;

    int[] views;
    String[] fields;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.list_capitulos);

        AdView adViewMax = (AdView)findViewById(R.id.adViewMax);
        AdView adViewMed = (AdView)findViewById(R.id.adViewMed);
        AdView adView = (AdView)findViewById(R.id.adView);
        LinearLayout layout = (LinearLayout)findViewById(R.id.layAd);

        ScrollingActivity.ad.bannerCPMDinamico(context,layout,adViewMax,adViewMed,adView);

        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null){

            criterio = extras.getString("criterio");
            nomeLivro = extras.getString("nomeLivro");
            // The count arrives as a string. Non-numeric text throws here, and without extras
            // qtdCapitulos stays 0, which leaves the grid empty.
            qtdCapitulos = Integer.parseInt(extras.getString("qtdCapitulos"));

            txtTipo = findViewById(R.id.textView1);

            txtTipo.setText("Book of: " + nomeLivro);

            views = new int[]{R.id.textNome, R.id.textTipo};
            fields = new String[]{"CAPITULO","QTD_VERSICULOS"};
        }

        // Get a reference to the GridView in the layout
        gridView = (GridView) findViewById(R.id.gridView1);

        getAll();
    }

    public void getAll(){
        // The adapter and both lists are cleared before refilling, so a repeated call does not
        // duplicate cells.
        gridView.setAdapter(null);
        gridArray.clear();
        names.clear();

        //Create a new GridAdapter with an empty ArrayList
        customGridAdapter = new CustomGridViewAdapter(context, R.layout.grid_item, gridArray);
        //Set the gridAdapter as the adapter for the gridView
        gridView.setAdapter(customGridAdapter);

        int ch = 1;

        // For example, qtdCapitulos 3 gives the labels "1", "2" and "3". names stays parallel to
        // gridArray, so a click position indexes both. Each cell decodes its own copy of the blank
        // image.
        for(int i = 0; i < qtdCapitulos; i++){

            String capitulo = String.valueOf(ch);

            gridArray.add(
                    new Item(getBitmapFromAsset("blank_space.png"),capitulo));
            names.add(capitulo);

            ch++;
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Get the information from the integer position.
                // When the item position is clicked, the position of the ArrayList
                // is the same as the position of the click.
                Toast.makeText(context, ((TextView) view.findViewById(R.id.grid_item_label)).getText(), Toast.LENGTH_SHORT).show();

                String capitulo = names.get(position);

                Intent intent = new Intent(context, ListaVersiculos.class);
                // Both extras carry the same filter, one starting with where and one with and. For
                // book X, chapter 2, the first is "where NOME_LIVRO = 'X' and ID_CAPITULO = '2'".
                intent.putExtra("where", "where NOME_LIVRO = '" + nomeLivro + "' and ID_CAPITULO = '" + capitulo + "'");
                intent.putExtra("and", "and NOME_LIVRO = '" + nomeLivro + "' and ID_CAPITULO = '" + capitulo + "'");
                context.startActivity(intent);
            }
        });

    }

    /**
     * An open failure is logged and leaves istr null. An out-of-memory decode leaves bitmap null,
     * and the stream is closed when it exists, so callers may receive null.
     */
    private Bitmap getBitmapFromAsset(String strName)
    {
        AssetManager assetManager = getAssets();

        InputStream istr = null;

        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeStream(istr);
        }
        catch (OutOfMemoryError e) {
        }
        try {
            if (istr != null) istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
