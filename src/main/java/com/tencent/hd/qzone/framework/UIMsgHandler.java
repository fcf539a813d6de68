/*
 * Handler that routes app messages to registered ImMsgDispatch objects, keyed by each one's
 * dispatch key, so each key holds at most one dispatcher. A message whose data has a nonzero
 * dispatcherkey goes straight to that dispatcher. Otherwise every dispatcher is asked for its
 * phase for the command id, and phases 1 to 4 run in order. Bundles returned in phases 2 to 4 are
 * merged into the message data, so later dispatchers see what earlier ones added.
 */
package com.tencent.hd.qzone.framework;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.hd.qzone.util.log.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * IM消息处理
 *
 */
public class UIMsgHandler extends Handler {
	private ConcurrentHashMap dispatchers = new ConcurrentHashMap();

	public void clearDispatchers()
    {
        dispatchers.clear();
        dispatchers = new ConcurrentHashMap();
    }

	/**
	 * 注册消息处理
	 * @param dispatch 要注册的处理器
	 */
	public void registerDispatch(ImMsgDispatch dispatch){
		if(dispatch != null){
			int key = dispatch.getDispatchKey();
			Log.debug("activity", "key:" + key + " this:" + this.toString());
			// A second dispatcher with a key that is already registered is ignored, not swapped
			// in, so the old one has to be unregistered first.
			if(!dispatchers.containsKey(key)){
				Log.debug("activity","reg ok:" + dispatch.toString());
				dispatchers.put(key, dispatch);
			}
		}
	}

	/**
	 * 取消注册消息处理
	 * @param dispatch 要取消注册的处理器
	 */
	public void unregisterDispatch(ImMsgDispatch dispatch){
		if(dispatch != null){
			int key = dispatch.getDispatchKey();
			// Removal is by key, so whatever dispatcher holds that key is removed, even if it is a
			// different object.
			if(dispatchers.containsKey(key)){
				dispatchers.remove(key);
			}
		}
	}

	/**
	 * 是否已经注册处理
	 * @param dispatch
	 * @return
	 */
	public boolean hasDispatch(ImMsgDispatch dispatch){
		if(dispatch != null){
			int key = dispatch.getDispatchKey();
			if(dispatchers.containsKey(key)){
				return true;
			}
		}
		return false;
	}

	public void handleMessage(Message msg) {
        int cmdid = msg.what;
        // getInt returns 0 when the key is absent, so 0 means dispatch by phase to everyone.
        int dispatcherkey = msg.getData().getInt("dispatcherkey");
        if(dispatcherkey == 0)
        {
        	boolean bDispatched = false;
        	for(int i = 1; i <= 4; i++)
            {
				Log.info("dispatchMsg","cmd:" + cmdid + ",i:" + i);
        	    // Each phase takes a fresh snapshot, so dispatchers that register or unregister
        	    // during a dispatch do not disturb the loop.
        	    Object temp[] = dispatchers.values().toArray();
    	        for(int j = 0, k = temp.length; j < k; j++)
    	        {
    	            ImMsgDispatch immsgdispatch = (ImMsgDispatch)temp[j];
    	            switch(i)
    	            {
    	            case 1:
    	            	// Bundles returned in phase 1 are discarded, not merged into the message.
    	            	if(immsgdispatch.getDispatchPhase(cmdid) == i){
    	            		immsgdispatch.dispatchMessage(msg);
    	            		bDispatched = true;
    	            	}
    	            	break;
    	            case 2:
    	            case 3:
    	            case 4:
    	            	if(immsgdispatch.getDispatchPhase(cmdid) == i){
    	            		Bundle data = immsgdispatch.dispatchMessage(msg);
    	            		if(data != null)
    	            		{
    	            			if(msg.getData() == null)
    	            			{
    	            				msg.setData(data);
    	            			}
    	            			else
    	            			{
    	            				msg.getData().putAll(data);
    	            			}
    	            		}
    	            	}
    	            	break;
    	            }
    	        }
            	// Only phase 1 sets bDispatched, so a phase 1 match ends dispatch after phase 1,
            	// and otherwise all four phases run. Example: with dispatchers at phases 1 and 3,
            	// only the phase 1 one runs. With dispatchers at phases 2 and 3, both run, in that
            	// order.
            	if(bDispatched){
        			break;
        		}
            }
        }
        else
        {
        	// A message whose key is not registered is dropped.
        	if(dispatchers.containsKey(dispatcherkey))
        	{
        		((ImMsgDispatch)dispatchers.get(dispatcherkey)).dispatchMessage(msg);
        	}
        }
    }

}
