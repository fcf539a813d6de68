/*
 * Handles the reply to one service request: it decodes the response in two layers, turns each kind
 * of failure into a message for the caller's Handler, and on success passes the decoded attributes
 * to the handler for that command. The outer layer is a length-prefixed UniPacket whose "iRet" is
 * a packet status. Inside it sits a UniAttribute under "cannon" whose "ret" is a business status.
 * The request's Bundle is shared state: it holds the request parameters that the per-command
 * handlers and error paths read, and it collects result and error fields along the way. Every path
 * through onActionResult except the "forTestest" one ends by removing the pending request and
 * reporting the access with that Bundle.
 */
package com.tencent.qqservice.sub.qzone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.hd.qzone.network.http.Http;
import com.tencent.hd.qzone.util.log.Log;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.util.BaseActionListener;
import com.tencent.qqservice.sub.qzone.localCache.BlogManager;
import com.tencent.qqservice.sub.qzone.localCache.CheckInManager;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;
import com.tencent.qqservice.sub.qzone.localCache.MoodManager;
import com.tencent.qqservice.sub.qzone.localCache.NetworkTrafficManager;
import com.tencent.qqservice.sub.qzone.localCache.PhotoManager;
import com.tencent.qqservice.sub.qzone.localCache.StatusManager;
import com.tencent.qqservice.sub.qzone.request.QZRequest;
import com.tencent.qqservice.sub.qzone.request.activeQzone;
import com.tencent.qqservice.sub.qzone.request.addBlogComment;
import com.tencent.qqservice.sub.qzone.request.addBlogInfo;
import com.tencent.qqservice.sub.qzone.request.addCommentReply;
import com.tencent.qqservice.sub.qzone.request.addMessage;
import com.tencent.qqservice.sub.qzone.request.addMessageReply;
import com.tencent.qqservice.sub.qzone.request.addMood;
import com.tencent.qqservice.sub.qzone.request.addMoodComment;
import com.tencent.qqservice.sub.qzone.request.addMoodCommentReply;
import com.tencent.qqservice.sub.qzone.request.addPhotoComment;
import com.tencent.qqservice.sub.qzone.request.addPhotoCommentReply;
import com.tencent.qqservice.sub.qzone.request.addSign;
import com.tencent.qqservice.sub.qzone.request.cancelLike;
import com.tencent.qqservice.sub.qzone.request.checkUpdate;
import com.tencent.qqservice.sub.qzone.request.delBlogInfo;
import com.tencent.qqservice.sub.qzone.request.delMood;
import com.tencent.qqservice.sub.qzone.request.delPhoto;
import com.tencent.qqservice.sub.qzone.request.doLike;
import com.tencent.qqservice.sub.qzone.request.forwardMood;
import com.tencent.qqservice.sub.qzone.request.getCity;
import com.tencent.qqservice.sub.qzone.request.getVisitRightCheck;
import com.tencent.qqservice.sub.qzone.request.likeCert;
import com.tencent.qqservice.sub.qzone.request.quoteBlogById;
import com.tencent.qqservice.sub.qzone.request.qzCheckin;
import com.tencent.qqservice.sub.qzone.request.sendGift;
import com.tencent.qqservice.sub.qzone.request.shareBlog;
import com.tencent.qqservice.sub.qzone.request.startRepAccess;
import com.tencent.qqservice.sub.qzone.request.unlikeCert;
import com.tencent.qqservice.sub.qzone.request.upDatePortrait;
import com.tencent.qqservice.sub.qzone.request.updateAddress;
import com.tencent.qqservice.sub.qzone.request.updateAlbumList;
import com.tencent.qqservice.sub.qzone.request.updateAppListAP;
import com.tencent.qqservice.sub.qzone.request.updateAppStatus;
import com.tencent.qqservice.sub.qzone.request.updateBlogCommentList;
import com.tencent.qqservice.sub.qzone.request.updateBlogInfo;
import com.tencent.qqservice.sub.qzone.request.updateBlogList;
import com.tencent.qqservice.sub.qzone.request.updateBrithdayList;
import com.tencent.qqservice.sub.qzone.request.updateCertList;
import com.tencent.qqservice.sub.qzone.request.updateCommentReply;
import com.tencent.qqservice.sub.qzone.request.updateFriendCheckInList;
import com.tencent.qqservice.sub.qzone.request.updateFriendFeedList;
import com.tencent.qqservice.sub.qzone.request.updateFriendGroupList;
import com.tencent.qqservice.sub.qzone.request.updateFriendList;
import com.tencent.qqservice.sub.qzone.request.updateGroupList;
import com.tencent.qqservice.sub.qzone.request.updateGuestList;
import com.tencent.qqservice.sub.qzone.request.updateMessage;
import com.tencent.qqservice.sub.qzone.request.updateMessageList;
import com.tencent.qqservice.sub.qzone.request.updateMood;
import com.tencent.qqservice.sub.qzone.request.updateMoodList;
import com.tencent.qqservice.sub.qzone.request.updateMyCheckInList;
import com.tencent.qqservice.sub.qzone.request.updateMyFeedList;
import com.tencent.qqservice.sub.qzone.request.updatePersonFeedList;
import com.tencent.qqservice.sub.qzone.request.updatePhoto;
import com.tencent.qqservice.sub.qzone.request.updatePhotoList;
import com.tencent.qqservice.sub.qzone.request.updateReCertList;
import com.tencent.qqservice.sub.qzone.request.updateSignInfo;
import com.tencent.qqservice.sub.qzone.request.updateUnreadFeedCount;
import com.tencent.qqservice.sub.qzone.request.updateUserInfo;
import com.tencent.qqservice.sub.qzone.request.updateVisitWhoList;
import com.tencent.qqservice.sub.qzone.request.updateWeatherForecast;
import com.tencent.qqservice.sub.qzone.request.verify;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * Listener for a single request, because the bundle it holds carries that request's parameters and
 * is changed as the response is processed. The Handler is held softly and may vanish, so each
 * method fetches it again and checks it for null.
 */
