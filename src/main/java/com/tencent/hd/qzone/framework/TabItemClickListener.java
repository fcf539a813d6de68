/*
 * Adapter-view form of the tab click handling. The clicked item view is selected under the same
 * rules as TabClickListener, and the click is forwarded to the listener mapped to that view's id.
 */
package com.tencent.hd.qzone.framework;

import android.view.View;
import android.widget.AdapterView;

class TabItemClickListener implements AdapterView.OnItemClickListener {

	final PadQzoneTabWidget tabWidget;

	TabItemClickListener(PadQzoneTabWidget tabWidget) {
		this.tabWidget = tabWidget;
	}

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		if (!tabWidget.isAnimating && v != tabWidget.selectedTab) {
			tabWidget.selectTab(v, true);
		}
		// The lookup uses the item view's id, not position or the row id argument.
		View.OnClickListener listener = (View.OnClickListener) tabWidget.clickListenerMap.get(v.getId());
		if (listener != null) {
			listener.onClick(v);
		}
	}
}
