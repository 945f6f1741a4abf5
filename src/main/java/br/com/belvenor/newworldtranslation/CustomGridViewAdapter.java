/*
 * Binds each Item in the list to a grid cell inflated from the layout passed to the constructor.
 * The item's bitmap goes into grid_item_image and its title into grid_item_label.
 */
package br.com.belvenor.newworldtranslation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each Item of the chapter grid: its image, and its title in grid_item_label.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {

	int layoutResourceId;

	public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A cell the grid hands back is reused, and only a null convertView inflates a new one.
		// Passing false lets the grid attach the new cell to parent itself.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		Item item = getItem(position);
		((ImageView) row.findViewById(R.id.grid_item_image)).setImageBitmap(item.image);
		((TextView) row.findViewById(R.id.grid_item_label)).setText(item.title);
		return row;
	}
}
