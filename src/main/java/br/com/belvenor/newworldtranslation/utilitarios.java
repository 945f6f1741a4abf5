package br.com.belvenor.newworldtranslation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class utilitarios extends Activity {

	public Dialog dialog;
	public Button btnCancelaGererico;
	public Button btnOKGenerico;
	public TextView txtMsgGenerica;
	public CheckBox chkNoShowGenerica;

	public String resposta = "";
	public String pacote = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
	String packAtual = "";

	// Exibe uma mensagem na tela de um AlertDialog (caixa de alerta)
	public AlertDialog.Builder mensagemExibir(Context contextActivity, String titleMsg, String mensagem) {
		// The dialog is shown right away. Calling show() again on the returned builder opens a
		// second dialog.
		AlertDialog.Builder ADB = new AlertDialog.Builder(contextActivity);
		ADB.setTitle(titleMsg);
		ADB.setMessage(mensagem);
		ADB.setNeutralButton("OK", null);
		ADB.show();
		return ADB;

	}

	public void getStatus(final Context contextActivity) {
		packAtual = contextActivity.getPackageName();


		final RequestQueue queue = Volley.newRequestQueue(contextActivity);

		String url = "http://www.apps-config.example/configs/"+packAtual+"/dados.json";

		StringRequest sr = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() { 
			@Override
			public void onResponse(String response) { 
				// This runs asynchronously, so pacote is set some time after getStatus returns. It
				// keeps the second colon-separated piece with all double quotes removed and the
				// result trimmed. For example, a: "b" gives b; a body with no colon gives empty.
				queue.stop();
				resposta = response;
				String[] str = resposta.split(":");
				pacote = str.length > 1 ? str[1].replaceAll("\"", "").trim() : "";
			}
		}, new Response.ErrorListener() { 
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any request error resets pacote to empty.
				queue.stop();
				pacote = "";
			}
		});
		queue.add(sr);

	}

	public int generateRandomColor(){
		Random mRandom = new Random(System.currentTimeMillis());
		// With a white base every channel is 255, and averaging it with 0..255 gives 127..255,
		// e.g. (255+0)/2 = 127. Seeding from the clock makes two calls in the same millisecond
		// return the same color.
		final int base = Color.WHITE;
		final int red = Color.red(base);
		final int green = Color.green(base);
		final int blue = Color.blue(base);
		// Average random values with the base color (white) to get a light color
		final int newRed = (red + mRandom.nextInt(256)) / 2;
		final int newGreen = (green + mRandom.nextInt(256)) / 2;
		final int newBlue = (blue + mRandom.nextInt(256)) / 2;

		return Color.rgb(newRed, newGreen, newBlue);
	}

	public void showGenericDialog(Context contextActivity, String titulo, String mensagem, String cancelar, String ok){

		// Each call builds a new dialog and overwrites the public fields. No click listeners are
		// set here.
		dialog = new Dialog(contextActivity);
		dialog.setContentView(R.layout.generic_dialog);
		dialog.setTitle(titulo);

		btnCancelaGererico = (Button) dialog.findViewById(R.id.btnCancelaGererico);
		btnOKGenerico = (Button) dialog.findViewById(R.id.btnOKGenerico);
		txtMsgGenerica = (TextView) dialog.findViewById(R.id.txtMsgGenerica);
		chkNoShowGenerica = (CheckBox)dialog.findViewById(R.id.chkNoShowGenerica);

		btnCancelaGererico.setText(cancelar);
		btnOKGenerico.setText(ok);
		txtMsgGenerica.setText(mensagem);

		// Exibe o genericodialog na tela
		dialog.show();
	}
	/**
	 * Encodes the string as ISO-8859-1 and decodes the bytes as UTF-8. This turns UTF-8 text that
	 * was misread as ISO-8859-1, such as "Ã©", back into "é". Both charsets are required on every
	 * Java platform, so the null branch is not reached in practice.
	 */
	public static String convertUTF8toISO(String string){
		try {
			return new String(string.getBytes("ISO-8859-1"), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			return null;
		}


	}	

}