public class QZServiceListener extends BaseActionListener {
    /**
     * Request parameters, such as uin, ownerUin or blogid, whose types differ by command. Result
     * codes and error fields are written into it, and it is then passed to
     * QZRequest.removeMatching and startRepAccess.reportAccess.
     */
    private Bundle bundle;
    /**
     * Set to null after a successful run and by clearHandler. Every reader checks both the
     * reference and its referent for null.
     */
    private SoftReference handlerRef = null;

    /**
     * The handler is wrapped in a SoftReference, so the listener does not keep it reachable. The
     * bundle is kept as given and later written into.
     */
    public QZServiceListener(Handler handler, Bundle bundle) {
        this.handlerRef = new SoftReference(handler);
        this.bundle = bundle;
    }

    /**
     * Sends an empty message with code what, then calls QZRequest.notifyHandlersEmpty for the same
     * command. It does nothing at all when the handler is gone, unlike sendBundleResult and
     * sendErrorResult, which still forward.
     */
    private void notifyFailure(int what, String serviceCmd) {
        Handler handler = this.handlerRef == null ? null : (Handler) this.handlerRef.get();
        if (handler != null) {
            handler.sendEmptyMessage(what);
            QZRequest.notifyHandlersEmpty(handler, what, serviceCmd);
        }
    }

