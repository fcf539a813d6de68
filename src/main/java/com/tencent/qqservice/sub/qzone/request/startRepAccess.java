/*
 * Collects access-report records and sends them to RepServer in batches. reportAccess stamps an
 * end time, formats the Bundle into one pipe-delimited record, queues it and asks QZServiceImpl
 * for a repAccess request, whose buildRequest drains at most one batch. The reply's rand value
 * sets the threshold used by shouldSample. The queue and the threshold are static and shared by
 * all callers; enqueue and dequeueBatch are synchronized.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class startRepAccess {
    
	/**
	 * Once the queue holds this many records, the next enqueue drops all of them before adding.
	 */
	private static int maxQueueSize = 100; // limit the length of queue
	/**
	 * Records per request; while fewer are waiting, dequeueBatch sends nothing.
	 */
	public static int batchSize = 10;// limit the transfer max access number
	/**
	 * shouldSample compares a 0–99 clock value against this, so at 0 it returns false until a
	 * reply sets rand.
	 */
	private static int randomThreshold = 0; // threshold of the random calculate
	// 用于存储报告等待列表
	public static List pending = new ArrayList();

	/**
	 * Returns the queue size after adding; e.g. with 100 records queued, the list is cleared and 1
	 * is returned.
	 */
	public synchronized static int enqueue(String object) {
		if (pending.size() >= maxQueueSize) {
			pending.clear();
		}
		pending.add(object);
		return pending.size();
	}


	/**
	 * Removes the oldest batchSize records and concatenates them in queue order with no separator,
	 * each record already wrapped in braces; e.g. with 12 queued and batchSize 10, ten are joined
	 * and 2 remain. Below batchSize it returns "" and leaves the queue untouched.
	 */
	public synchronized static String dequeueBatch() {
		if (pending.size() >= batchSize) {
			String result = "";
			for (int i = 0; i < batchSize; i++) {
				String object;
				if (pending.size() > 0) {
					object = (String) pending.remove(0);
				} else {
					object = null;
				}
				if (object == null) {
					break;
				}
				if (result != null) {
					object = result + object;
				}
				result = object;
			}
			return result;
		} else {
			return "";
		}
	}
	
	/**
	 * Returns null for a null Bundle or one without OWNER_UIN; otherwise it writes eleven
	 * '|'-terminated slots inside braces, e.g. owner 5 with only FuncName f gives
	 * {5|-|-|-|-|f|-|-|-|-|-|}.
	 */
	public static String formatRecord(Bundle data) {
		if (data == null) {
			return null;
		}
		if (data.get("OWNER_UIN") == null) {
			return null;
		}

		String lastrecord = "";

		lastrecord = lastrecord + "{";

		lastrecord = lastrecord + data.get("OWNER_UIN");// if OWNER_UIN is not
		// null, record should be
		// print
		lastrecord = lastrecord + "|";

		lastrecord = (data.getString("B_UID") != null ? lastrecord
				+ data.get("B_UID") : lastrecord);
		// The slot gets "-" when nothing was appended, including for an empty value, because only
		// the last character is checked against the separator; the same step follows each field.
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("BeginTimes") != null ? lastrecord
				+ data.get("BeginTimes"): lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("EndTimes") != null ? lastrecord
				+ data.get("EndTimes") : lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("ServantName") != null ? lastrecord
				+ data.get("ServantName") : lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("FuncName") != null ? lastrecord
				+ data.get("FuncName") : lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("ParaString") != null ? lastrecord
				+ data.get("ParaString") : lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("Url") != null ? lastrecord + data.get("Url")
				: lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("ret=") != null ? lastrecord
				+ data.get("ret=") : lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("iRet=") != null ? lastrecord
				+ data.get("iRet=") : lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = (data.get("errorString") != null ? lastrecord
				+ data.get("errorString") : lastrecord);
		lastrecord = (lastrecord.charAt(lastrecord.length() - 1) == '|' ? lastrecord
				+ "-"
				: lastrecord);
		lastrecord = lastrecord + "|";

		lastrecord = lastrecord + "}";

		return lastrecord;
	}
    
    
    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {

    	// rand must be present as an Integer; a missing value makes the unboxing throw
    	// NullPointerException.
    	randomThreshold= (Integer) attr.get("rand");
    }

	
    public static byte[] buildRequest(long _uin) {
		UniPacket packet = QZRequest.createPacket(String.valueOf(_uin));
		UniAttribute uniAttribute = new UniAttribute();
		packet.setServantName("RepServer");
		packet.setFuncName("repAccess");
		uniAttribute.setEncodeName("utf8");
		
		// Each request carries at most one batch; records left over wait for a later request.
		uniAttribute.put("rep", dequeueBatch());
		
		packet.put("cannon", uniAttribute.encode());

        return QZRequest.wrapWithLength(packet.encode());
    }
    

    /**
     * Only Bundles with a non-zero uin are reported. EndTimes is overwritten with the current time
     * in milliseconds, and every queued record triggers requestRepAccess for that uin.
     */
    public static void reportAccess(Bundle data) {
        if (data.getLong("uin") != 0) {
            data.putString("EndTimes", "" + System.currentTimeMillis());
            String record = formatRecord(data);         
            if (record != null && record.length() > 0) {
                enqueue(record);
                QZServiceImpl.getInstance().requestRepAccess(data.getLong("uin"));
            }
        }
    }

    
    /**
     * The current time modulo 100 serves as a 0–99 value; with a threshold of 30, calls whose
     * millisecond clock ends in 00–29 are sampled, roughly 30 percent.
     */
    public static boolean shouldSample() {
		int currentThreshold=(int) (System.currentTimeMillis() % 100);
		if( currentThreshold< randomThreshold){
			return true;
		}
		return false;
    }

}
