package com.tencent.hd.qzone.customerview;

import android.view.View;
import android.widget.Adapter;

/**
 * A view that shows the items of an Adapter and tells which one is selected.
 */
public interface AdapterView {
	public Adapter getAdapter();

	public interface OnItemSelectedListener {
		public void onItemSelected(AdapterView parent, View view, int position, long id);

		public void onNothingSelected(AdapterView parent);
	}
}
