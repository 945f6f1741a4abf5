/*
 * Lists verses from the principal database through ListaVersiculosAdapter. The base filter where
 * comes from the intent, and an optional text search adds the and condition. Each new query closes
 * the cursor held in the static field, stores its own there, and sets a fresh adapter. onResume
 * points the static field back at this screen's adapter cursor, and onDestroy closes that cursor.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

public class ListaVersiculos extends AppCompatActivity {

	/**
	 * Static so HtmlActivity can requery it after changing a read flag; it holds the cursor of the
	 * latest query of the list screen on top, which closes it before its next query.
	 */
	public static Cursor cursor;
	ListView lvMessages;
	EditText inputSearch;
	/**
	 * where is appended after "select * from versiculos " and must be a whole clause or empty. and
	 * follows "where testo like ? ", so it must be empty or begin with a connector such as "and".
	 * Both are concatenated as received.
	 */
	String where, and;
	int[] views;
	String[] fields;
	public static int layoutLinha;
	FrameLayout frame_search;
	Button btnClear;

	Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);

		//get data values
		Bundle extras = getIntent().getExtras();
		where = extras.getString("where");
		and = extras.getString("and");

		//INICIALIZAR AD -
		AdView adViewMax = (AdView) findViewById(R.id.adViewMax);
		AdView adViewMed = (AdView) findViewById(R.id.adViewMed);
		AdView adView = (AdView) findViewById(R.id.adView);
		LinearLayout layAd = (LinearLayout) findViewById(R.id.layAd);
		ScrollingActivity.ad.bannerCPMDinamico(context, layAd, adViewMax, adViewMed, adView);


		frame_search = (FrameLayout) findViewById(R.id.frame_search);

		btnClear = (Button) findViewById(R.id.btnClear);

		// views and fields pair up by index: NOME_LIVRO goes to txtLivro, ID_CAPITULO to
		// txtCapitulo, ID_VERSICULO to txtVersiculo and TESTO to txtTexto.
		views = new int[] { R.id.txtLivro, R.id.txtCapitulo, R.id.txtVersiculo, R.id.txtTexto };
		fields = new String[] {"NOME_LIVRO", "ID_CAPITULO", "ID_VERSICULO", "TESTO" };

		lvMessages = (ListView) findViewById(R.id.lvMessages);

		layoutLinha = R.layout.row_versic;

		// This needs lvMessages, views and fields assigned first, and it sets the cursor that the
		// search listener later closes.
		initListViewItems();

		inputSearch = (EditText) findViewById(R.id.inputSearch);
		inputSearch.setHint("Type to search");

		inputSearch.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

				// Typing "amor" binds "%amor%", matching every verse whose testo contains that
				// text, narrowed further by and.
				if(cs.length()>0) {

					btnClear.setVisibility(View.VISIBLE);

					// The adapter is detached before the old cursor closes, so the list never
					// reads a closed cursor.
					lvMessages.setAdapter(null);
					cursor.close();
					cursor = ScrollingActivity.databasePrincipal.rawQuery(
							"select * from versiculos " + "where testo like ? "+and,
							new String[] { "%" + cs + "%" });
					ListaVersiculosAdapter dataAdapter = new ListaVersiculosAdapter(context, R.layout.row_versic, cursor, fields,
							views,0);
					lvMessages.setAdapter(dataAdapter);

				} else {
					// Empty text restores the base query. This also runs when btnClear empties the
					// field.
					btnClear.setVisibility(View.GONE);

					cursor.close();
					cursor = ScrollingActivity.databasePrincipal.rawQuery(
							"select * from versiculos " + where, null);

					ListaVersiculosAdapter dataAdapter = new ListaVersiculosAdapter(context, R.layout.row_versic, cursor, fields,
							views,0);
					lvMessages.setAdapter(dataAdapter);
				}
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}

			public void afterTextChanged(Editable arg0) {
				
			}
		});

		// The search box and the clear button start hidden; btnSeach toggles the box and typing
		// shows the clear button.
		frame_search.setVisibility(View.GONE);
		btnClear.setVisibility(View.GONE);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSeach = (Button) findViewById(R.id.btnSeach);
		btnSeach.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if(frame_search.getVisibility() == View.GONE){
					frame_search.setVisibility(View.VISIBLE);
				} else {
					frame_search.setVisibility(View.GONE);
				}
			}
		});

		btnClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				btnClear.setVisibility(View.GONE);
				// setText(null) triggers onTextChanged with empty text, which already swaps in the
				// base query; the lines below replace it once more.
				inputSearch.setText(null);

				cursor.close();
				cursor = ScrollingActivity.databasePrincipal.rawQuery(
						"select * from versiculos " + where, null);

				ListaVersiculosAdapter dataAdapter = new ListaVersiculosAdapter(context, R.layout.row_versic, cursor, fields,
						views,0);
				lvMessages.setAdapter(dataAdapter);

			}
		});


	}

	private void initListViewItems()
	{
		cursor = ScrollingActivity.databasePrincipal.rawQuery("select * from versiculos "+where ,null);

		ListaVersiculosAdapter dataAdapter = new ListaVersiculosAdapter(context, R.layout.row_versic, cursor, fields,
				views,0);
		lvMessages.setAdapter(dataAdapter);

	}



	@Override
	protected void onResume() {
		super.onResume();
		// A linked list opened from this one took the static field; this screen's cursor is back.
		cursor = ((ListaVersiculosAdapter) lvMessages.getAdapter()).getCursor();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This screen's own cursor, which the static field may no longer hold.
		((ListaVersiculosAdapter) lvMessages.getAdapter()).getCursor().close();
		
	}
}
