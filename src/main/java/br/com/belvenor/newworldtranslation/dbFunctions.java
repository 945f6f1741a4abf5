/*
 * Opens the app's four SQLite databases and builds list adapters over query results.
 * TratamentoInicial creates each helper, then runs createDatabase, then openDatabase, and finally
 * stores the writable handles in static ScrollingActivity fields that other screens read. getData
 * queries a table with a caller-supplied WHERE clause and wraps the cursor in a
 * SimpleCursorAdapter.
 */
package br.com.belvenor.newworldtranslation;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;
import android.widget.SimpleCursorAdapter;

public class dbFunctions extends Activity {

    // variaveis de banco de dados

    // bd principal
    public Databasehelper dbHelperMain;
    public DatabasehelperFavoritos dbHelperFavoritos;
    public DatabasehelperMarcacoes dbHelperMarcacoes;
    public DatabasehelperLinks dbHelperLinks;


    // Tratamento inicial do banco de dados
    public void TratamentoInicial(Context context) {

        dbHelperMain = new Databasehelper(context);
        dbHelperFavoritos = new DatabasehelperFavoritos(context);
        dbHelperMarcacoes = new DatabasehelperMarcacoes(context);
        dbHelperLinks = new DatabasehelperLinks(context);


        // The four calls share one try, so an exception from one skips the helpers after it. Each
        // stage has its own try, so the next stage still runs after a failure.
        try {
            dbHelperMain.createDatabase();
            dbHelperFavoritos.createDatabase();
            dbHelperMarcacoes.createDatabase();
            dbHelperLinks.createDatabase();
        } catch (Exception ioe) {
            ScrollingActivity.utils.mensagemExibir(context, "Erro", "Erro ao criar o banco de dados principal");
        }

        try {
            dbHelperMain.openDatabase();
            dbHelperFavoritos.openDatabase();
            dbHelperMarcacoes.openDatabase();
            dbHelperLinks.openDatabase();
        } catch (SQLException sqle) {
            ScrollingActivity.utils.mensagemExibir(context, "Erro", "Erro ao abrir o banco de dados principal");
        }
        try {
            // These static handles are what actvtListLivos and others pass back into getData.
            ScrollingActivity.databasePrincipal = dbHelperMain.getWritableDatabase();
            ScrollingActivity.databaseFavoritos = dbHelperFavoritos.getWritableDatabase();
            ScrollingActivity.databaseMarcacoes = dbHelperMarcacoes.getWritableDatabase();
            ScrollingActivity.databaseLinks = dbHelperLinks.getWritableDatabase();
        } catch (NullPointerException NE) {
            ScrollingActivity.utils.mensagemExibir(context, "Erro", "Erro ao carregar o banco de dados principal");
        }

    }

    /**
     * criterio is a WHERE clause without the keyword, or null for all rows; no ordering is
     * requested, so rows come in the order the query returns them.
     */
    public ListAdapter getData(Context context, int row,
                               SQLiteDatabase database, String table,
                               String[] allColumns, String criterio, int[] views,
                               String[] fields) {
        Cursor cursor = null;

        try {
            cursor = database.query(table, allColumns, criterio, null, null, null, null);
        } catch (Exception e) {
            // em caso de erro segue com cursor nulo
        }
        startManagingCursor(cursor);

        // Column fields[i] is bound to view views[i] in each row layout; SimpleCursorAdapter also
        // needs an _id column in the cursor.
        ListAdapter adapter = new SimpleCursorAdapter(context, row, cursor, fields, views);
        return adapter;
    }


}
