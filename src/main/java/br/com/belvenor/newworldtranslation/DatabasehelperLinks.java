package br.com.belvenor.newworldtranslation;

import android.content.Context;

/**
 * Helper for dbLinks.db, bundled in the app's assets; it does the job of DatabasehelperMarcacoes.
 */
public class DatabasehelperLinks extends DatabasehelperMarcacoes {

	public DatabasehelperLinks(Context context) {
		super(context, "dbLinks.db");
	}
}
