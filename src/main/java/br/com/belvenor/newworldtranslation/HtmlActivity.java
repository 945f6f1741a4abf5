/*
 * Shows one verse of a chapter and lets the user step through that chapter. It uses a cursor over
 * the chapter's rows from ScrollingActivity.databasePrincipal. The fields value, livro, vers,
 * idLivro, idCap, testo and nver describe the verse on screen and are rewritten on every step.
 * After each move, atualizaBtnFav checks that verse's _id in the favorites database and
 * getMarcacoes loads its note and read flag from the marcacoes database. The static databases and
 * helpers on ScrollingActivity must already be set before this screen starts.
 */
package br.com.belvenor.newworldtranslation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

public class HtmlActivity extends Activity {

	/**
	 * value holds the current verse's _id, first taken from the "criterio" extra and later from
	 * the cursor row. It keys every favorites and marcacoes query.
	 */
	String value, testo, livro, vers, idLivro, idCap;

	Cursor cursor, cursorFav;

	/**
	 * nver is the 1-based position in the chapter cursor and is used for the bounds checks. For a
	 * 20-row chapter, nver 1 blocks Previous and nver 20 blocks Next.
	 */
	int nver;

	TextView textLivro, textCapitulo, textVersiculo, textNome;

	EditText txtNotas;

