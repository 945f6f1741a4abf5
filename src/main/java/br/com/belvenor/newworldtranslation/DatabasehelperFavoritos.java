package br.com.belvenor.newworldtranslation;

import android.content.Context;

/**
 * Helper for dbFavoritos.db, bundled in the app's assets; it does the job of DatabasehelperMarcacoes.
 */
public class DatabasehelperFavoritos extends DatabasehelperMarcacoes {

	public DatabasehelperFavoritos(Context context) {
		super(context, "dbFavoritos.db");
	}
}
