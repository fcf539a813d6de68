/*
 * Shared helpers for the request classes in this package. createPacket and initPacket build the
 * common UniPacket header, and wrapWithLength frames an encoded packet. The notify and forward
 * methods send a result to the Handlers that the service singleton keeps under a string key. A
 * static Vector of request Bundles is guarded by the synchronized enqueueUnique and
 * removeMatching, so enqueueUnique can reject a command that isSameRequest finds identical to one
 * already held.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class QZRequest {
	/**
	 * Read by initPacket each time a packet is built, so changing it affects only packets created
	 * afterwards.
	 */
	public static boolean ruptEnabled = false;
	
	/**
	 * Holds the Bundles added by enqueueUnique; the synchronized static methods serialise access,
	 * and enqueueUnique empties it once it holds more than 50 entries.
	 */
	protected static Vector cachedReq = new Vector();
	
	public static UniPacket createPacket(String uin) {
		UniPacket packet = new UniPacket();
		// Header fields go in first, then the uin; Long.parseLong throws NumberFormatException for
		// a non-numeric uin, and it is not caught here.
		initPacket(packet);
		packet.put("uin", Long.parseLong(uin));
		return packet;
	}
	
	public static synchronized void removeMatching(Bundle data) {
		try {
			// A null argument or an empty cache returns at once; any exception thrown during the
			// scan is printed and swallowed.
			if (data == null || cachedReq.isEmpty()) {
				return;
			}
			for (int i=0; i<cachedReq.size(); i++) {
				Bundle temp = (Bundle)cachedReq.get(i);
				if (isSameRequest(data, temp)) {
					cachedReq.remove(temp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void notifyHandlersWithBundle(Handler myHandler,int taskId, Bundle param,String key)
	{	
		// getCachedList yields SoftReferences to Handlers; an entry whose Handler has been
		// collected gives null and is skipped below.
		ArrayList handlers = QZServiceImpl.getInstance().getCachedList(key);
		if (handlers!=null)
		{
			for (int i=0;i<handlers.size();i++)
			{
				Handler h = (Handler)((SoftReference)handlers.get(i)).get();
				// The originating handler is skipped because the request classes message it
				// themselves before calling here; with a null myHandler, every live handler is
				// messaged.
				if (myHandler==null || h!=myHandler)
				{
					if (h!=null)
					{
						Message msg = h.obtainMessage(taskId);
						msg.setData(param);
						h.sendMessage(msg);
					}
				}
			}
		}
	}
	
	public static void notifyHandlersEmpty(Handler myHandler,int taskId,String key)
	{
		ArrayList handlers = QZServiceImpl.getInstance().getCachedList(key);
		if (handlers!=null)
		{
			for (int i=0;i<handlers.size();i++)
			{
				Handler h = (Handler)((SoftReference)handlers.get(i)).get();
				if (myHandler==null || h!=myHandler)
				{
					if (h!=null) {						
						h.sendEmptyMessage(taskId);
					}
				}
			}
		} 
	}
	
	public static void forwardMessage(Handler myHandler,int taskId, String key , Message return_msg)
	{
		ArrayList handlers = QZServiceImpl.getInstance().getCachedList(key);
		if (handlers!=null)
		{
			for (int i=0;i<handlers.size();i++)
			{
				Handler h = (Handler)((SoftReference)handlers.get(i)).get();
				if (myHandler==null || h!=myHandler)
				{
					if (h!=null)
					{						
						Message msg = new Message();
						msg.what = return_msg.what;
						// Each recipient gets its own clone of return_msg's data, and only what
						// and the data are copied; arg1, arg2 and obj are not.
						msg.setData((Bundle)return_msg.getData().clone());					
						h.sendMessage(msg);
					}
				}
			}
		} 
	}
	
	public static void initPacket(UniPacket packet) {
		// Every packet gets the same header: utf8 encoding, version 1, a fixed Q-UA string and the
		// current ruptEnabled value.
		packet.setEncodeName("utf8");
		packet.put("version", 1);
		packet.put("Q-UA", "APADQZ_B1_03/NA/000000&APAD&NA&Android&V2");
		packet.put("rupt", ruptEnabled);
	}
	
	public static boolean isSameRequest(Bundle msg, Bundle sql)
	{
		String s1 = msg.getString("serviceCmd");
		String s2 = sql.getString("serviceCmd");
		// A missing serviceCmd on either side means no match, so commands without one are never
		// treated as duplicates.
		if (s1 == null || s2 == null) {
			return false;
		}
		if (!s1.contentEquals(s2)) {
			return false;
		}
		// A missing handler int reads as 0 on both sides, so two Bundles that both lack it still
		// match here.
		if (msg.getInt("handler", 0) != sql.getInt("handler", 0)) {
			return false;
		}
		byte[] b1 = msg.getByteArray("wupBuffer");
		byte[] b2 = sql.getByteArray("wupBuffer");
		// Arrays.equals compares contents and treats two null arrays as equal; for example {1,2,3}
		// matches {1,2,3}, while {1,2,3} and {1,2} do not.
		if (!Arrays.equals(b1, b2)) {
			return false;
		}
		return true;
	}
	
	// Prefixes the buffer with its total length, the 4-byte header included.
	public static byte[] wrapWithLength(byte[] buf) {
		
		// Example: a 10-byte buffer yields 14 bytes, whose first four are the big-endian int 14
		// (00 00 00 0E) written by writeInt.
		byte[] result = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream(); 
        DataOutputStream dout = new DataOutputStream(bout);
        try {
			dout.writeInt(buf.length + 4);
			dout.write(buf);
			result = bout.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bout.close();
				dout.close();
			} catch(Exception e) {
				
			}
		}
		return result;
	}
	
	public static synchronized boolean enqueueUnique(Bundle cmd)
	{
		if (cmd == null) {
			return false;
		}
		// Once more than 50 entries are held, the whole cache is dropped: at size 51 it is cleared
		// and cmd becomes the only entry.
		if (cachedReq.size() > 50) {
			cachedReq.clear();
		}
		if (!cachedReq.isEmpty()) {
			for (int i=0; i<cachedReq.size(); i++) {
				Bundle temp = (Bundle)cachedReq.get(i);
				boolean remain = true;
				// The first stored Bundle that isSameRequest matches ends the scan with false and
				// leaves the cache unchanged.
				boolean isSame = isSameRequest(cmd, temp);
				if (isSame) {
					remain = false;
				}
				if (!remain) {
					return false;
				}
			}
		}
		// Only a command with no match is stored, and true tells the caller it was newly added.
		cachedReq.add(cmd);
		return true;
	}
}
