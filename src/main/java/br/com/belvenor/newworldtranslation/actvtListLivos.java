/*
 * Lists the rows of the "livros" table from the shared main database, limited by the filter passed
 * in the "criterio" extra, showing TESTAMENTO and NOME_CAC in each sub_row. A search box, shown or
 * hidden by the search button, re-queries the table on every keystroke with a LIKE match on both
 * name columns. Clearing the text restores the list for the original filter. Tapping a row opens
 * the chapter list with that book's _id, name and chapter count. The static ScrollingActivity
 * fields dbs, databasePrincipal and ad are dereferenced, so they must be set before this screen
 * starts.
 */
package br.com.belvenor.newworldtranslation;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

public class actvtListLivos extends ListActivity {

	EditText inputSearch;
	FrameLayout frame_search;
	Button btnClear;
	String[] fields;
	int[] views;
	Context context;
	/**
	 * Cursor positioned on the most recently tapped row, taken from the adapter.
	 */
	Cursor temp;
	// criterio de filtro recebido pela activity anterior
	public String criterio;

	public actvtListLivos() {
		context = this;
	}
	
	/**
	 * All five columns are queried even though only two are shown, so a tapped row's cursor can
	 * also supply _id and CAPITULOS.
	 */
	private String[] allColumns = { "_id", "NOME_CAC", "NOME_SAC", "TESTAMENTO", "CAPITULOS" };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_livros);

		AdView adMax = (AdView) findViewById(R.id.adViewMax);
		AdView adMed = (AdView) findViewById(R.id.adViewMed);
		AdView adGeral = (AdView) findViewById(R.id.adView);
		LinearLayout layAd = (LinearLayout) findViewById(R.id.layAd);
		
		ScrollingActivity.ad.bannerCPMDinamico(context, layAd, adMax, adMed, adGeral);				

		frame_search = (FrameLayout) findViewById(R.id.frame_search);
		btnClear = (Button) findViewById(R.id.btnClear);

		Intent k = getIntent();
		Bundle pega = k.getExtras();
		// carrega na string criterio o valor recebido no bundle, se houver
		if (pega != null) {
			// With no extras, criterio stays null, and a null selection makes the query return
			// every row of the table.
			criterio = pega.getString("criterio");
		}

		// relaciona os campos da tabela com os textviews do xml
		views = new int[] { 
				R.id.textTipo, 
				R.id.textNome 
				};
		
		// Paired by index with views, so TESTAMENTO goes to textTipo and NOME_CAC goes to
		// textNome; both arrays must stay the same length.
		fields = new String[] { 
				"TESTAMENTO", 
				"NOME_CAC"
				};
	
		ListAdapter ad = ScrollingActivity.dbs.getData(this,
				R.layout.sub_row, ScrollingActivity.databasePrincipal, "livros", allColumns,
				criterio, views, fields);
		setListAdapter(ad);

		/**
		 * Edit text filter to search the books list
		 * */
		inputSearch = (EditText) findViewById(R.id.inputSearch);

		inputSearch.setHint("Type to Search");
		inputSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				// Typing Jo builds NOME_CAC LIKE '%Jo%' OR NOME_SAC LIKE '%Jo%'. This filter
				// replaces criterio rather than adding to it, so matches come from the whole
				// table.
				if (cs.length() > 0) {
					btnClear.setVisibility(View.VISIBLE);
					// escapa aspas simples para nao quebrar a consulta
					String filtro = cs.toString().replace("'", "''");
					ListAdapter ad = ScrollingActivity.dbs.getData(
							context, R.layout.sub_row, ScrollingActivity.databasePrincipal,
							"livros", allColumns,
							"NOME_CAC LIKE '%" + filtro + "%' OR NOME_SAC LIKE '%" + filtro + "%'", views,
							fields);
					setListAdapter(ad);
				} else {
					// Empty text brings back the list for the filter received from the previous
					// screen.
					btnClear.setVisibility(View.GONE);
					ListAdapter ad2 = ScrollingActivity.dbs.getData(
							context, R.layout.sub_row, ScrollingActivity.databasePrincipal,
							"livros", allColumns, criterio, views, fields);
					setListAdapter(ad2);
				}


			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		// The search frame starts hidden and is shown only through the search button.
		frame_search.setVisibility(View.GONE);
		btnClear.setVisibility(View.GONE);
	
		Button btnBack = (Button) findViewById(R.id.btnBack);
		// Listening to the Back button  
		btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
			}
	      });			
		
		Button btnSeach = (Button) findViewById(R.id.btnSeach);
		// Listening to the Search button  
		btnSeach.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			// Toggling only changes visibility: any typed text and the filtered list stay as
    			// they are.
    			if(frame_search.getVisibility() == View.GONE){
    				frame_search.setVisibility(View.VISIBLE);
    			}else{
    				frame_search.setVisibility(View.GONE);
    			}				
			}
	      });			
		
		btnClear.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("static-access")
			public void onClick(View v) {
            	btnClear.setVisibility(View.GONE);
            	// Setting the text to empty also fires onTextChanged with length zero, which
            	// reloads the criterio list there as well.
            	inputSearch.setText(null);
            	ListAdapter ad = ScrollingActivity.dbs.getData(context,
        				R.layout.sub_row, ScrollingActivity.databasePrincipal, "livros", allColumns,
        				criterio, views, fields);
            	setListAdapter(ad);
			}
	      });			

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter is a SimpleCursorAdapter, so getItem returns its cursor moved to the tapped
		// position.
		temp = (Cursor) l.getAdapter().getItem(position);
		startManagingCursor(temp);
		// This local criterio shadows the field and holds the book's _id, which the chapter list
		// receives under the same "criterio" key.
		String criterio = temp.getString(temp.getColumnIndex("_id"));
		String capitulos = temp.getString(temp.getColumnIndex("CAPITULOS"));
		String nomeLivro = temp.getString(temp.getColumnIndex("NOME_CAC"));
		
		Intent k = new Intent(this, actvtListCapitulos.class);
		k.putExtra("criterio", criterio);
		k.putExtra("nomeLivro", nomeLivro);
		k.putExtra("qtdCapitulos", capitulos);
		startActivity(k);

		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Ends the activity; the back key reaches here instead of the default handling.
	 */
	private void startActivityAfterCleanup(Class<?> cls) {
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
            // Returning true marks the back press as handled after finishing.
            case  KeyEvent.KEYCODE_BACK:
                startActivityAfterCleanup(null);
                return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);

	}

}
