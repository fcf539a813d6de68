/*
 * Receives helper callbacks for MsfManager: an invalid sign is ignored, and a user sync only runs
 * the base handling.
 */
package com.tencent.sc.app;

import com.tencent.qphone.base.util.HelperCallbacker;

class MsfManagerCallbacker extends HelperCallbacker{
	final MsfManager manager;
	MsfManagerCallbacker(MsfManager manager){
		this.manager = manager;
	}
	@Override
	public void onInvalidSign(){
		
	}
	@Override
	public void onSyncUserSucc(String uin){
		super.onSyncUserSucc(uin);
	}
}
