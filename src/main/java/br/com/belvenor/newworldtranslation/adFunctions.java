package br.com.belvenor.newworldtranslation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Class adFunctions.
 * 
 **/
public class adFunctions extends Activity {

	/** The Interstitial ad admob. */
	public InterstitialAd InterstitialAdAdMob;

	/** The Interstitial ad admob saida. */
	public InterstitialAd InterstitialAdAdMobSaida;

	/**
	 * Request intersticial.
	 *
	 * @param contextActivity the context activity
	 */
	public void RequestIntersticial(Context contextActivity) {
		// onAdClosed also calls this, so a new interstitial is loaded after one is dismissed.
		IntersticialCPMDinamico(contextActivity);

	}

	/**
	 * Intersticial cpm dinamico: tenta o bloco max, depois o med e por fim o geral.
	 *
	 * @param contextActivity the context activity
	 */
	public void IntersticialCPMDinamico(final Context contextActivity) {

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Create the interstitial.
		InterstitialAdAdMob = new InterstitialAd(contextActivity);
		// The first tier is intersticial_max. On failure the field is replaced by a new instance
		// with intersticial_med, then one with intersticial. The last tier stops silently. Read
		// InterstitialAdAdMob when showing the ad, because a reference held from earlier may point
		// to a failed instance.
		InterstitialAdAdMob.setAdUnitId(contextActivity.getResources().getString(R.string.intersticial_max));

		// Begin loading your interstitial.
		InterstitialAdAdMob.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Ad request for the new ad.
				AdRequest adRequest = new AdRequest.Builder().build();
				// Create the interstitial.
				InterstitialAdAdMob = new InterstitialAd(contextActivity);
				InterstitialAdAdMob.setAdUnitId(contextActivity.getResources().getString(R.string.intersticial_med));

				// Begin loading your interstitial.
				InterstitialAdAdMob.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						// Ad request for the new ad.
						AdRequest adRequest = new AdRequest.Builder().build();
						// Create the interstitial.
						InterstitialAdAdMob = new InterstitialAd(contextActivity);
						InterstitialAdAdMob.setAdUnitId(contextActivity.getResources().getString(R.string.intersticial));

						// Begin loading your interstitial.
						InterstitialAdAdMob.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode) {
							}
						});
						InterstitialAdAdMob.loadAd(adRequest);

					}});
				InterstitialAdAdMob.loadAd(adRequest);
			}

			// Only this first-tier listener reloads after a close. Ads loaded by the med or
			// general tier have no onAdClosed handler.
			@Override
			public void onAdClosed() {
				// Ad request for the new ad.
				RequestIntersticial(contextActivity);

			}
		});
		InterstitialAdAdMob.loadAd(adRequest);

	}

	/**
	 * Banner cpm dinamico.
	 *
	 * @param contextActivity the context activity
	 * @param layAd the lay ad
	 * @param adMax the ad max
	 * @param adMed the ad med
	 * @param adGeral the ad geral
	 */
	public void bannerCPMDinamico(final Context contextActivity, LinearLayout layAd, final AdView adMax, final AdView adMed, final AdView adGeral) {
		// Only the tier that loads is made visible. med is requested only after max fails, and
		// general only after med fails.
		final AdRequest adRequest = new AdRequest.Builder().build();
		adMax.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				AdRequest adRequest = new AdRequest.Builder().build();
				adMed.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						AdRequest adRequest = new AdRequest.Builder().build();
						adGeral.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode) {
							}

							@Override
							public void onAdLoaded() {
								adGeral.setVisibility(View.VISIBLE);
							}
						});
						adGeral.loadAd(adRequest);

					}

					@Override
					public void onAdLoaded() {
						adMed.setVisibility(View.VISIBLE);
					}});
				adMed.loadAd(adRequest);

			}

			@Override
			public void onAdLoaded() {
				adMax.setVisibility(View.VISIBLE);
			}});
		adMax.loadAd(adRequest);

	}

}
