/*
 * Entry point of the sync service for QZone requests. Each incoming ToServiceMsg is wrapped, with
 * the send handler and this service's single sender and receiver factory, into a QZPacket and
 * executed. onCreateService sets app id 100 before the superclass setup and then creates the
 * database tables. onDestroy drops both factories and closes the database before the superclass
 * teardown. Sync responses are answered with a success message echoing the request's app id,
 * request id, uin and command.
 */
package com.tencent.qqservice.sub.qzone;

import com.tencent.qphone.base.SendHandler;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.sync.SyncService;
import com.tencent.qqservice.sub.qzone.database.DataBase;

public class QZService extends SyncService {

	private QZFactorySender senderFactory = new QZFactorySender();
	private QZFactoryReceiver receiverFactory = new QZFactoryReceiver();

	@Override
	public String getSubServiceName() {
		return "QZService";
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public void handleRequest(ToServiceMsg msg, SendHandler handler) {
		// The same two factory instances are shared by every packet this service creates.
		QZPacket packet = new QZPacket(msg, handler, senderFactory,
				receiverFactory);
		packet.execute();
	}

	@Override
	public void onCreateService() {
		setAppID(100);
		super.onCreateService();
		
		DataBase instance = DataBase.getInstance(getApplicationContext());
		instance.createTables();
	}

	@Override
	public void onDestroy() {
		senderFactory = null;
		receiverFactory = null;
		
		DataBase instance = DataBase.getInstance(getApplicationContext());
		instance.close();
		
		super.onDestroy();
	}

	@Override
	public FromServiceMsg onSyncRespMsg(ToServiceMsg msg) {
		FromServiceMsg fromMsg = new FromServiceMsg(msg.getAppId(),
				msg.getRequestId(), msg.getUin(), msg.getServiceCmd());
		fromMsg.setMsgSuccess();
		return fromMsg;
	}
}
