/*
 * Renders each favourite-verse row by reading the verse columns from the bound cursor and filling
 * four text views. It then runs three more lookups against the static databases on
 * ScrollingActivity (read marks, favourites and links) to set the read button, the favourite label
 * and the linked-verses button. The click listeners write back to those same databases, or start
 * the share chooser, the notes screen or a verse list limited to the linked ids. Each row's
 * listeners capture that row's values when it is bound, and rebinding a recycled view replaces
 * them.
 */
package br.com.belvenor.newworldtranslation;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The from/to mapping goes to the superclass, but bindView is overridden without calling super, so
 * all binding happens in this class and that mapping is not applied here.
 */
public class ListaVersiculosFavoritosAdapter extends SimpleCursorAdapter {


    public ListaVersiculosFavoritosAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context,layout,c,from,to,flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Ignores the layout id given to the constructor and always inflates
        // ListaVersiculosFavoritos.layoutLinha. attachToRoot is false because the list adds the
        // row itself.
        return LayoutInflater.from(context).inflate(ListaVersiculosFavoritos.layoutLinha, parent, false);
    }


    @Override
    public void bindView(View view, final Context context, Cursor cursor) {

        // Each value is final so the click listeners below can capture it. If a column name is
        // absent, getColumnIndex returns -1 and getString fails, so the query must supply every
        // one of these columns, including TESTO spelled as written.
        final String _id = cursor.getString(cursor.getColumnIndex("_id"));
        final String id_livro = cursor.getString(cursor.getColumnIndex("ID_LIVRO"));
        final String id_capitulo = cursor.getString(cursor.getColumnIndex("ID_CAPITULO"));
        final String id_versiculo = cursor.getString(cursor.getColumnIndex("ID_VERSICULO"));
        final String texto = cursor.getString(cursor.getColumnIndex("TESTO"));
        final String nome_livro = cursor.getString(cursor.getColumnIndex("NOME_LIVRO"));

        TextView txtLivro = (TextView) view.findViewById(R.id.txtLivro);
        TextView txtCapitulo = (TextView) view.findViewById(R.id.txtCapitulo);
        TextView txtVersiculo = (TextView) view.findViewById(R.id.txtVersiculo);
        TextView txtTexto = (TextView) view.findViewById(R.id.txtTexto);

        txtLivro.setText(nome_livro);
        txtCapitulo.setText(id_capitulo);
        txtVersiculo.setText(id_versiculo);
        txtTexto.setText(texto);

        // Every favourite _id must have a tbl_marcacoes row. On an empty cursor moveToFirst
        // returns false and getString then throws. This call also replaces the shared static
        // cursorMarcacoes on every bind, and closes it once read.
        ScrollingActivity.cursorMarcacoes = ScrollingActivity.databaseMarcacoes.rawQuery("select * from tbl_marcacoes where _id="+_id, null);
        ScrollingActivity.cursorMarcacoes.moveToFirst();
        String lido = ScrollingActivity.cursorMarcacoes.getString(ScrollingActivity.cursorMarcacoes.getColumnIndex("LIDO"));
        ScrollingActivity.cursorMarcacoes.close();

        // A NULL LIDO column counts as unread.
        if (lido == null) lido = "0";

        final Button btnMarcarLido = (Button) view.findViewById(R.id.btnMarcarLido);
        final Button btnLido = (Button) view.findViewById(R.id.btnLido);

        // Only the exact text "1" counts as read. Any other value, including "0", shows the
        // mark-as-read button.
        if (lido.equals("1")) {
            btnMarcarLido.setVisibility(View.GONE);
            btnLido.setVisibility(View.VISIBLE);
        }else{
            btnMarcarLido.setVisibility(View.VISIBLE);
            btnLido.setVisibility(View.GONE);
        }

        btnMarcarLido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String consulta = "UPDATE TBL_MARCACOES SET LIDO = 1 WHERE _ID="+_id;
                    ScrollingActivity.databaseMarcacoes.execSQL(consulta);
                    // Only ListaVersiculos.cursor is requeried, not this adapter's cursor, and only
                    // once a verse list has set it. The buttons swap only if the update did not
                    // throw.
                    if (ListaVersiculos.cursor != null) ListaVersiculos.cursor.requery();
                    btnMarcarLido.setVisibility(View.GONE);
                    btnLido.setVisibility(View.VISIBLE);

                }catch (Exception ex){
                    ScrollingActivity.utils.mensagemExibir(context,"Error","Error registering data in database: "+ex.getMessage());
                }

            }
        });

        btnLido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Mirrors the mark-as-read listener with LIDO = 0 and restores the original
                    // button pair.
                    String consulta = "UPDATE TBL_MARCACOES SET LIDO = 0 WHERE _ID="+_id;
                    ScrollingActivity.databaseMarcacoes.execSQL(consulta);
                    if (ListaVersiculos.cursor != null) ListaVersiculos.cursor.requery();
                    btnMarcarLido.setVisibility(View.VISIBLE);
                    btnLido.setVisibility(View.GONE);

                }catch (Exception ex){
                    ScrollingActivity.utils.mensagemExibir(context,"Error","Error registering data in database: "+ex.getMessage());
                }

            }
        });

        // Whether a row with this _id exists in versiculos decides the label. Here the label is
        // the only record of favourite state that the click listener reads.
        ScrollingActivity.cursorFavoritos = ScrollingActivity.databaseFavoritos.rawQuery("select * from versiculos where _id="+_id, null);
        ScrollingActivity.cursorFavoritos.moveToFirst();

        final Button btnFavoritos = (Button) view.findViewById(R.id.btnFavoritos);

        if (ScrollingActivity.cursorFavoritos.getCount() > 0)
            btnFavoritos.setText("Remove Favorites");
        else
            btnFavoritos.setText("Add Favorites");
        ScrollingActivity.cursorFavoritos.close();

        btnFavoritos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the state back from the label text. Any change to the strings
                // set above must therefore be made here too. The label flips even if the insert or
                // delete failed, because those methods report errors in a dialog and do not
                // rethrow.
                if ("Remove Favorites".equals(btnFavoritos.getText().toString())) {
                    RemoveFavorito(context, _id);
                    btnFavoritos.setText("Add Favorites");
                } else {
                    // Re-inserts every captured column, so a verse removed from this list can be
                    // restored from the same row. The list cursor is not requeried, so the row
                    // stays on screen either way.
                    insereFavorito(context, _id, id_livro, id_capitulo, id_versiculo, texto, nome_livro);
                    btnFavoritos.setText("Remove Favorites");
                }

            }
        });

        Button btnCompartilhar = (Button) view.findViewById(R.id.btnShare);
        btnCompartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v != null) {

                    // The page name joins the three ids. For example, book 1, chapter 2, verse 3
                    // gives liv1cap2ver3.html.
                    String link = "http://www.bibleverses.example/ModernHolyBible/liv" + id_livro + "cap" + id_capitulo + "ver" + id_versiculo + ".html";


                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                    context.startActivity(Intent.createChooser(shareIntent, "Share URL!"));
                }

            }
        });

        Button btnNotas = (Button) view.findViewById(R.id.btnNotas);
        btnNotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v != null) {

                    // The notes screen receives the verse _id under the key criterio, together
                    // with its text, book name and ids.
                    Intent actv = new Intent(context, HtmlActivity.class);

                    actv.putExtra("criterio", _id);
                    actv.putExtra("testo", texto);
                    actv.putExtra("livro", nome_livro);
                    actv.putExtra("vers", id_versiculo);
                    actv.putExtra("idLivro", id_livro);
                    actv.putExtra("idCap", id_capitulo);
                    context.startActivity(actv);
                }

            }
        });

        Button btnRelacionados = (Button) view.findViewById(R.id.btnRelacionados);
        // Every _id needs a tbl_links row. An empty cursor makes the getString below fail, and a
        // NULL links value fails at equals.
        final Cursor cursorRelacionados = ScrollingActivity.databaseLinks.rawQuery("select * from tbl_links where _id=" + _id, null);

        final ArrayList<String> mArrayList = new ArrayList<String>();

        cursorRelacionados.moveToFirst();

        String links = cursorRelacionados.getString(cursorRelacionados.getColumnIndex("links"));
        cursorRelacionados.close();

        // The value "0" means the verse has no links. Any other value is appended directly after
        // "where id_links ", so it must hold the rest of a valid condition.
        if (!links.equals("0")) {

            ScrollingActivity.cursorLinks = ScrollingActivity.databaseLinks.rawQuery("select * from tbl_links where id_links " + links, null);
            ScrollingActivity.cursorLinks.moveToFirst();

            // Collects the _id of every linked row. The click listener joins them with commas, so
            // ids 5 and 9 become "where _id in (5,9)".
            while (!ScrollingActivity.cursorLinks.isAfterLast()) {
                mArrayList.add(ScrollingActivity.cursorLinks.getString(ScrollingActivity.cursorLinks.getColumnIndex("_id")));
                ScrollingActivity.cursorLinks.moveToNext();
            }

            btnRelacionados.setTextColor(Color.BLUE);
            // Only the plural wording depends on the count: 1 gives "(1) linked verse" and 3 gives
            // "(3) linked verses".
            if (ScrollingActivity.cursorLinks.getCount() > 1)
                btnRelacionados.setText("(" + ScrollingActivity.cursorLinks.getCount() + ") linked verses");
            else
                btnRelacionados.setText("(" + ScrollingActivity.cursorLinks.getCount() + ") linked verse");
            ScrollingActivity.cursorLinks.close();
        } else {
            // A recycled row drops the links of the verse it showed before; the notes button keeps
            // the theme's text colour.
            btnRelacionados.setTextColor(btnNotas.getTextColors());
            btnRelacionados.setText("No linked verses");
        }

        btnRelacionados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v != null) {

                    Intent intent = new Intent(context, ListaVersiculos.class);
                    // The "and" extra is left empty because the whole filter travels in "where".
                    intent.putExtra("where", "where _id in (" + TextUtils.join(",", mArrayList) + ")");
                    intent.putExtra("and", "");
                    context.startActivity(intent);

                }

            }
        });
    }

    static String FileToShare = "";

    /**
     * Uses a parameterised insert of all six columns. Any failure is shown as a dialog and
     * swallowed, so callers cannot tell success from failure.
     */
    public void insereFavorito(Context context, String _id, String id_livro, String id_capitulo, String id_versiculo, String texto, String nome_livro) {

        try {

            String consulta = "INSERT INTO versiculos (_id, ID_LIVRO, ID_CAPITULO, ID_VERSICULO, TESTO, NOME_LIVRO) values (?,?,?,?,?,?)";
            ScrollingActivity.databaseFavoritos.execSQL(consulta, new Object[]{_id, id_livro, id_capitulo, id_versiculo, texto, nome_livro});

        }catch (Exception ex){
            ScrollingActivity.utils.mensagemExibir(context,"Error","Error registering data in database: "+ex.getMessage());
        }

    }

    /**
     * Deletes every favourite row whose _id equals criterio. The value is concatenated into the
     * SQL, so it must be the numeric _id text read from the cursor.
     */
    public void RemoveFavorito(Context context, String criterio) {

        try{

            String consulta = "DELETE FROM versiculos WHERE _id="+criterio;
            ScrollingActivity.databaseFavoritos.execSQL(consulta);

        }catch (Exception ex){
            ScrollingActivity.utils.mensagemExibir(context,"Error","Error registering data in database: "+ex.getMessage());
        }
    }
}
