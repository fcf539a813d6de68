/*
 * Handles a check-in reply by posting message 1002 to the caller's handler and to the handlers
 * reached through QZRequest; the reply content is not read.
 */
package com.tencent.qqservice.sub.qzone.request;

import android.os.Bundle;
import android.os.Handler;

import com.qq.jce.wup.UniAttribute;

public class qzCheckin {

    public static void handleResponse(Handler handler, Bundle data, UniAttribute attr) {
    	if (handler != null){
    		handler.sendEmptyMessage(1002);        	
        }
    	
        QZRequest.notifyHandlersEmpty(handler, 1002, "QzoneService.FSaddCheckin");
    }


}
