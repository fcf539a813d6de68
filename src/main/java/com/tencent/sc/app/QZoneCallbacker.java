/*
 * Reacts to helper events for the application: moves onto mobile data trigger the traffic-notify
 * check, and a user sync delivers the pending message to the sync handler.
 */
package com.tencent.sc.app;

import com.tencent.qphone.base.util.HelperCallbacker;

class QZoneCallbacker extends HelperCallbacker{
	final QZoneApplication application;
	QZoneCallbacker(QZoneApplication application){
		this.application = application;
	}
	@Override
	public void onInvalidSign(){
		
	}
	@Override
	public void onNetNone2Mobile(){
		super.onNetNone2Mobile();
		application.handleTrafficNotify();
	}
	@Override
	public void onNetWifi2None(){
		super.onNetWifi2None();
	}

	@Override
	public void onNetWifi2Mobile(){
		super.onNetWifi2Mobile();
		application.handleTrafficNotify();
	}
	
	@Override
	public void onSyncUserSucc(String uin){
		super.onSyncUserSucc(uin);
		// dispatchMessage handles the message at once on this thread rather than queueing it.
		if(QZoneApplication.syncHandler != null)QZoneApplication.syncHandler.dispatchMessage(QZoneApplication.pendingMessage);
	}
}
