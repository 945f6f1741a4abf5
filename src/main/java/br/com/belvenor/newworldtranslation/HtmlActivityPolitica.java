/*
 * Shows the politica layout and closes itself when btnBack is tapped, leaving whichever screen
 * started it on top.
 */
package br.com.belvenor.newworldtranslation;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Shows the app's privacy policy.
 */
public class HtmlActivityPolitica extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politica);

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
