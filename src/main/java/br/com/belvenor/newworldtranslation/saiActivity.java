/*
 * Exit screen that shows banners through the shared ad loader. Back simply closes it. Cancel
 * closes it and starts ScrollingActivity again.
 */
package br.com.belvenor.newworldtranslation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public class saiActivity extends Activity {

	Context context;

	/**
	 * Keeps a reference to the activity so the anonymous click listeners can build the Intent and
	 * start it.
	 */
	public saiActivity() {
		context = this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile);

		AdView adMax = (AdView) findViewById(R.id.adViewMax);
		AdView adMed = (AdView) findViewById(R.id.adViewMed);
		AdView adGeral = (AdView) findViewById(R.id.adView);
		LinearLayout layAd = (LinearLayout) findViewById(R.id.layAd);
		
		ScrollingActivity.ad.bannerCPMDinamico(context, layAd, adMax, adMed, adGeral);				

		Button btnBack = (Button) findViewById(R.id.btnBack);
		// Listening to the Back button  
		btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
			}
	      });			

		

		Button btnCancela = (Button) findViewById(R.id.btnCancela);
		// Listening to the Cancel button
		btnCancela.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish only schedules the close, so the activity can still start
				// ScrollingActivity on the lines below.
				finish();

				// volta para a tela principal
				Intent k = new Intent(context, ScrollingActivity.class);
				context.startActivity(k);
			}
		});
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unlike the book list, the back key is not intercepted here and gets the default
		// handling.
		return super.onKeyDown(keyCode, event);

	}

}
