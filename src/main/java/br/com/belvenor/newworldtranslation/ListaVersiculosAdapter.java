/*
 * Binds each verse row of a list to its cursor columns and wires per-row buttons that act on
 * several databases held as static fields of ScrollingActivity. For every bound row, bindView
 * fills the text views, then runs separate queries for the read mark, the favorites entry and the
 * linked verses, and sets button visibility, labels and colour from the results. Click handlers
 * write back: the read buttons update TBL_MARCACOES and requery ListaVersiculos.cursor, and the
 * favorites button calls insereFavorito or RemoveFavorito. The remaining buttons start a share
 * chooser, HtmlActivity, or a new ListaVersiculos filtered to the linked ids.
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
 * Rows come from a cursor that must expose _id, ID_LIVRO, ID_CAPITULO, ID_VERSICULO, TESTO and
 * NOME_LIVRO; getColumnIndex returns -1 for a missing column, and getString then fails.
 */
public class ListaVersiculosAdapter extends SimpleCursorAdapter{
    static String FileToShare ="";

    public ListaVersiculosAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the layout stored in the static ListaVersiculos.layoutLinha rather than the
        // layout id given to the constructor, so that field must be set before the list draws.
        return inflater.inflate(ListaVersiculos.layoutLinha, parent, false);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // The values are final so the click listeners created below capture this row's verse; a
        // recycled view gets new listeners on its next bind.
        final String _id = cursor.getString(cursor.getColumnIndex("_id"));
        final String id_livro = cursor.getString(cursor.getColumnIndex("ID_LIVRO"));
        final String id_capitulo = cursor.getString(cursor.getColumnIndex("ID_CAPITULO"));
        final String id_versiculo = cursor.getString(cursor.getColumnIndex("ID_VERSICULO"));
        final String texto = cursor.getString(cursor.getColumnIndex("TESTO"));
        final String nome_livro = cursor.getString(cursor.getColumnIndex("NOME_LIVRO"));
        // get reference to all views
        final TextView txtLivro = (TextView) view.findViewById(R.id.txtLivro);
        final TextView txtCapitulo = (TextView) view.findViewById(R.id.txtCapitulo);
        final TextView txtVersiculo = (TextView) view.findViewById(R.id.txtVersiculo);
        final TextView txtTexto = (TextView) view.findViewById(R.id.txtTexto);
        // set current item details
        txtLivro.setText(nome_livro);
        txtCapitulo.setText(id_capitulo);
        txtVersiculo.setText(id_versiculo);
        txtTexto.setText(texto);
        // set current item details TBL_MARCACOES
        ScrollingActivity.cursorMarcacoes = ScrollingActivity.databaseMarcacoes.rawQuery("select * from tbl_marcacoes where _id=" + _id, null);
        ScrollingActivity.cursorMarcacoes.moveToFirst();
        String lido = ScrollingActivity.cursorMarcacoes.getString(ScrollingActivity.cursorMarcacoes.getColumnIndex("LIDO"));
        ScrollingActivity.cursorMarcacoes.close();
        if (lido == null ){
            lido = "0";
        }

        final Button btnMarcarLido = (Button) view.findViewById(R.id.btnMarcarLido);
        final Button btnLido = (Button) view.findViewById(R.id.btnLido);

        // Exactly one of the two read buttons is visible: btnLido when LIDO is "1", btnMarcarLido
        // otherwise.
        if (lido.equals("1")) {
            btnMarcarLido.setVisibility(View.GONE);
            btnLido.setVisibility(View.VISIBLE);
        } else {
            btnMarcarLido.setVisibility(View.VISIBLE);
            btnLido.setVisibility(View.GONE);
        }


