/*
 * Receives results for a comment item view. Error code 500 shows its error text as a toast, and
 * every other code is passed on as a new message to the application's shared PadBase handler.
 */
package com.tencent.hd.qzone.feeddetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;

class CommentItemHandler extends Handler 
{
	final FeedDetailCommentItemView itemView;
	
	CommentItemHandler(FeedDetailCommentItemView view)
	{
		super();
		itemView = view;
	}
	
	@Override  
    public void handleMessage(Message msg)   
	{  
    	// Obtained before the switch so each forwarding branch can reuse it; the 500 branch never
    	// sends it.
    	Message msg1 = PadBase.getInstance().getHandler().obtainMessage();
    	
        super.handleMessage(msg);  
        
        switch (msg.what)
        {  
	        case 500:
		        Bundle data = msg.getData();
		        String errorString = null;
		        if (data != null)
		        {
		        	errorString = data.getString("errorString");
		        }
		        
	        	// A missing bundle, a missing key or an empty string only logs, so the user sees
	        	// nothing.
	        	if (errorString != null && !errorString.equalsIgnoreCase(""))
	        		UIManager.getInstance().showToast(itemView.context, errorString);
	        	else
	        		Log.e("","get data error?");
	        	break;
	        case 910:
	    		// Codes 910, 905 and 912 forward only the what code; any bundle on the incoming
	    		// message is dropped.
	    		msg1.what = 910;
	    		PadBase.getInstance().getHandler().sendMessage(msg1);
	    		break;
		    case 905:
		    {
			    msg1.what = 905;
			    PadBase.getInstance().getHandler().sendMessage(msg1);
			    break;
		    }
		    case 912:
		    {
		    	msg1.what = 912;
		    	PadBase.getInstance().getHandler().sendMessage(msg1);
		    	break;
	    	}		   

		    default:  
		    {
		    	Log.d("tag","tag what = " + msg.what);
		    	// Any other code carries both its what value and its data bundle across.
		    	msg1.what = msg.what;  
		    	msg1.setData(msg.getData());  
		    	PadBase.getInstance().getHandler().sendMessage(msg1);
	  	    }
		}
	}
}