	Button btnAnterior, btnProximo, btnFavoritos;

	Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verhtml);

		context = this;

		btnFavoritos = (Button) findViewById(R.id.btnFavoritos);

		// INICIALIZAR AD -
		AdView adViewMax = (AdView) findViewById(R.id.adViewMax);
		AdView adViewMed = (AdView) findViewById(R.id.adViewMed);
		AdView adView = (AdView) findViewById(R.id.adView);
		LinearLayout layAd = (LinearLayout) findViewById(R.id.layAd);
		ScrollingActivity.ad.bannerCPMDinamico(context, layAd, adViewMax,
				adViewMed, adView);

		Button bntBack = (Button) findViewById(R.id.btnBack);
		bntBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// get data values
		Bundle extras = getIntent().getExtras();
		value = extras.getString("criterio");
		testo = extras.getString("testo");
		livro = extras.getString("livro");
		vers = extras.getString("vers");
		nver = Integer.parseInt(vers);
		idLivro = extras.getString("idLivro");
		idCap = extras.getString("idCap");

		// idLivro and idCap are concatenated into the SQL as they arrive, so they must be plain
		// numbers.
		cursor = ScrollingActivity.databasePrincipal.rawQuery(
				"select * from versiculos " + "where ID_LIVRO = " + idLivro
						+ " and ID_CAPITULO=" + idCap, null);

		// Jumps to the row for the requested verse: vers "3" gives index 2. The displayed text
		// comes from this row, replacing the "testo" extra read above.
		cursor.moveToPosition(Integer.parseInt(vers) - 1);
		testo = cursor.getString(cursor.getColumnIndex("TESTO"));

		textLivro = (TextView) findViewById(R.id.textLivro);
		textCapitulo = (TextView) findViewById(R.id.textCapitulo);
		textVersiculo = (TextView) findViewById(R.id.textVersiculo);
		textNome = (TextView) findViewById(R.id.textNome);

		textLivro.setText(livro);
		textCapitulo.setText(idCap);
		textVersiculo.setText(vers + " of " + cursor.getCount());
		textNome.setText(testo);

		btnAnterior = (Button) findViewById(R.id.btnAnterior);
		btnAnterior.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startManagingCursor(cursor);
				// The guard tests nver, not the cursor position; both move by exactly one per
				// click, so they stay aligned.
				if (nver == 1) {
					Toast.makeText(HtmlActivity.this,
							"Already in the first verse", Toast.LENGTH_LONG)
							.show();
				} else {
					cursor.moveToPrevious();
					nver = nver - 1;
					// Every field is reloaded from the new row, so the share link, the favorites
					// actions and the note and read actions all follow the verse now shown.
					value = cursor.getString(cursor.getColumnIndex("_id"));
					livro = cursor.getString(cursor
							.getColumnIndex("NOME_LIVRO"));
					vers = cursor.getString(cursor
							.getColumnIndex("ID_VERSICULO"));
					idLivro = cursor.getString(cursor
							.getColumnIndex("ID_LIVRO"));
					idCap = cursor.getString(cursor
							.getColumnIndex("ID_CAPITULO"));
					testo = cursor.getString(cursor.getColumnIndex("TESTO"));

					textLivro.setText(livro);
					textCapitulo.setText(idCap);
					textVersiculo
							.setText(nver + " de " + cursor.getCount());
					textNome.setText(testo);

					// The favorite button and the note and read state belong to the old verse
					// until these two calls reload them for the new _id.
					atualizaBtnFav(cursor.getString(cursor
							.getColumnIndex("_id")));
					getMarcacoes(value);
				}
			}
		});

		btnProximo = (Button) findViewById(R.id.btnProxima);
		btnProximo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startManagingCursor(cursor);
				// With getCount() 20 and nver 20 this shows the toast; otherwise the cursor and
				// nver both advance by one.
				if (nver == cursor.getCount()) {
					Toast.makeText(HtmlActivity.this,
							"Already in the last verse", Toast.LENGTH_LONG)
							.show();
				} else {
					cursor.moveToNext();
					nver = nver + 1;
					value = cursor.getString(cursor.getColumnIndex("_id"));
					livro = cursor.getString(cursor
							.getColumnIndex("NOME_LIVRO"));
					vers = cursor.getString(cursor
							.getColumnIndex("ID_VERSICULO"));
					idLivro = cursor.getString(cursor
							.getColumnIndex("ID_LIVRO"));
					idCap = cursor.getString(cursor
							.getColumnIndex("ID_CAPITULO"));
					testo = cursor.getString(cursor.getColumnIndex("TESTO"));

					textLivro.setText(livro);
					textCapitulo.setText(idCap);
					textVersiculo
							.setText(nver + " de " + cursor.getCount());
					textNome.setText(testo);

					atualizaBtnFav(cursor.getString(cursor
							.getColumnIndex("_id")));
					getMarcacoes(value);
				}
			}
		});

		Button btnCompartilhar = (Button) findViewById(R.id.btnCompartilhar);
		btnCompartilhar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The link is built from the book id, chapter id and nver; book 1, chapter 2,
				// verse 3 ends in "liv1cap2ver3.html".
				String linkWeb = "http://www.bible-app.example/ModernHolyBible/liv"
						+ idLivro + "cap" + idCap + "ver" + nver + ".html";

				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, linkWeb);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with..."));

			}
		});

		// Sets the initial favorite state for the verse passed in the extras.
		atualizaBtnFav(value);

		txtNotas = (EditText) findViewById(R.id.txtNotas);

		// This must run after txtNotas is assigned, because getMarcacoes writes the note into it.
		getMarcacoes(value);

		Button btnEditaNota = (Button) findViewById(R.id.btnEditaNota);
		btnEditaNota.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enableEditText(txtNotas);
				txtNotas.setBackgroundColor(Color.YELLOW);
				txtNotas.setHint("Type the text here");
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		});

		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The note text is bound as a parameter, while the _ID is concatenated from value.
				// Because it is an UPDATE, it only changes a TBL_MARCACOES row that already
				// exists.
				String updateSQL = "UPDATE TBL_MARCACOES SET NOTAS = ? "
						+ "WHERE _ID=" + value;
				ScrollingActivity.databaseMarcacoes.execSQL(updateSQL,
						new Object[] { txtNotas.getText().toString() });

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				disableEditText(txtNotas);
				txtNotas.setBackgroundColor(Color.LTGRAY);
			}
		});

	}

	private void disableEditText(EditText editText) {
		editText.setEnabled(false);
	}

	private void enableEditText(EditText editText) {
		editText.setEnabled(true);
	}

	public void getMarcacoes(String id) {

		// Reads the first row for this _id into the shared ScrollingActivity.cursorMarcacoes. Both
		// the note and LIDO come from that row, and the cursor is closed before the buttons are
		// set up.
		ScrollingActivity.cursorMarcacoes = ScrollingActivity.databaseMarcacoes
				.rawQuery("select * from tbl_marcacoes " + "where _id="
						+ id, null);
		ScrollingActivity.cursorMarcacoes.moveToFirst();
		String notas = ScrollingActivity.cursorMarcacoes
				.getString(ScrollingActivity.cursorMarcacoes
						.getColumnIndex("NOTAS"));

		if (notas != null) {
			txtNotas.setText(notas);
		} else {
			txtNotas.setText(null);
		}

		// The note box is locked again each time a verse loads, and its text is replaced from the
		// database. Unsaved typing is therefore lost when the user moves to another verse.
		disableEditText(txtNotas);

		// CHECA SE ESTA LIDO
		ScrollingActivity.cursorMarcacoes.moveToFirst();
		String lido = ScrollingActivity.cursorMarcacoes
				.getString(ScrollingActivity.cursorMarcacoes
						.getColumnIndex("LIDO"));

		ScrollingActivity.cursorMarcacoes.close();

		// A NULL LIDO counts as unread; only the string "1" shows the read button.
		if (lido == null) {
			lido = "0";
		}

		final Button btnMarcarLido = (Button) findViewById(R.id.btnMarcarLido);
		final Button btnLido = (Button) findViewById(R.id.btnLido);
		if (lido.equals("1")) {
			btnMarcarLido.setVisibility(View.GONE);
			btnLido.setVisibility(View.VISIBLE);
		} else {
			btnMarcarLido.setVisibility(View.VISIBLE);
			btnLido.setVisibility(View.GONE);
		}

		// The listeners are attached again on every call. They read the field value when clicked,
		// so they always update the verse on screen at that moment.
		btnMarcarLido.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					String updateSQL = "UPDATE TBL_MARCACOES SET LIDO = 1"
							+ " WHERE _ID=" + value;
					ScrollingActivity.databaseMarcacoes.execSQL(updateSQL);

					// Refreshes the list screen's static cursor so it shows the new read state on
					// return, once a ListaVersiculos screen has set that cursor.
					if (ListaVersiculos.cursor != null) ListaVersiculos.cursor.requery();
					btnMarcarLido.setVisibility(View.GONE);
					btnLido.setVisibility(View.VISIBLE);

				} catch (Exception e) {
					ScrollingActivity.utils.mensagemExibir(context,
							"Erro Banco",
							"Erro ao cadastrar dados no banco: "
									+ e.getMessage());

				}

			}
		});

		btnLido.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					String updateSQL = "UPDATE TBL_MARCACOES SET LIDO = 0"
							+ " WHERE _ID=" + value;
					ScrollingActivity.databaseMarcacoes.execSQL(updateSQL);

					if (ListaVersiculos.cursor != null) ListaVersiculos.cursor.requery();
					btnMarcarLido.setVisibility(View.VISIBLE);
					btnLido.setVisibility(View.GONE);

				} catch (Exception e) {
					ScrollingActivity.utils.mensagemExibir(context,
							"Erro Banco",
							"Erro ao cadastrar dados no banco: "
									+ e.getMessage());

				}

			}
		});

	}

	/**
	 * The parameter shadows the field. The verse counts as a favorite when the favorites
	 * versiculos table has a row with this _id. Each click runs the insert or delete, then calls
	 * this method again with the same id to flip the label and the listener. The insert and delete
	 * use the field value; callers pass the current _id, so the two agree.
	 */
	public void atualizaBtnFav(String value) {
		cursorFav = ScrollingActivity.databaseFavoritos.rawQuery(
				"select * from versiculos " + "where _id=" + value, null);

		cursorFav.moveToFirst();
		if (cursorFav.getCount() > 0) {
			btnFavoritos.setText("Remove Favorites");
			btnFavoritos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					RemoveFavorito();
					atualizaBtnFav(value);
				}
			});
		} else {
			btnFavoritos.setText("Add Favorites");
			btnFavoritos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					insereFavorito();
					atualizaBtnFav(value);
				}
			});
		}
		cursorFav.close();
	}

	public void insereFavorito() {
		try {
			// Copies the current verse into the favorites table. The ids are concatenated, and the
			// text and book name are bound as parameters. An error, such as a duplicate _id if the
			// table rejects one, is shown in a message instead of being thrown.
			String sql = "INSERT INTO versiculos (_id, ID_LIVRO, ID_CAPITULO, ID_VERSICULO, TESTO, NOME_LIVRO) values ("
					+ value
					+ ","
					+ idLivro
					+ ","
					+ idCap
					+ ","
					+ vers
					+ ",?,?)";
			ScrollingActivity.databaseFavoritos.execSQL(sql,
					new Object[] { testo, livro });
			ScrollingActivity.utils.mensagemExibir(this, "Success",
					"Verse inserted on your favorites list");
		} catch (Exception e) {
			ScrollingActivity.utils.mensagemExibir(this, "Error", "Error: "
					+ e.getMessage());
		}
	}

	public void RemoveFavorito() {
		try {
			// Deletes by the field value; if there is no matching row, nothing is removed but the
			// success message still shows.
			String sql = "DELETE FROM versiculos WHERE _id=" + value;
			ScrollingActivity.databaseFavoritos.execSQL(sql);
			ScrollingActivity.utils.mensagemExibir(this, "Success",
					"Verse removed from your list");
		} catch (Exception e) {
			ScrollingActivity.utils.mensagemExibir(this, "Error", "Error: "
					+ e.getMessage());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so no options appear.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("onDestroy()", "Limpa Cursor minhas");
		// Closes the chapter cursor opened in onCreate.
		cursor.close();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For any key-down event this returns true, so only Back does anything (it finishes) and
		// every other key is consumed. Other actions go to the default handling.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