            btnMarcarLido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String sql = "UPDATE TBL_MARCACOES SET LIDO = 1 WHERE _ID=" + _id;
                        ScrollingActivity.databaseMarcacoes.execSQL(sql);
                        // Requerying the list's cursor refreshes the adapter's data, and the
                        // buttons are also flipped directly so the row shows the change at once.
                        ListaVersiculos.cursor.requery();
                        btnMarcarLido.setVisibility(View.GONE);
                        btnLido.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ScrollingActivity.utils.mensagemExibir(context, "Error", "Error registering data in database: " + ex.getMessage());
                    }
                }
            });

            btnLido.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clearing the mark writes LIDO = 0, the reverse of the handler above.
                        String sql = "UPDATE TBL_MARCACOES SET LIDO = 0 WHERE _ID=" + _id;
                        ScrollingActivity.databaseMarcacoes.execSQL(sql);
                        ListaVersiculos.cursor.requery();
                        btnMarcarLido.setVisibility(View.VISIBLE);
                        btnLido.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ScrollingActivity.utils.mensagemExibir(context, "Error", "Error registering data in database: " + ex.getMessage());
                    }
                }
            });



        // set current item details VERSICULOS FAVORITOS
        ScrollingActivity.cursorFavoritos = ScrollingActivity.databaseFavoritos.rawQuery("select * from versiculos where _id="+_id, null);
        ScrollingActivity.cursorFavoritos.moveToFirst();

        final Button btnFavoritos = (Button) view.findViewById(R.id.btnFavoritos);

        // A verse counts as a favorite when the favorites database has any row with its _id; the
        // label set here is what the click handler later reads to choose add or remove.
        if (ScrollingActivity.cursorFavoritos.getCount()>0) {
            btnFavoritos.setText("Remove Favorites");
        }else{
            btnFavoritos.setText("Add Favorites");
        }
        ScrollingActivity.cursorFavoritos.close();

        btnFavoritos.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The choice follows the label alone rather than a fresh query, and after the call
                // the label switches to the opposite action.
                if ("Remove Favorites".equals(btnFavoritos.getText().toString())) {
                    RemoveFavorito(context, _id);
                    btnFavoritos.setText("Add Favorites");
                } else {
                    insereFavorito(context, _id, id_livro, id_capitulo, id_versiculo, texto, nome_livro);
                    btnFavoritos.setText("Remove Favorites");
                }
            }
        });

        Button btnShare = (Button) view.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {





                        // The share text is a URL built from the book, chapter and verse ids, sent
                        // as plain text through the system chooser.
                        String mURL = "http://www.verse-links.example/ModernHolyBible/liv"+id_livro+"cap"+id_capitulo+"ver"+id_versiculo+".html";
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, mURL);
                        context.startActivity(Intent.createChooser(sendIntent,"Share URL!"));




                }
            }
        });



        Button btnNotas = (Button) view.findViewById(R.id.btnNotas);
        btnNotas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    // HtmlActivity receives the verse id as "criterio", plus the text, book name,
                    // verse number, book id and chapter id as string extras.
                    Intent intent = new Intent(context, HtmlActivity.class);

                    intent.putExtra("criterio", _id);
                    intent.putExtra("testo", texto);
                    intent.putExtra("livro", nome_livro);
                    intent.putExtra("vers", id_versiculo);
                    intent.putExtra("idLivro", id_livro);
                    intent.putExtra("idCap", id_capitulo);

                    context.startActivity(intent);
                }
            }
        });



        final Button btnRelacionados = (Button) view.findViewById(R.id.btnRelacionados);

        final Cursor cursorRelacionados = ScrollingActivity.databaseLinks.rawQuery("select * from tbl_links where _id=" + _id, null);
        final ArrayList<String> ids = new ArrayList<String>();

        cursorRelacionados.moveToFirst();
        String links = cursorRelacionados.getString(cursorRelacionados.getColumnIndex("links"));
        cursorRelacionados.close();
        // The verse's own tbl_links row holds a links value. "0" means no linked verses; any other
        // value is appended directly after "where id_links " in a second query, so it must
        // complete that SQL condition.
        if (!links.equals("0")) {
            ScrollingActivity.cursorLinks = ScrollingActivity.databaseLinks.rawQuery("select * from tbl_links where id_links " + links, null);
            ScrollingActivity.cursorLinks.moveToFirst();

            // Collects the _id of every matching row; these ids are what the click handler below
            // opens.
            while (!ScrollingActivity.cursorLinks.isAfterLast()) {
                ids.add(ScrollingActivity.cursorLinks.getString(ScrollingActivity.cursorLinks.getColumnIndex("_id")));
                ScrollingActivity.cursorLinks.moveToNext();
            }
            btnRelacionados.setTextColor(Color.BLUE);

            // The label follows the row count: 1 gives "(1) linked verse" and 3 gives "(3) linked
            // verses".
            if (ScrollingActivity.cursorLinks.getCount() > 1) {
                btnRelacionados.setText("(" + ScrollingActivity.cursorLinks.getCount() + ") linked verses");
            } else {
                btnRelacionados.setText("(" + ScrollingActivity.cursorLinks.getCount() + ") linked verse");
            }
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

                    // The ids list is captured for this row. With ids 10 and 12, the new
                    // ListaVersiculos gets "where _id in (10,12)" and an empty "and" extra; when
                    // links was "0", the list is empty.
                    intent.putExtra("where", "where _id in (" + TextUtils.join(",", ids) + ")");
                    intent.putExtra("and", "");
                    context.startActivity(intent);
                }
            }
        });


        if (lido.equals("1")) {
            btnMarcarLido.setVisibility(View.GONE);
            btnLido.setVisibility(View.VISIBLE);
        } else {
            btnMarcarLido.setVisibility(View.VISIBLE);
            btnLido.setVisibility(View.GONE);
        }


        // A view holds one click listener, so this assignment replaces the earlier one on
        // btnMarcarLido; both mark the verse read the same way.
        btnMarcarLido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String sql = "UPDATE TBL_MARCACOES SET LIDO = 1 WHERE _ID=" + _id;
                    ScrollingActivity.databaseMarcacoes.execSQL(sql);
                    ListaVersiculos.cursor.requery();
                    btnMarcarLido.setVisibility(View.GONE);
                    btnLido.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ScrollingActivity.utils.mensagemExibir(context, "Error", "Error registering data in database: " + ex.getMessage());
                }
            }
        });

    }


    /**
     * Copies the verse's six columns into the favorites table with bound parameters. Any exception
     * is shown through utils.mensagemExibir instead of being thrown, so the caller cannot tell
     * that it failed.
     */
    public  void insereFavorito(Context context, String _id, String id_livro, String id_capitulo, String id_versiculo, String texto, String nome_livro) {

        try {
            String sql = "INSERT INTO versiculos (_id, ID_LIVRO, ID_CAPITULO, ID_VERSICULO, TESTO, NOME_LIVRO) values (?,?,?,?,?,?)";
            ScrollingActivity.databaseFavoritos.execSQL(sql, new Object[]{_id, id_livro, id_capitulo, id_versiculo, texto, nome_livro});
        } catch (Exception ex) {
            ScrollingActivity.utils.mensagemExibir(context, "Error", "Error registering data in database: " + ex.getMessage());

        }

    }

    /**
     * Deletes the favorite row by its _id, concatenated into the SQL; errors are reported as in
     * insereFavorito, with the same message text.
     */
    public void RemoveFavorito(Context context, String idx) {

        try {
            String sql = "DELETE FROM versiculos WHERE _id=" + idx;
            ScrollingActivity.databaseFavoritos.execSQL(sql);
        } catch (Exception ex) {
            ScrollingActivity.utils.mensagemExibir(context, "Error", "Error registering data in database: " + ex.getMessage());
        }

    }


}
