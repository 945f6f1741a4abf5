package br.com.belvenor.newworldtranslation;

import android.graphics.Bitmap;

/**
 * One cell of the chapter grid: its image and its title.
 */
public class Item {

	Bitmap image;
	String title;

	public Item(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}
}