    /**
     * Delivers a result bundle with what = -5550002. A second Message is built for forwarding
     * because the first one now belongs to the handler's queue. Forwarding depends only on
     * serviceCmd, so it runs even when handler is null, and null is then passed to forwardMessage.
     */
    private void sendBundleResult(Bundle result, String serviceCmd) {
        Handler handler = this.handlerRef == null ? null : (Handler) this.handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage(-5550002, 0, 0, null);
            msg.setData(result);
            handler.sendMessage(msg);
        }
        if (serviceCmd != null) {
            Message msgNew = new Message();
            msgNew.what = -5550002;
            msgNew.setData(result);
            QZRequest.forwardMessage(handler, -5550002, serviceCmd, msgNew);
        }
    }

    /**
     * Writes serviceCmd, errorType, errorCode and errorString into the shared request bundle,
     * creating one if it is null. That bundle then goes to the own handler and, when serviceCmd is
     * non-null, to QZRequest.forwardMessage. Both messages carry the same bundle object, so the
     * error fields sit next to the request parameters.
     */
    private void sendErrorResult(int what, int errorType, int errorCode, String errorString, String serviceCmd) {
        Handler handler = this.handlerRef == null ? null : (Handler) this.handlerRef.get();
        if (this.bundle == null) {
            this.bundle = new Bundle();
        }
        this.bundle.putString("serviceCmd", serviceCmd);
        this.bundle.putInt("errorType", errorType);
        this.bundle.putInt("errorCode", errorCode);
        this.bundle.putString("errorString", errorString);
        if (handler != null) {
            Message msg = handler.obtainMessage(what, 0, 0, null);
            msg.setData(this.bundle);
            handler.sendMessage(msg);
        }
        if (serviceCmd != null) {
            Message msgNew = new Message();
            msgNew.what = what;
            msgNew.setData(this.bundle);
            QZRequest.forwardMessage(handler, what, serviceCmd, msgNew);
        }
    }

    /**
     * Sends an update prompt only to the own handler; it is never forwarded. In this class what is
     * 951 for a packet-level prompt and 952 for one found in the inner attributes, and updateType
     * repeats that code for the receiver.
     */
    private void sendUpdateMessage(String upUrl, String upMsg, int what) {
        Handler handler = this.handlerRef == null ? null : (Handler) this.handlerRef.get();
        Message msg = Message.obtain();
        msg.what = what;
        Bundle b = new Bundle();
        b.putString("upUrl", upUrl);
        b.putString("upMsg", upMsg);
        b.putInt("updateType", what);
        msg.setData(b);
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * Entry point for the reply. The test flag returns early. A missing handler skips straight to
     * cleanup. Result code 1000 decodes the response, checks iRet and then ret, and dispatches on
     * the command. Any other code goes to handleTransportError.
     */
    @Override
    public void onActionResult(FromServiceMsg r) {
        // When the request was marked with "forTestest", the reply is dropped. Only the pending
        // entry is removed; nothing is reported and handlerRef is kept.
        if (this.bundle.getBoolean("forTestest", false)) {
            QZRequest.removeMatching(this.bundle);
            return;
        }
        String serviceCmd = r.serviceCmd;
        // The handler is resolved once. If it is already gone, the reply is not decoded at all and
        // only the cleanup at the end runs.
        Handler handler = this.handlerRef == null ? null : (Handler) this.handlerRef.get();
        if (handler != null) {
            UniPacket upspk;
            int iRet;
            UniAttribute attr;
            String serCmd = r.serviceCmd;
            int ret = r.getResultCode();
            // Only 1000 leads to decoding. Every other transport code is mapped to an error
            // message in handleTransportError.
            if (ret == 1000) {
                // Traffic is counted only off Wi-Fi, and the count uses the raw buffer length,
                // including its 4-byte length prefix.
                if (!Http.isWifi()) {
                    NetworkTrafficManager.getInstance().saveTraffic(r.getWupBuffer().length, false, true);
                }
                upspk = new UniPacket();
                upspk.setEncodeName("utf-8");
                // unwrapWupBuffer strips the length prefix first, because the UniPacket is decoded
                // from the payload only.
                upspk.decode(unwrapWupBuffer(r.getWupBuffer()));
                // The cast requires "iRet" to be present as an Integer in the decoded packet.
                iRet = ((Integer) upspk.get("iRet")).intValue();
                // For iRet -1 a 951 prompt is sent here when upUrl is non-empty. Because -1 then
                // fails isPacketOk, handlePacketError also sends a 951 prompt, this time without
                // checking upUrl.
                if (iRet == -1) {
                    String upUrl = (String) upspk.get("upUrl");
                    String upMsg = (String) upspk.get("upMsg");
                    if (upUrl != null && upUrl.length() > 0) {
                        sendUpdateMessage(upUrl, upMsg, 951);
                    }
                }
                // The status is stored under the key "iRet=" before it is checked, so reportAccess
                // receives it on both the error and the success path.
                this.bundle.putString("iRet=", "" + iRet);
                // Any iRet other than 0 ends processing here, after the error message, removal and
                // report. handlerRef is not cleared on this path.
                if (!isPacketOk(iRet)) {
                    handlePacketError(serCmd, upspk, iRet);
                    QZRequest.removeMatching(this.bundle);
                    startRepAccess.reportAccess(this.bundle);
                    return;
                }
                attr = new UniAttribute();
                attr.setEncodeName("utf-8");
                // The business payload is the byte array stored under "cannon". It is decoded with
                // the same utf-8 encoding as the outer packet.
                attr.decode((byte[]) upspk.get("cannon"));
                int retRsp = ((Integer) attr.get("ret")).intValue();
                // Stored under "ret=" before the check, so the access report carries the business
                // status. For example ret 0 or 3 passes, and ret -1 goes to handleBusinessError.
                this.bundle.putString("ret=", "" + retRsp);
                if (!isAttributeOk(retRsp)) {
                    handleBusinessError(serCmd, retRsp, attr);
                    QZRequest.removeMatching(this.bundle);
                    startRepAccess.reportAccess(this.bundle);
                    return;
                }
                // Runs only on success and before the command handler, so a 952 update prompt is
                // queued ahead of the command's own result messages.
                handleUpdateInfo(attr);
                // Dispatch uses exact string equality on the command. A command not listed gets no
                // result message, but the shared cleanup below still runs. Each handler receives
                // the live handler, the request bundle and the decoded attributes.
                if (serCmd.contentEquals("QzoneService.FSgetFriendFeedV2")) {
                    updateFriendFeedList.handleFeedList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetUnreadFeedCount")) {
                    updateUnreadFeedCount.handleUnreadFeedCount(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetFeedList")) {
                    updateMyFeedList.onFeedListReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddBlogInfo")) {
                    addBlogInfo.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddComment")) {
                    addBlogComment.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddCommentReply")) {
                    addCommentReply.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddMessage")) {
                    addMessage.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddMessageReply")) {
                    addMessageReply.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddMoodNew")) {
                    addMood.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddCommentNew")) {
                    addMoodComment.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddReplyNew")) {
                    addMoodCommentReply.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddPhotoComment")) {
                    addPhotoComment.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddReply")) {
                    addPhotoCommentReply.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSdelPhoto")) {
                    delPhoto.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetPhoto")) {
                    updatePhoto.onPhotoReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetUserInfo")) {
                    updateUserInfo.handleUserInfo(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetMoodNew")) {
                    updateMood.applyMoodResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetCommentReplyNew")) {
                    updateCommentReply.handleCommentReply(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetBlogInfo")) {
                    updateBlogInfo.onBlogInfoReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetMessage")) {
                    updateMessage.applyMessageResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetCommentList")) {
                    updateBlogCommentList.onCommentListReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSdelBlogInfo")) {
                    delBlogInfo.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSlikeCert")) {
                    likeCert.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSunlikeCert")) {
                    unlikeCert.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSshareBlog")) {
                    shareBlog.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSdelMood")) {
                    delMood.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSforwardMood")) {
                    forwardMood.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateCommentReply")) {
                    updateCommentReply.handleCommentReply(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSactiveQzone")) {
                    activeQzone.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSquoteBlogById")) {
                    quoteBlogById.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateAppStatus")) {
                    updateAppStatus.onAppStatusReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateVisitWhoList")) {
                    updateVisitWhoList.handleVisitWhoList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetMoodListNew")) {
                    updateMoodList.onMoodListReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateGroupList")) {
                    updateGroupList.applyGroupListResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateGuestList")) {
                    updateGuestList.applyGuestListResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateFriendGroupList")) {
                    updateFriendGroupList.applyFriendGroupResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateFriendBickList")) {
                    updateFriendList.applyFriendListResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupDatePortrait")) {
                    upDatePortrait.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateAddress")) {
                    updateAddress.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetBlogTitleList")) {
                    updateBlogList.handleBlogTitleList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetAlbumList")) {
                    updateAlbumList.onAlbumListReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetMessageList")) {
                    updateMessageList.applyMessageListResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetPhotoList")) {
                    updatePhotoList.handlePhotoList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSsendGift")) {
                    sendGift.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateAppListAP")) {
                    updateAppListAP.onAppListReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateBrithdayList")) {
                    updateBrithdayList.handleBirthdayList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSstartRepAccess")) {
                    startRepAccess.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FScheckUpdate")) {
                    checkUpdate.handleUpdateResult(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetPersonFeed")) {
                    updatePersonFeedList.onPersonFeedListReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddSign")) {
                    addSign.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetSignInfo")) {
                    updateSignInfo.handleSignInfo(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateReCertList")) {
                    updateReCertList.handleCertListReply(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateCertList")) {
                    updateCertList.handleCertList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateWeatherForecast")) {
                    updateWeatherForecast.handleWeatherForecast(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSaddCheckin")) {
                    qzCheckin.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateMycheckInList")) {
                    updateMyCheckInList.onCheckInListReceived(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateFriendCheckInList")) {
                    updateFriendCheckInList.handleCheckInList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetCity")) {
                    getCity.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSupdateFriendCheckInList")) {
                    updateFriendCheckInList.handleCheckInList(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSverify")) {
                    verify.dispatchReply(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSdoLike")) {
                    doLike.handleResponse(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FScancelLike")) {
                    cancelLike.handleRequest(handler, this.bundle, attr);
                } else if (serCmd.contentEquals("QzoneService.FSgetVisitRightCheckBatch")) {
                    getVisitRightCheck.handleResponse(handler, this.bundle, attr);
                }
            } else {
                // Non-1000 results return early after cleanup, so handlerRef stays set on this
                // path, as it does on the other error paths.
                handleTransportError(r, serCmd, ret);
                QZRequest.removeMatching(this.bundle);
                startRepAccess.reportAccess(this.bundle);
                return;
            }
        }
        // Reached after a successful dispatch or when the handler was already gone. Clearing
        // handlerRef afterwards means that any later call on this listener finds no handler and
        // sends nothing to it.
        QZRequest.removeMatching(this.bundle);
        startRepAccess.reportAccess(this.bundle);
        this.handlerRef = null;
    }

    /**
     * Server-driven update prompt, sent as 952 only when both upUrl and upMsg are non-null and
     * non-empty. An empty message alone suppresses it.
     */
    private void handleUpdateInfo(UniAttribute attr) {
        String upUrl = (String) attr.get("upUrl");
        String upMsg = (String) attr.get("upMsg");
        if (upUrl != null && upUrl.length() > 0 && upMsg != null && upMsg.length() > 0) {
            sendUpdateMessage(upUrl, upMsg, 952);
        }
    }

    /**
     * Maps transport result codes to error messages. 1002, 1005, 1007, 1004 and unknown codes give
     * what 500 and code -5550000 with their own text. 2001 gives what 501 and -5500002. 1001 sends
     * a verification bundle only when fail_code is 2002, and any other fail code under 1001 sends
     * nothing.
     */
    private void handleTransportError(FromServiceMsg r, String serviceCmd, int ret) {
        // Stays 0 when there is no attributes map or no "fail_code" entry, so such a 1001 result
        // sends no message.
        int err = 0;
        if (ret == 1002) {
            sendErrorResult(500, 0, -5550000, "网络连接超时，请重试。", serviceCmd);
        } else if (ret == 1001) {
            if (!(r.attributes == null || r.attributes.get("fail_code") == null)) {
                err = ((Integer) r.attributes.get("fail_code")).intValue();
            }
            if (err == 2002) {
                // A fresh Bundle is used, not the request bundle, so the verification data travels
                // without the request parameters. It carries the ids needed to answer the
                // challenge, plus its picture and note.
                Bundle b = new Bundle();
                b.putString("serviceCmd", r.serviceCmd);
                b.putInt("AppId", r.appId);
                b.putInt("RequestSsoSeq", r.getRequestSsoSeq());
                // Bundle getters return 0 or null for missing keys, so absent extraData fields
                // arrive as defaults. extraData itself must not be null.
                b.putInt("wupRequestId", r.extraData.getInt("wupRequestId"));
                b.putString("verifySid", r.extraData.getString("verifySid"));
                b.putInt("verifyAppSeq", r.extraData.getInt("verifyAppSeq"));
                b.putByteArray("pic", r.extraData.getByteArray("pic"));
                b.putString("notestr", r.extraData.getString("notestr"));
                // Verification goes out as what -5550002 through sendBundleResult, not as an
                // error, and is forwarded to other handlers for this command.
                sendBundleResult(b, serviceCmd);
            }
        } else if (ret == 1005) {
            sendErrorResult(500, 0, -5550000, "网络原因导致操作失败，请重试。", serviceCmd);
        } else if (ret == 2001) {
            sendErrorResult(501, 0, -5500002, "请您先登录", serviceCmd);
        } else if (ret == 1007) {
            sendErrorResult(500, 0, -5550000, "非法请求", serviceCmd);
        } else if (ret == 1004) {
            sendErrorResult(500, 0, -5550000, "服务启动失败，请重试", serviceCmd);
        } else {
            // Unknown codes are reported to the caller with generic text and also printed and
            // logged, with the command, the result code and the business fail code.
            sendErrorResult(500, 0, -5550000, "出现未知错误", serviceCmd);
            System.out.println("UNKNOW ERROR:" + r.getServiceCmd() + "," + r.getResultCode() + "," + r.getBusinessFailCode());
            Log.info("QzoneListener", "UNKNOW ERROR:" + r.getServiceCmd() + "," + r.getResultCode() + "," + r.getBusinessFailCode());
        }
    }

    /**
     * Called when ret is negative. It does nothing when serviceCmd is null. It first stores the
     * server's "errorstring" in the bundle. Depending on the command and on markers in that text,
     * it then updates the local caches and notifies the handler. It always ends with exactly one
     * sendErrorResult.
     */
    private void handleBusinessError(String serviceCmd, int ret, UniAttribute attr) {
        if (serviceCmd != null) {
            String errorString = (String) attr.get("errorstring");
            this.bundle.putString("errorString", errorString);
            // likeCert and unlikeCert are matched with exact equality, while the branches further
            // down use contains, so a substring of the command also matches there.
            if (serviceCmd.contentEquals("QzoneService.FSlikeCert") && errorString != null && errorString.contains("重复添加")) {
                // The cert is marked enabled in StatusManager, keyed by the uin and bUin longs
                // from the request bundle.
                StatusManager.getInstance().enableCert(String.valueOf(this.bundle.getLong("uin")), "" + this.bundle.getLong("bUin"));
            }
            if (serviceCmd.contentEquals("QzoneService.FSdoLike") && errorString != null && errorString.contains("重复赞")) {
                // Saves status type 11 for the feed item. Its key is curkey, unikey and the
                // feed_type byte joined by runs of spaces, so any lookup must build the key the
                // same way.
                StatusManager.getInstance().saveStatusType11(String.valueOf(this.bundle.getLong("uin")), String.valueOf(this.bundle.getLong("ownerUin")), this.bundle.getString("curkey") + "   " + this.bundle.getString("unikey") + "      " + (int) this.bundle.getByte("feed_type"), 1);
            }
            if (serviceCmd.contentEquals("QzoneService.FSunlikeCert") && errorString != null && errorString.contains("取消操作失败")) {
                // The mirror of the likeCert branch: the cert is marked disabled for the same uin
                // and bUin pair.
                StatusManager.getInstance().disableCert(String.valueOf(this.bundle.getLong("uin")), "" + this.bundle.getLong("bUin"));
            }
            // Here ownerUin and blogId are read as Strings, while the getBlogInfo branch reads
            // ownerUin as a long. Each command stores its own types under these keys.
            if (serviceCmd.contains("QzoneService.FSshareBlog") && errorString != null && errorString.contains("重复分享")) {
                String fromuin = String.valueOf(this.bundle.getLong("uin"));
                String ownerUin = this.bundle.getString("ownerUin");
                StatusManager.getInstance().addFlagBit2(fromuin, ownerUin, this.bundle.getString("blogId"));
                // 915 is sent to the handler and to the other listeners for this command, next to
                // the final error result.
                notifyFailure(915, serviceCmd);
            }
            // The blog is removed from the blog cache, and its feeds are removed from both feed
            // lists. Handlers are then told with 3062 and 313.
            if (serviceCmd.contains("QzoneService.FSgetBlogInfo") && errorString != null && errorString.contains("不存在")) {
                long b_uin = this.bundle.getLong("ownerUin");
                long uin = this.bundle.getLong("uin");
                int blogid2 = this.bundle.getInt("blogid");
                BlogManager.getInstance().deleteBlog(String.valueOf(uin), String.valueOf(b_uin), blogid2);
                // The blog's feeds are deleted from both the user's own list and the blog owner's
                // list.
                FeedManager.getInstance().deleteBlogFeeds(Long.valueOf(uin), Long.valueOf(uin), blogid2);
                FeedManager.getInstance().deleteBlogFeeds(Long.valueOf(uin), Long.valueOf(b_uin), blogid2);
                notifyFailure(3062, serviceCmd);
                notifyFailure(313, serviceCmd);
            }
            // Integer.valueOf and Long.valueOf throw NumberFormatException when blogId or ownerUin
            // is missing or not numeric.
            if (serviceCmd.contains("QzoneService.FSshareBlog") && errorString != null && errorString.contains("不存在")) {
                long uin2 = this.bundle.getLong("uin");
                String blogUin = this.bundle.getString("ownerUin");
                String blogId = this.bundle.getString("blogId");
                BlogManager.getInstance().deleteBlog(String.valueOf(uin2), blogUin, Integer.valueOf(blogId));
                FeedManager.getInstance().deleteBlogFeeds(Long.valueOf(uin2), Long.valueOf(uin2), Integer.valueOf(blogId).intValue());
                FeedManager.getInstance().deleteBlogFeeds(Long.valueOf(uin2), Long.valueOf(blogUin), Integer.valueOf(blogId).intValue());
                notifyFailure(3062, serviceCmd);
                notifyFailure(313, serviceCmd);
            }
            // For a quoted blog the owner comes from "fromUin", not "ownerUin".
            if (serviceCmd.contains("QzoneService.FSquoteBlogById") && errorString != null && errorString.contains("不存在")) {
                long uin3 = this.bundle.getLong("uin");
                long b_uin2 = this.bundle.getLong("fromUin");
                int blogid3 = this.bundle.getInt("blogid");
                BlogManager.getInstance().deleteBlog(String.valueOf(uin3), String.valueOf(b_uin2), blogid3);
                FeedManager.getInstance().deleteBlogFeeds(Long.valueOf(uin3), Long.valueOf(uin3), blogid3);
                FeedManager.getInstance().deleteBlogFeeds(Long.valueOf(uin3), Long.valueOf(b_uin2), blogid3);
                notifyFailure(3062, serviceCmd);
                notifyFailure(313, serviceCmd);
            }
            // Matches either a missing or an under-review marker. The check-in and mood caches are
            // cleared for the tid, and 3052 and 313 are sent.
            if (serviceCmd.contains("QzoneService.FSforwardMood") && errorString != null && (errorString.contains("不存在") || errorString.contains("审核"))) {
                long ouin = this.bundle.getLong("ouin");
                long uin4 = this.bundle.getLong("uin");
                String tid = this.bundle.getString("tid");
                CheckInManager.getInstance().deleteCheckIn(String.valueOf(uin4), String.valueOf(ouin), tid);
                MoodManager.getInstance().deleteMood(String.valueOf(uin4), String.valueOf(ouin), tid);
                // The mood's feed is deleted from both the user's and the mood owner's feed lists.
                FeedManager.getInstance().deleteMoodFeed(Long.valueOf(uin4), uin4, tid);
                FeedManager.getInstance().deleteMoodFeed(Long.valueOf(uin4), ouin, tid);
                notifyFailure(3052, serviceCmd);
                notifyFailure(313, serviceCmd);
                // The replacement text contains none of the markers tested below, so it reaches
                // the general branch. For example, with ret -7 the result is sendErrorResult(500,
                // 0, -7, that text), and the server text stored earlier in the bundle is
                // overwritten.
                errorString = "说说不存在";
            }
            // Unlike the forwardMood case, only the user's own feed is deleted here.
            if (serviceCmd.contains("QzoneService.FSgetMoodNew") && errorString != null && errorString.contains("不存在")) {
                // For this command the mood owner is stored under "buid".
                long ouin2 = this.bundle.getLong("buid");
                long uin5 = this.bundle.getLong("uin");
                String tid2 = this.bundle.getString("tid");
                CheckInManager.getInstance().deleteCheckIn(String.valueOf(uin5), String.valueOf(ouin2), tid2);
                MoodManager.getInstance().deleteMood(String.valueOf(uin5), String.valueOf(ouin2), tid2);
                FeedManager.getInstance().deleteMoodFeed(Long.valueOf(uin5), uin5, tid2);
                notifyFailure(3052, serviceCmd);
                notifyFailure(313, serviceCmd);
            }
            // The photo is removed from the local cache, and its feed entry is deleted, whether
            // the server reports it missing or deleted.
            if (serviceCmd.contains("QzoneService.FSgetPhoto") && errorString != null && (errorString.contains("不存在") || errorString.contains("已删除"))) {
                // The photo is identified by the "albumid" and "photoid" strings. Its owner "muin"
                // is used for the photo cache, while the feed is deleted from the user's own list.
                // 401 and 313 are then sent.
                long uin6 = this.bundle.getLong("uin");
                long muin = this.bundle.getLong("muin");
                String albumId = this.bundle.getString("albumid");
                String lloc = this.bundle.getString("photoid");
                PhotoManager.getInstance().deletePhoto(String.valueOf(uin6), String.valueOf(muin), albumId, lloc);
                FeedManager.getInstance().deletePhotoFeed(Long.valueOf(uin6), uin6, albumId, lloc);
                notifyFailure(401, serviceCmd);
                notifyFailure(313, serviceCmd);
            }
            // The error result always uses what 500. Verification, frequency, lock, system-busy
            // and internal-exception markers all become code -5500005 with a generic busy text.
            // Any other text is passed on with the server's own ret as the code. A null text
            // becomes the generic text, so ret -3 with no errorstring gives (500, 0, -3, generic).
            if (errorString != null && ((errorString.contains("验证码") || errorString.contains("频率")) || errorString.contains("锁定"))) {
                sendErrorResult(500, 0, -5500005, "网络繁忙，请稍后重试", serviceCmd);
            } else if (errorString != null && errorString.contains("系统繁忙")) {
                sendErrorResult(500, 0, -5500005, "网络繁忙，请稍后重试", serviceCmd);
            } else if (errorString == null || !errorString.contains("服务器内部异常")) {
                if (errorString == null) {
                    errorString = "网络繁忙，请稍后重试";
                }
                sendErrorResult(500, 0, ret, errorString, serviceCmd);
            } else {
                sendErrorResult(500, 0, -5500005, "网络繁忙，请稍后重试", serviceCmd);
            }
        }
    }

    /**
     * Packet level accepts only 0. Every other value, including positive ones, is an error.
     */
    private boolean isPacketOk(int ret) {
        return ret == 0;
    }

    /**
     * Business level accepts zero and any positive value.
     */
    private boolean isAttributeOk(int ret) {
        return ret >= 0;
    }

    /**
     * -3 and -4 both mean a login is needed (what 501). -5, -2 and unknown values give what 500
     * with distinct codes. For -1 no error result is sent; only the 951 update prompt goes out,
     * with the URL and message taken from the packet unchecked.
     */
    private void handlePacketError(String serviceCmd, UniPacket upspk, int ret) {
        switch (ret) {
            case -5:
                sendErrorResult(500, 0, -5500004, "服务器异常, 请稍后重试", serviceCmd);
                break;
            case -4:
                sendErrorResult(501, 0, -5500002, "请您先登录", serviceCmd);
                break;
            case -3:
                sendErrorResult(501, 0, -5500002, "请您先登录", serviceCmd);
                break;
            case -2:
                sendErrorResult(500, 0, -5500001, "很抱歉，您没有访问权限", serviceCmd);
                break;
            case -1:
                sendUpdateMessage((String) upspk.get("upUrl"), (String) upspk.get("upMsg"), 951);
                break;
            default:
                sendErrorResult(500, 0, -5550001, "出现未知错误", serviceCmd);
                // Unknown packet statuses are printed to standard output only, not to Log.
                System.out.println("UNKNOW ERROR2:" + serviceCmd + "," + ret);
                break;
        }
    }

    /**
     * After this, a later onActionResult skips decoding and sends nothing, but it still removes
     * the pending entry and reports the access.
     */
    public void clearHandler() {
        this.handlerRef = null;
    }

    // Skips the leading length field (which counts its own 4 bytes) and returns the payload.
    private byte[] unwrapWupBuffer(byte[] buffer) {
        // Stays null when the prefix is invalid or reading fails, and that null is returned to the
        // caller.
        byte[] result = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(buffer);
        DataInputStream in = new DataInputStream(bis);
        try {
            // The prefix counts its own 4 bytes. For example, a prefix of 104 means 100 payload
            // bytes.
            int length = in.readInt() - 4;
            // A negative length or one longer than the remaining bytes is rejected. Bytes after
            // the declared length are ignored.
            if (length < 0 || length > in.available()) {
                throw new IOException("Invalid wup buffer length: " + length);
            }
            result = new byte[length];
            in.readFully(result);
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller receives null instead of an
            // exception.
            e.printStackTrace();
        } finally {
            // Errors from close are ignored, because the streams only wrap an in-memory array.
            try {
                bis.close();
                in.close();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
