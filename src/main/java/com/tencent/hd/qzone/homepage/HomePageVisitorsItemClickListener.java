/*
 * When a row of the visitors list is tapped, sends message 400 to the PadBase handler with the
 * visitor's uin under the key uin.
 */
package com.tencent.hd.qzone.homepage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cannon.Visitor;

import com.tencent.hd.qzone.framework.PadBase;

class HomePageVisitorsItemClickListener implements AdapterView.OnItemClickListener{
	final HomePageVisitorsList visitorsList;
	
	HomePageVisitorsItemClickListener(final HomePageVisitorsList visitorsList) {
		this.visitorsList = visitorsList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		// The adapter is queried with the raw row position, and a null item sends nothing.
		Visitor visitor = (Visitor) this.visitorsList.adapter.getItem(position);
		if (visitor != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("uin", visitor.getUin());
			Message msg = PadBase.getInstance().getHandler().obtainMessage();
			msg.what = 400;
			msg.setData(bundle);
			PadBase.getInstance().getHandler().sendMessage(msg);
		}
	}
}
