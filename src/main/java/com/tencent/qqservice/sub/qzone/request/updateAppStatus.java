/*
 * Keeps five app flags from the latest status reply in shared static fields, then sends message
 * 925. Each field is -1 until a reply arrives, then 0 for false or 1 for true.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;

public class updateAppStatus {
	public static int ripeState = -1;
	public static int harvestState = -1;
	public static int productState = -1;
	public static int parkState = -1;
	public static int rePlantState = -1;
	
	public static void onAppStatusReceived(Handler handler, Bundle msg, UniAttribute uniAttribute)
	{
		// A missing key fails on unboxing. Fields set before that point keep their new values, and
		// later fields keep their old ones.
		boolean fRipe = (Boolean) uniAttribute.get("fRipe");
		if(!fRipe)
			ripeState = 0;
		else
			ripeState = 1;
		
		boolean pHarvest = (Boolean)uniAttribute.get("pHarvest");
		if(!pHarvest)
			harvestState = 0;
		else
			harvestState = 1;
		
		boolean pProduct = (Boolean)uniAttribute.get("pProduct");
		if(!pProduct)
			productState = 0;
		else
			productState = 1;
		
		boolean cPark = (Boolean)uniAttribute.get("cPark");
		if(!cPark)
			parkState = 0;
		else
			parkState = 1;
		
		// rePlantState takes its value from the "cRePark" key.
		boolean cRePark = (Boolean)uniAttribute.get("cRePark");
		if(!cRePark)
			rePlantState = 0;
		else
			rePlantState = 1;
		
		//notify app status
		if(handler != null)
			handler.sendEmptyMessage(925);
	}
}
