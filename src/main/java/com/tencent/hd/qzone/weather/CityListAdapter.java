/*
 * Feeds the picker's list from a plain string array together with a mode that controls the row
 * arrows. setItems swaps both without notifying, so callers follow it with notifyDataSetChanged,
 * as the click listeners do. In mode 1 each row shows an arrow unless its text is in
 * highlightedItems; in every other mode no row does.
 */
package com.tencent.hd.qzone.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.tencent.hd.qzone.R;

class CityListAdapter extends BaseAdapter {
	
	final WeatherCitySettingView settingView;
	
	public CityListAdapter(WeatherCitySettingView w, Context ctxt) {
		settingView = w;
		context = ctxt;
		items = null;
	}
	
	private boolean isHighlighted(String item) {
		boolean result = false;
		if (item != null && highlightedItems != null) {
			int N = highlightedItems.length;
			for (int i = 0 ; !result && i < N ; i++) {
				if (item.equals(highlightedItems[i])) {
					result = true;
				}
			}
		}
		return result;
	}
	
	private String[] highlightedItems;
	
	public void setHighlightedItems(String[] items) {
		highlightedItems = items;
	}
	
	private int highlightMode;
	public void setItems(String[] items, int mode) {
		this.items = items;
		this.highlightMode = mode;
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return items != null && position < items.length ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as is; a new one is inflated with no parent, so its list layout
		// params are assigned below.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.weather_city_row, null);
		}
	
		TextView name = (TextView)row.findViewById(R.id.city_row_name);
		name.setText(items[position]);

		View arrow = row.findViewById(R.id.city_row_arrow);
		// Both branches set the arrow on every bind, so a recycled row never keeps the previous
		// item's arrow state.
		if (highlightMode == 1 && !isHighlighted(items[position])) {
			arrow.setVisibility(View.VISIBLE);
		} else {
			arrow.setVisibility(View.GONE);
		}
		
		// Fixed row size of 213 by 42 and padding of 21 left and 31 right, all in raw pixels with
		// no density scaling.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(213, 42);
		row.setLayoutParams(param);
		row.setBackgroundResource(R.drawable.city_row_bg);
		row.setPadding(21, 0, 31, 0);
		
		return row;
	}
	
	private Context context;
	private String[] items;
}
