package br.com.belvenor.newworldtranslation;

import android.content.Context;

/**
 * Helper for dbPrincipal.db, bundled in the app's assets; it does the job of DatabasehelperMarcacoes.
 */
public class Databasehelper extends DatabasehelperMarcacoes {

	public Databasehelper(Context context) {
		super(context, "dbPrincipal.db");
	}
}
