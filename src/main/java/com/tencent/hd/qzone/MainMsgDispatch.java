/*
 * Routes messages for QZoneMainActivity by their what code. A "userright" reply opens a friend's
 * feed list or shows a toast. Case 400 either selects the study tab for the user's own uin or
 * sends requestVisitRightCheck for another uin. Codes 422, 44402 and 44403 toggle the activity's
 * ready flag, which gates window 5. The method always returns null.
 */
package com.tencent.hd.qzone;

import android.widget.Toast;
import android.os.Bundle;
import android.os.Message;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIManager;
import com.tencent.hd.qzone.view.component.PadQzoneToast;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

/**
 * QZoneMainActivity关联的消息分发处理器
 */
class MainMsgDispatch extends ImMsgDispatch {
     final QZoneMainActivity activity;
     MainMsgDispatch(QZoneMainActivity activity) {
       this.activity = activity;
     }
     
     @Override
     public Bundle dispatchMessage(Message paramMessage) {
       switch (paramMessage.what) {
         default: break;
           case 30529:
           // The "userright" string is trimmed and cut at the first ';', and the part before it is
           // split at the first '|' into msg and s. Example: "12345|1;x" gives msg 12345 and s 1,
           // which opens the feed list of 12345.
           String trim = paramMessage.getData().getString("userright").trim();
           int index = trim.indexOf(";");
           // A string with no ';', or with ';' as its first character, shows neither a feed list
           // nor a toast.
           if(index > 0) {
        	   trim = trim.substring(0,index);
        	   index = trim.indexOf("|");
               String s = "0", msg = "0";
               if(index > 0) {
            	   msg = trim.substring(0,index);
            	   s = trim.substring(index + 1);
               }
               // The feed list opens only when s is 1 and msg is not 0. A part with no '|' keeps
               // both at "0" and shows the click_unfriend toast, as does "12345|0;".
               if(Long.valueOf(s).longValue() == 1 && 0 !=Long.valueOf(msg).longValue()) {
                 activity.showFeedList(Long.valueOf(msg));
               } else {
            	   PadQzoneToast.makeTextToast(activity, R.string.click_unfriend, Toast.LENGTH_SHORT).show3();
               }
            }
          break;
           
           case 500:
               UIManager.getInstance().isNetworkAvailable(activity);
               break;
               
           case 422:
               // 422 arms the flag, so the next 44402 opens window 5 once. Later 44402 messages
               // are ignored until the detail closes (44403) or another 422 arrives.
               activity.ready = true;
               break;
             
           case 44402:
             if(activity.ready) {
               activity.showWindow(5);
               activity.ready = false;
             }
           break;
           case 44403:
             activity.restoreVisibility();
             activity.ready = true;
               break;
         case 400:
           Bundle bundle = paramMessage.getData();
           // A bundle without a "uin" key is ignored.
           if(bundle.containsKey("uin")) {
             long uin = bundle.getLong("uin");
             // The logged-in user's own uin selects the study tab locally with no request. Any
             // other uin is sent to the server, as a string, for a visit-right check.
             if(uin == LoginData.getInstance().getUin()) {
               activity.tabWidget.setItemSelected(R.id.bottom_tab_study_img, false);
             } else {
               QZServiceImpl.getInstance().requestVisitRightCheck(PadBase.getInstance().getServiceHandler(), LoginData.getInstance().getUin(), String.valueOf(uin));
             }
           }
           break;
           
       }
       return null;
     }
 }
