/*
 * Gives the client one entry point for QZone data. Request methods send work to the server, and
 * get, has and count methods read what is already cached. Each request method fills a Bundle with
 * its parameters and with a wupBuffer built by a matching request class. It wraps both in a
 * ToServiceMsg addressed to QZ.service with a QzoneService command and hands them to sendRequest,
 * which checks the network, attaches a QZServiceListener for the caller's Handler and sends
 * through the shared service helper. Read methods delegate to the same request classes or to cache
 * managers and cursors. The fields currentUin and requestMode carry state between calls, so the
 * friend-group flow depends on which list request ran last.
 */
package com.tencent.qqservice.sub.qzone;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import cannon.Album;
import cannon.BlogInfo;
import cannon.BlogTitle;
import cannon.FriendNick;
import cannon.GPSPoint;
import cannon.GSMCell;
import cannon.Group;
import cannon.GroupFriend;
import cannon.GuestMessage;
import cannon.Mood;
import cannon.Photo;
import cannon.Profile;
import cannon.QzoneFeed;

import com.qq.jce.wup.UniAttribute;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.BaseServiceHelper;
import com.tencent.qqservice.sub.qzone.dataModel.Friend;
import com.tencent.qqservice.sub.qzone.dataModel.FriendGroup;
import com.tencent.qqservice.sub.qzone.dataModel.MoodWithComment;
import com.tencent.qqservice.sub.qzone.dataModel.PhotoWithComment;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;
import com.tencent.qqservice.sub.qzone.database.ProtraitUrlDAO;
import com.tencent.qqservice.sub.qzone.database.ProtraitUrlData;
import com.tencent.qqservice.sub.qzone.localCache.FeedManager;
import com.tencent.qqservice.sub.qzone.localCache.FriendManager;
import com.tencent.qqservice.sub.qzone.localCache.PhotoManager;
import com.tencent.qqservice.sub.qzone.localCache.ProfileManager;
import com.tencent.qqservice.sub.qzone.localCache.VisitorManager;
import com.tencent.qqservice.sub.qzone.request.QZRequest;
import com.tencent.qqservice.sub.qzone.request.addBlogComment;
import com.tencent.qqservice.sub.qzone.request.addBlogInfo;
import com.tencent.qqservice.sub.qzone.request.addCommentReply;
import com.tencent.qqservice.sub.qzone.request.addMessageReply;
import com.tencent.qqservice.sub.qzone.request.addMood;
import com.tencent.qqservice.sub.qzone.request.addMoodComment;
import com.tencent.qqservice.sub.qzone.request.addMoodCommentReply;
import com.tencent.qqservice.sub.qzone.request.addPhotoComment;
import com.tencent.qqservice.sub.qzone.request.addPhotoCommentReply;
import com.tencent.qqservice.sub.qzone.request.checkUpdate;
import com.tencent.qqservice.sub.qzone.request.forwardMood;
import com.tencent.qqservice.sub.qzone.request.getVisitRightCheck;
import com.tencent.qqservice.sub.qzone.request.quoteBlogById;
import com.tencent.qqservice.sub.qzone.request.shareBlog;
import com.tencent.qqservice.sub.qzone.request.startRepAccess;
import com.tencent.qqservice.sub.qzone.request.upDatePortrait;
import com.tencent.qqservice.sub.qzone.request.updateAlbumList;
import com.tencent.qqservice.sub.qzone.request.updateBlogCommentList;
import com.tencent.qqservice.sub.qzone.request.updateBlogInfo;
import com.tencent.qqservice.sub.qzone.request.updateBlogList;
import com.tencent.qqservice.sub.qzone.request.updateFriendFeedList;
import com.tencent.qqservice.sub.qzone.request.updateFriendGroupList;
import com.tencent.qqservice.sub.qzone.request.updateFriendList;
import com.tencent.qqservice.sub.qzone.request.updateGroupList;
import com.tencent.qqservice.sub.qzone.request.updateGuestList;
import com.tencent.qqservice.sub.qzone.request.updateMessage;
import com.tencent.qqservice.sub.qzone.request.updateMessageList;
import com.tencent.qqservice.sub.qzone.request.updateMood;
import com.tencent.qqservice.sub.qzone.request.updateMoodList;
import com.tencent.qqservice.sub.qzone.request.updateMyFeedList;
import com.tencent.qqservice.sub.qzone.request.updatePersonFeedList;
import com.tencent.qqservice.sub.qzone.request.updatePhoto;
import com.tencent.qqservice.sub.qzone.request.updatePhotoList;
import com.tencent.qqservice.sub.qzone.request.updateSignInfo;
import com.tencent.qqservice.sub.qzone.request.updateUnreadFeedCount;
import com.tencent.qqservice.sub.qzone.request.updateUserInfo;
import com.tencent.sc.app.MsfManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QZServiceImpl {
    /**
     * Holds the single instance. It is created on the first getInstance call and is not replaced
     * afterwards.
     */
    private static QZServiceImpl instance = null;

    private long lastFeedTime = 0;

    /**
     * Set to 1 by requestGroupList, 2 by requestFriendGroupList and 3 by requestFriendList, each
     * time before sending. requestFriendGroups reads it to pick a follow-up request when the cache
     * condition is not 0, 1 or 2, and may reset it to 0.
     */
    int requestMode = 0;
    /**
     * The last non-zero uin that sendRequest saw in a request bundle, and 0 until one arrives. It
     * is the account used for the unread-count request fired when the network is down.
     */
    private long currentUin = 0;
    /**
     * Taken from MsfManager once, in the constructor, so every request from this instance goes
     * through that same helper.
     */
    private BaseServiceHelper serviceHelper;

    private QZServiceImpl() {
        serviceHelper = MsfManager.getInstance().getServiceHelper();
    }

    public static QZServiceImpl getInstance() {
        // Creates the instance on first use. Every later call returns that same object.
        if (instance == null) {
            instance = new QZServiceImpl();
        }
        return instance;
    }

    /**
     * Common send path for every request method. It returns false when offline or when sending
     * threw. In both of those cases the Handler is told through QZServiceUtil.notifyResult with
     * code 500 and the request's serviceCmd, so callers can follow the Handler rather than the
     * return value. It returns true otherwise, including when enqueueUnique returned false and
     * nothing went out.
     */
    private boolean sendRequest(Bundle para, ToServiceMsg toServiceMsg,
                                Handler hh) {
        boolean flag = false;
        boolean bNetOperator = false;

        long uin = para.getLong("uin", 0);
        // Only a non-zero uin replaces currentUin. A request without a uin key keeps the previous
        // account for the offline unread-count fallback below.
        if (uin != 0) {
            currentUin = uin;
        }

        // The bundle keeps only the Handler's hashCode, or 0 when there is none. The Handler
        // object itself travels inside the QZServiceListener created below.
        if (hh != null) {
            para.putInt("handler", hh.hashCode());
        } else {
            para.putInt("handler", 0);
        }

        // forTestest lets a request skip the network check. requestUnreadFeedCount sets it, which
        // is what keeps the offline branch from recursing: its own call back into sendRequest
        // passes this test instead of landing in the offline branch again.
        bNetOperator = para.getBoolean("forTestest", false);

        if (BaseApplication.isNetSupport() || bNetOperator) {

        } else {
            // Offline path. The Handler gets the error result, then an unread-count request is
            // still issued for currentUin (it bypasses the check above). False is returned without
            // creating a listener or a queue entry.
            QZServiceUtil.notifyResult(hh, para, 500, 0,
                    -5550000, "网络无连接", toServiceMsg.serviceCmd);
            requestUnreadFeedCount(currentUin);
            return flag;
        }

        QZServiceListener tmpListener = null;
        boolean sendFailed = true;
        try {
            // The listener is given both the Handler and the bundle, so the reply can be delivered
            // to this caller with the parameters it sent.
            tmpListener = new QZServiceListener(hh, para);
            toServiceMsg.actionListener = tmpListener;
            // serviceCmd is written into the bundle before enqueueUnique sees it, so the queued
            // bundle carries the command along with the other parameters.
            para.putString("serviceCmd", toServiceMsg.serviceCmd);
            // The message is sent only when enqueueUnique returns true. When it returns false
            // nothing is sent, yet the method still reports success and no error is notified.
            if (QZRequest.enqueueUnique(para)) {
                serviceHelper.sendMsg(toServiceMsg);
            }
            sendFailed = false;

            if (!sendFailed) {
                flag = true;
            } else {
                QZServiceUtil.notifyResult(hh, para, 500, 0,
                        -5550000, "程序异常，请重启程序", toServiceMsg.serviceCmd);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Undoes what the try block registered: the queue entry matching this bundle and the
            // Handler held by the listener. The error itself is reported once, in the finally
            // block.
            QZRequest.removeMatching(para);
            sendFailed = true;
            if (tmpListener != null) {
                tmpListener.clearHandler();
            }
        } finally {
            // sendFailed is cleared as soon as sendMsg returns, so in practice this reports only
            // the exception path.
            if (sendFailed) {
                QZServiceUtil.notifyResult(hh, para, 500, 0,
                        -5550000, "程序异常，请重启程序", toServiceMsg.serviceCmd);
            }
        }
        return flag;
    }


    /**
     * String-keyed store that getCachedList reads, casting each value to ArrayList.
     */
    private HashMap cacheMap = new HashMap();

    /**
     * Decodes the visitor record cached for the pair (uin, owneruu) and returns its list. Type 0
     * reads the visitorlist entry and any other type reads the visitedlist entry. It returns null
     * only when nothing is cached or the stored ret is negative. A negative total or a missing
     * list gives an empty list instead, and getVisitorListAsync relies on that difference to
     * decide whether to ask the server.
     */
    private List loadVisitorList(long uin, long owneruu, int type) {
        List visitorList = null;
        VisitorManager vm = VisitorManager.getInstance();
        byte[] data = vm.loadVisitorData(String.valueOf(uin), String.valueOf(owneruu),
                type);
        if (data != null && data.length > 0) {
            UniAttribute vbody = new UniAttribute();
            vbody.setEncodeName("utf8");
            // The record is decoded as UTF-8 before any lookup. ret and total are cast and unboxed
            // without a null check, so the cached record is expected to hold both.
            vbody.decode(data);
            int ret = ((Integer) vbody.get("ret")).intValue();
            if (ret < 0) {
                visitorList = null;
            } else {
                if (type == 0) {
                    int total = ((Integer) vbody.get("total")).intValue();
                    if (total < 0) {
                        visitorList = null;
                    } else {
                        visitorList = (List) vbody.get("visitorlist");
                    }
                    // Example: ret 0 and total -1 leave visitorList null at this point, and this
                    // check turns it into an empty list. The caller therefore sees "cached,
                    // nothing to show" rather than "not cached".
                    if (visitorList == null) {
                        visitorList = new ArrayList();
                    }
                } else {
                    int total = ((Integer) vbody.get("total")).intValue();
                    if (total < 0) {
                        visitorList = null;
                    } else {
                        visitorList = (List) vbody.get("visitedlist");
                    }
                    if (visitorList == null) {
                        visitorList = new ArrayList();
                    }
                }
            }

        }
        return visitorList;
    }


    /**
     * Cursor over person feeds stored for viewer uin and owner fuin. getPersonFeed,
     * getPersonFeedCount, hasPersonFeedNext and requestPersonFeedNext all take such a cursor.
     */
    public Cursor getPersonFeedCursor(long uin, long fuin) {
        Long curUin = Long.valueOf(uin);
        Long curOwnerUin = Long.valueOf(fuin);
        return updatePersonFeedList.queryPersonFeeds(curUin,
                curOwnerUin);
    }

    /**
     * Cursor over photos stored for one album of fuin as seen by uin. getPhoto and getPhotoCount
     * read from it.
     */
    public Cursor getPhotoListCursor(long uin, long fuin, String albumID) {
        Long cu = Long.valueOf(uin);
        Long cf = Long.valueOf(fuin);
        return updatePhotoList.queryPhotos(cu,
                cf, albumID);
    }

    /**
     * Reads the cached copy only. requestBlogInfo takes the same uin, owner, blog id and isShare
     * values for the network fetch.
     */
    public BlogInfo getBlogInfo(long uin, long owneruin, int blogid,
                                boolean isShare) {
        return updateBlogInfo.getCachedBlogInfo(uin, owneruin,
                blogid, isShare);
    }

    public com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed getFriendFeed(
            Cursor cur, int position) {
        // Converts the row at position of a friend-feed cursor, such as the one
        // getFriendFeedCursor returns, into a view feed.
        return updateFriendFeedList.getFeedAt(cur, position);
    }

    /**
     * Reads the cache only: no request is made and hh is not used.
     */
    public String getProfileName(Handler hh, Long cu, Long cf) {
        Profile pro = ProfileManager.getInstance().loadProfile(
                String.valueOf(cu), String.valueOf(cf));
        // The ternary binds before the concatenation, so the fallback is the owner uin as text.
        // For example, cf 12345 with no cached profile gives "12345", and a cached profile gives
        // its nickname even when that is empty.
        return pro != null ? pro.nickname : "" + cf;
    }

    public ArrayList getCachedList(String key) {
        // Returns null for an absent key, as HashMap.get does. A stored value that is not an
        // ArrayList makes this cast throw.
        return (ArrayList) cacheMap.get(key);
    }

    /**
     * Cached comments for one blog. requestBlogComments fetches them from the server with the same
     * uin, owner and blog id.
     */
    public List getBlogCommentList(long uin, long fuin, int blogId) {
        return updateBlogCommentList.getCachedCommentList(uin,
                fuin, blogId);
    }

    /**
     * Rewrites a stored feed so its mood's like count equals likeCount. It returns without writing
     * when the count already matches. A feed with no moodFeed is re-saved unchanged.
     */
    public void setFeedLikeCount(long uin, long uinFrom, String feedData,
                            int likeCount) {
        // When parseFeed returns null, or findFeed finds nothing, the method ends without writing.
        QzoneFeed feedser = QZServiceUtil.parseFeed(feedData);
        if (feedser != null) {
            // The lookup and the later saveFeed use the same two uin strings and the same trailing
            // argument 1. The changed feed is therefore written back with exactly the arguments
            // used to find it.
            QZoneViewFeed feed = FeedManager.getInstance().findFeed(
                    feedser, String.valueOf(uin), String.valueOf(uinFrom),
                    1);
            if (feed != null) {
                if (feed.moodFeed != null) {
                    if (feed.moodFeed.likeCount == likeCount) {
                        return;
                    }
                    feed.moodFeed.likeCount = likeCount;
                }
                // The view object is converted back into the stored QzoneFeed form before saving,
                // so every field of the found feed is rewritten, not only the like count.
                QzoneFeed feedserNew = QZServiceUtil.toQzoneFeed(feed);
                FeedManager.getInstance().saveFeed(feedserNew,
                        String.valueOf(uin), String.valueOf(uinFrom), 1);
            }
        }
    }

    /**
     * Background unread-count request with time 0 and no Handler, so no caller is told of its
     * result. Unlike requestUnreadFeedCountAt, it does not replace time 0 with the newest cached
     * feed time. forTestest is set, so it is sent even when the network is reported missing.
     */
    public boolean requestUnreadFeedCount(long uin) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putInt("defaultTime", 0);
        bundle.putBoolean("forTestest", true);
        bundle.putByteArray("wupBuffer", updateUnreadFeedCount
                .buildUnreadFeedCountRequest(uin, 0));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetUnreadFeedCount");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, null);
    }

    public boolean hasFriendFeedNext(Cursor curCursor) {
        // Returns isEndOfFeed's answer as is, without negating it.
        return updateFriendFeedList.isEndOfFeed(curCursor);
    }

    public boolean requestCheckUpdate(Handler hh, long uin) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        // The buffer is built from uin alone. The bundle holds only the request type and uin
        // besides the buffer.
        bundle.putByteArray("wupBuffer", checkUpdate
                .buildUpdateRequest(uin));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FScheckUpdate");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestUnreadFeedCountAt(Handler hh, long uin,
                                            int defaultTime) {
        // A defaultTime of 0 means "use the newest cached friend-feed time". The substituted value
        // goes into both the bundle and the request buffer, so the two agree. A non-zero value,
        // such as the last feed time plus 1 passed by requestFriendFeed, is sent as given.
        if (defaultTime == 0) {
            defaultTime = updateFriendFeedList.getNewestFeedTime(Long.valueOf(uin));
        }
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putInt("defaultTime", defaultTime);
        bundle.putByteArray("wupBuffer", updateUnreadFeedCount
                .buildUnreadFeedCountRequest(uin, defaultTime));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetUnreadFeedCount");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestFriendFeed(Handler hh, long uin,
                                     int startPos, int reqCount, boolean forTop) {
        // Every friend-feed fetch first fires an unread-count request one past the newest my-feed
        // time; for example, a newest time of 1000 asks from 1001. Its return value is ignored,
        // and the feed request below is sent either way. Both go through sendRequest, so hh can
        // receive two results.
        requestUnreadFeedCountAt(hh, uin,
                getLastFeedTime(uin) + 1);

        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putInt("timestamp", startPos);
        // Start position 0 or Integer.MAX_VALUE (2147483647) marks the first page. Any other
        // value, such as the cursor's last value from requestFriendFeedPage, marks a later page.
        if (startPos == 0 || startPos == 2147483647) {
            bundle.putBoolean("firstPage", true);
        } else {
            bundle.putBoolean("firstPage", false);
        }
        // isGoTop is carried only in the bundle. The request buffer is built from uin, startPos
        // and reqCount alone.
        bundle.putBoolean("isGoTop", forTop);
        bundle.putByteArray("wupBuffer", updateFriendFeedList
                .buildFriendFeedRequest(uin, startPos,
                        reqCount));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetFriendFeedV2");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestAddMood(Handler hh, long uin, int icon,
                                  String text, boolean isSync, int richType, String richVal,
                                  String mburl, boolean failDel, String addr, GPSPoint gps,
                                  GSMCell gsm) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putInt("emotion", icon);
        bundle.putString("con", text);
        // The sync choice is stored as 1 when isSync is true and 0 otherwise.
        bundle.putInt("tweet", isSync ? 1 : 0);
        // The rich-content keys go into the bundle only for richType 1, and the location keys only
        // for a non-empty addr. buildRequest still receives every argument, so what the buffer
        // holds is decided there, not by these checks.
        if (richType == 1) {
            bundle.putInt("richtype", richType);
            bundle.putString("richval", richVal);
            bundle.putString("mburl", mburl);
            bundle.putBoolean("faildelpic", failDel);
        }
        if (addr != null && addr.length() > 0) {
            bundle.putString("addr", addr);
            bundle.putSerializable("gps", gps);
            bundle.putSerializable("gsm", gsm);
        }
        bundle.putByteArray("wupBuffer", addMood.buildRequest(uin,
                icon, text, isSync, richType, richVal, mburl, failDel,
                addr, gps, gsm));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSaddMoodNew");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestGuestList(Handler hh, long uin, long fuin) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerUin", fuin);
        // 701 is stored untouched under QZ_requestType. This is the only request in this class
        // that sets that key.
        bundle.putInt("QZ_requestType",
                701);
        bundle.putByteArray("wupBuffer", updateGuestList
                .buildGuestListRequest(uin, fuin));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSupdateGuestList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestPersonFeed(Handler hh, long uin, long uin2,
                                     int pageID) {
        // Uses a fixed page size of 30, the same number requestPersonFeedNext divides by to find
        // the next page.
        return requestPersonFeedPage(hh, uin, uin2, pageID, 30);
    }

    public boolean requestPersonFeedPage(Handler hh, long uin, long uin2,
                                         int pageID, int pageSize) {
        // Page numbers start at 1, and 0 is treated as the first page.
        if (pageID == 0) {
            pageID = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerUin", uin2);
        // Here pageNum and pageSize are stored as long, unlike the mood, photo, album and message
        // list requests, so code reading this bundle must use getLong for them.
        bundle.putLong("pageNum", pageID);
        bundle.putLong("pageSize", pageSize);
        bundle.putByteArray(
                "wupBuffer",
                updatePersonFeedList.buildPersonFeedListRequest(uin, uin2,
                        pageID, pageSize));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetPersonFeed");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestAddCommentReply(Handler hh, long replyuin,
                                          long uinOwner, int messageID, int blogID, String replyContent) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        // The uin key holds the replying user, so sendRequest makes replyuin the current account.
        bundle.putLong("uin", replyuin);
        bundle.putLong("ownerid", uinOwner);
        bundle.putInt("commentid", messageID);
        bundle.putInt("blogid", blogID);
        bundle.putString("content", replyContent);
        bundle.putByteArray("wupBuffer", addCommentReply.buildRequest(
                replyuin, uinOwner, messageID, blogID, replyContent));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + replyuin,
                "QzoneService.FSaddCommentReply");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestMoodList(Handler hh, long uin, long fuin,
                                   int pageID, int pageSize, boolean forTop) {
        // Page 0 becomes page 1, both in the bundle and in the request buffer.
        if (pageID == 0) {
            pageID = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoTop", forTop);
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerUin", fuin);
        bundle.putInt("pageNum", pageID);
        bundle.putInt("pageSize", pageSize);
        bundle.putByteArray("wupBuffer", updateMoodList
                .buildMoodListRequest(uin, fuin, pageID, pageSize));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetMoodListNew");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestAddBlogComment(Handler hh, long uin, long owner,
                                         int blogId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerid", owner);
        bundle.putInt("blogid", blogId);
        bundle.putString("content", content);
        // The blog id travels as an int here, while requestShareBlog takes it as a String.
        bundle.putByteArray("wupBuffer", addBlogComment
                .buildRequest(uin, owner, blogId, content));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSaddComment");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestMoodListDefault(Handler hh, long uin, long fuin,
                                          int pageID, boolean forTop) {
        // Default page size of 30, matching the divisor requestMoodListNext uses.
        return requestMoodList(hh, uin, fuin, pageID, 30,
                forTop);

    }

    public boolean requestPersonFeedNext(Handler hh, long uin, long fuin, Cursor cursor) {
        // Computes the next page from the number of person feeds in the cursor at 30 per page. 0
        // rows gives page 1, 29 rows page 1 again, 45 rows page 2 and 60 rows page 3.
        int pageID = getPersonFeedCount(cursor) / 30 + 1;

        return requestPersonFeed(hh, uin, fuin, pageID);
    }

    public boolean requestMood(Handler hh, long curUin, long fuin,
                               String tid) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("buid", fuin);
        bundle.putString("tid", tid);
        // Asks for the first page of 20 comments along with the mood. The same 20 and 1 are
        // written to the bundle as ps and pn and passed to buildMoodRequest.
        bundle.putInt("ps", 20);
        bundle.putInt("pn", 1);
        bundle.putByteArray(
                "wupBuffer",
                updateMood.buildMoodRequest(curUin, fuin, tid, 20, 1));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSgetMoodNew");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestPhotoList(Handler hh, long uin, long fuin,
                                    String albomerId, int pageId, int pageSize) {
        // Page 0 becomes page 1 before it reaches the bundle and the builder.
        if (pageId == 0) {
            pageId = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerUin", fuin);
        // The album key is spelled ablumId and the page size is stored as photoCount. Code reading
        // this bundle has to use these exact keys.
        bundle.putString("ablumId", albomerId);
        bundle.putInt("pageNum", pageId);
        bundle.putInt("photoCount", pageSize);
        bundle.putByteArray("wupBuffer", updatePhotoList
                .buildPhotoListRequest(uin, fuin, albomerId,
                        pageId, pageSize));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetPhotoList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestAddPhotoReply(Handler hh, long uin, long fuin,
                                        String albumId, int cmdId, String replyContent, String photoId) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        // The owner goes under muin for photo requests, the key requestAddPhotoComment and
        // requestPhoto also use.
        bundle.putLong("muin", fuin);
        bundle.putString("albumid", albumId);
        bundle.putInt("cmtid", cmdId);
        bundle.putString("replyContent", replyContent);
        bundle.putString("photoid", photoId);
        bundle.putByteArray("wupBuffer", addPhotoCommentReply
                .buildRequest(uin, fuin, albumId, cmdId, replyContent,
                        photoId));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSaddReply");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestShareBlog(Handler hh, long uin, long f,
                                    String blogId, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        // ownerUin is stored as a String here while other requests store it as a long, so a reader
        // of a share-blog bundle must use getString.
        bundle.putString("ownerUin", String.valueOf(f));
        bundle.putString("blogId", blogId);
        bundle.putString("reason", reason);
        bundle.putByteArray("wupBuffer", shareBlog.buildRequest(uin, f,
                blogId, reason));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSshareBlog");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestAddPhotoComment(Handler hh, long curUin,
                                          long fuin, String albomId, String comment, String photoId) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("muin", fuin);
        bundle.putString("albumid", albomId);
        bundle.putString("content", comment);
        bundle.putString("photoid", photoId);
        bundle.putByteArray("wupBuffer", addPhotoComment
                .buildRequest(curUin, fuin, albomId, comment, photoId));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSaddPhotoComment");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestFriendFeedPage(Handler hh, long uin, Cursor cursor) {
        // Continues from the cursor's last value. reqCount 0 and forTop false are passed on, and
        // firstPage ends up false unless that value is 0 or Integer.MAX_VALUE.
        int startPos = updateFriendFeedList.getLastValue(cursor);

        return requestFriendFeed(hh, uin, startPos, 0, false);
    }

    public boolean requestForwardMood(Handler hh, long uin, Mood mood,
                                      String msg) {
        // A null mood sends nothing and returns false without notifying hh, unlike the failures
        // handled inside sendRequest.
        if (mood != null) {
            Bundle bundle = new Bundle();
            bundle.putString("requestType", "fromNet");
            bundle.putLong("uin", uin);
            // The mood's id, author uin and source are copied into the bundle, while the buffer is
            // built from the Mood object itself.
            bundle.putString("tid", mood.moodId);
            bundle.putLong("ouin", mood.uin);
            bundle.putString("con", msg);
            bundle.putInt("osource", mood.source);
            if (mood.sourceFlag) {
            }
            bundle.putByteArray("wupBuffer", forwardMood
                    .buildRequest(uin, mood, msg));
            ToServiceMsg msg_ = new ToServiceMsg("QZ.service", "" + uin,
                    "QzoneService.FSforwardMood");
            msg_.extraData.putBundle("paraBundle", bundle);
            return sendRequest(bundle, msg_, hh);
        }
        return false;
    }

    public boolean requestUpdatePortrait(Handler hh, long uin, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        // The url goes under the generic key QZ_para_1. requestFriendGroups also calls this
        // method, passing a comma-joined list of friend uins as url.
        bundle.putString("QZ_para_1", url);
        bundle.putByteArray("wupBuffer", upDatePortrait
                .buildRequest(uin, url));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSupDatePortrait");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    // 心情评论
    public boolean requestAddMoodComment(Handler hh, long curUin, String tid,
                                         long fuin, String msg) {
        // The target mood is named by tid together with its owner under buid, the same pair
        // requestMood and requestAddMoodCommentReply use.
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putString("tid", tid);
        bundle.putLong("buid", fuin);
        bundle.putString("con", msg);
        bundle.putByteArray("wupBuffer", addMoodComment
                .buildRequest(curUin, tid, fuin, msg));
        ToServiceMsg msg_ = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSaddCommentNew");
        msg_.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg_, hh);
    }

    // 心情评论评论
    public boolean requestAddMoodCommentReply(Handler hh, long curUin,
                                              String tid, long fuin, String cmtId, long cmtuin, String con) {
        // cmtid and cmtuin name the comment being answered. tid and buid name the mood it belongs
        // to.
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putString("tid", tid);
        bundle.putLong("buid", fuin);
        bundle.putString("cmtid", cmtId);
        bundle.putLong("cmtuin", cmtuin);
        bundle.putString("con", con);
        bundle.putByteArray("wupBuffer", addMoodCommentReply
                .buildRequest(curUin, tid, fuin, cmtId, cmtuin, con));
        ToServiceMsg msg_ = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSaddReplyNew");
        msg_.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg_, hh);
    }

    // 写日志
    public boolean requestAddBlogInfo(Handler hh, long curUin, String tittle,
                                      String con) {
        // Only the current user's uin is sent: a blog is always added to the caller's own space.
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putString("title", tittle);
        bundle.putString("content", con);
        bundle.putByteArray("wupBuffer", addBlogInfo
                .buildRequest(curUin, tittle, con));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSaddBlogInfo");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public int getFriendFeedCount(Cursor cur) {
        // Count of feed rows in a friend-feed cursor as the helper reports it.
        return updateFriendFeedList.getRealCount(cur);
    }

    public Cursor getFriendFeedCursor(long uin) {
        // Friend feeds stored for uin. getFriendFeed, getFriendFeedCount, hasFriendFeedNext and
        // requestFriendFeedPage read such a cursor.
        return updateFriendFeedList.queryFeedCursor(
                        Long.valueOf(uin));
    }

    public Cursor getMoodListCursor(long curUin, long fUin) {
        // Moods stored for owner fUin as seen by curUin. getMood, getMoodCount, hasMoodNext and
        // requestMoodListNext use this cursor.
        return updateMoodList.queryMoods(Long.valueOf(curUin),
                        Long.valueOf(fUin));
    }

    public MoodWithComment getMoodDetail(Handler hh, long curUin, long fuin,
                                         String tid) {
        // The Handler is passed through to loadMoodWithComments with the ids.
        return updateMood.loadMoodWithComments(hh, curUin, fuin,
                tid);
    }

    public com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed getPersonFeed(
            Cursor cursor, int index) {
        return updatePersonFeedList.getFeedAt(cursor, index);
    }

    // 请求空间访问列表
    public List getVisitorListAsync(Handler hh, long curUin, long fuin) {
        // Returns cached visitors at once. Only when loadVisitorList reports nothing usable (null)
        // is a guest-list request sent; null is then returned, and the data arrives later through
        // hh. An empty cached list does not trigger a request.
        List myVisitorList = loadVisitorList(curUin, fuin,
                0);
        if (myVisitorList == null) {
            requestGuestList(hh, curUin, fuin);
        }
        return myVisitorList;
    }

    // 请求签名信息
    public boolean requestSignInfo(Handler hh, long uin) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        // The buffer is built from uin only, so this always asks about the current account.
        bundle.putByteArray("wupBuffer", updateSignInfo
                .buildSignInfoRequest(uin));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetSignInfo");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestMyFeedList(Handler hh, long curUin, int lastRowTime) {
        // The request always starts from the newest my-feed time and is marked as a first page.
        // lastRowTime reaches only the request buffer, not the bundle.
        int lastTime = getLastFeedTime(curUin);
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putInt("timestamp", lastTime);
        bundle.putBoolean("firstPage", true);
        bundle.putByteArray("wupBuffer", updateMyFeedList
                .buildFeedListRequest(curUin, lastTime, lastRowTime));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSgetFeedList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestBlogComments(Handler hh, long curUin, long fuin,
                                       int blogId) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("ownerUin", fuin);
        bundle.putInt("blogid", blogId);
        // ps 20 and pn 1 go into the bundle only. buildCommentListRequest receives the uin, owner
        // and blog id, not these values.
        bundle.putInt("ps", 20);
        bundle.putInt("pn", 1);
        bundle.putByteArray(
                "wupBuffer",
                updateBlogCommentList.buildCommentListRequest(curUin,
                        fuin, blogId));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSgetCommentList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    // 添加留言的回复
    public boolean requestAddMessageReply(Handler hh, long uin, long ouin,
                                          int msgid, int archive, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerid", ouin);
        bundle.putInt("messageid", msgid);
        bundle.putInt("archive", archive);
        bundle.putString("content", content);
        // The archive value is passed through unchanged to both the bundle and the buffer.
        bundle.putByteArray("wupBuffer", addMessageReply
                .buildRequest(uin, ouin, msgid, archive, content));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSaddMessageReply");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestBlogTitleList(Handler hh, long curUin,
                                        long fuin, int pageId, int pageSize, boolean forTop) {
        // Page 0 becomes page 1.
        if (pageId == 0) {
            pageId = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoTop", forTop);
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("ownerUin", fuin);
        bundle.putInt("pageNum", pageId);
        // pageSize reaches the request buffer but, unlike in requestMoodList, is not stored in the
        // bundle.
        bundle.putByteArray("wupBuffer", updateBlogList
                .buildBlogTitleListRequest(curUin, fuin, pageId,
                        pageSize));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSgetBlogTitleList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestBlogTitleListDefault(Handler hh, long curUin,
                                               long fuin, int pageId, boolean forTop) {
        // Default page size of 30, matching the divisor requestBlogListNext uses.
        return requestBlogTitleList(hh, curUin, fuin, pageId,
                30, forTop);
    }

    public boolean requestMoodListNext(Handler hh, long curUin, long fUin,
                                       Cursor curCursor) {
        // Picks the next mood page from two sources: the page number kept with the cursor, and the
        // rows the cursor holds at 30 per page. If the kept page is at least the computed one, it
        // advances by one; otherwise the computed page wins. For example, kept 2 and 45 rows
        // (computed 2) give 3, while kept 1 and 90 rows (computed 4) give 4.
        int moodFlag = updateMoodList.getPageNum(hh, curCursor);
        int newFlag = getMoodCount(curCursor) / 30 + 1;
        if (moodFlag >= newFlag) {
            moodFlag++;
        } else {
            moodFlag = newFlag;
        }
        return requestMoodListDefault(hh, curUin, fUin, moodFlag,
                false);
    }

    public boolean requestPhoto(Handler hh, long uin, long fuin,
                                String albumid, String photoId) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("muin", fuin);
        bundle.putString("albumid", albumid);
        bundle.putString("photoid", photoId);
        bundle.putByteArray("wupBuffer", updatePhoto.buildPhotoRequest(
                uin, fuin, albumid, photoId));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetPhoto");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestMyFeedListNext(Handler hh, long uin, Cursor cursor) {
        // Reads the cursor with the friend-feed helper's getLastValue, the same reading
        // requestFriendFeedPage uses, and passes it as lastRowTime.
        int lastRowTime = updateFriendFeedList.getLastValue(cursor);

        return requestMyFeedList(hh, uin, lastRowTime);
    }

    public boolean requestVisitRightCheck(Handler hh, long uin, String ids) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        // ids is sent as given under touin, without being split or checked here.
        bundle.putString("touin", ids);
        bundle.putByteArray("wupBuffer", getVisitRightCheck
                .buildRequest(uin, ids));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetVisitRightCheckBatch");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public int getUnreadFeedCount(long uin) {
        // Reads the locally stored unread count and sends no request. requestUnreadFeedCount and
        // requestUnreadFeedCountAt fetch it from the server.
        return updateUnreadFeedCount.getUnreadFeedCount(Long.valueOf(uin));
    }

    public Cursor getBlogListCursor(long uin, long fuin) {
        return updateBlogList.queryBlogCursor(Long.valueOf(uin), Long.valueOf(fuin));
    }

    public PhotoWithComment getPhotoDetail(Handler hh, long curUin, long fuin,
                                           String albumId, String photoId) {
        // Returns null when nothing is cached for this photo or the cached ret is negative. A
        // negative total gives a PhotoWithComment whose photo and commentList this method leaves
        // unset.
        PhotoWithComment photoWithComment = new PhotoWithComment();
        PhotoManager pm = PhotoManager.getInstance();
        byte[] data = pm.loadPhotoBytes(String.valueOf(curUin), String.valueOf(fuin), albumId,
                photoId);
        if (data != null && data.length > 0) {
            UniAttribute vbody = new UniAttribute();
            vbody.setEncodeName("utf8");
            vbody.decode(data);
            int ret = ((Integer) vbody.get("ret")).intValue();
            if (ret < 0) {
                photoWithComment = null;
            } else {
                int total = ((Integer) vbody.get("total")).intValue();
                if (total >= 0) {
                    photoWithComment.photo = (Photo) vbody.get("photo");
                    List list = (List) vbody.get("commentlist");
                    // Comments are sorted in place with updatePhoto.ListComparator only when there
                    // are two or more. A null or single-element list is stored as is.
                    if (list != null && list.size() > 1) {
                        Collections.sort(list, new updatePhoto.ListComparator());
                    }
                    photoWithComment.commentList = list;
                }
            }

        } else {
            photoWithComment = null;
        }
        return photoWithComment;
    }

    public com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed
    getMyFeed(Cursor cur, int position) {
        // Reads the row at position from a my-feed cursor such as getMyFeedCursor returns.
        return updateMyFeedList.getFeedAt(cur, position);
    }

    public boolean hasPersonFeedNext(Cursor curCursor) {
        // Returns hasMoreFeeds' answer for the person-feed cursor unchanged.
        return updatePersonFeedList.hasMoreFeeds(curCursor);
    }

    // 请求好友基本信息
    public boolean requestUserInfo(Handler hh, long uin, long fUin) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerUin", fUin);
        bundle.putByteArray("wupBuffer", updateUserInfo
                .buildUserInfoRequest(uin, fUin));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetUserInfo");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestQuoteBlog(Handler hh, long uin, long fuin, int blogId) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        // The blog's owner goes under fromUin rather than the ownerUin key other requests use.
        bundle.putLong("fromUin", fuin);
        bundle.putInt("blogid", blogId);
        bundle.putByteArray("wupBuffer", quoteBlogById
                .buildRequest(uin, fuin, blogId));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSquoteBlogById");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestAlbumList(Handler hh, long uin, long fuin,
                                    int pageId, int pageSize, boolean forTop) {
        // Page 0 becomes page 1 in both the bundle and the buffer.
        if (pageId == 0) {
            pageId = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGoTop", forTop);
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerUin", fuin);
        bundle.putInt("pageNum", pageId);
        bundle.putInt("pageSize", pageSize);
        bundle.putByteArray("wupBuffer", updateAlbumList
                .buildAlbumListRequest(uin, fuin, pageId, pageSize));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSgetAlbumList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestBlogInfo(Handler hh, long curUin, long fUin,
                                   int blogId, boolean flag) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("ownerUin", fUin);
        bundle.putInt("blogid", blogId);
        // isShare travels in both the bundle and the buffer, and getBlogInfo takes the same flag
        // when reading the cache.
        bundle.putBoolean("isShare", flag);
        bundle.putByteArray("wupBuffer", updateBlogInfo
                .buildBlogInfoRequest(curUin, fUin, blogId, flag));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSgetBlogInfo");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestBlogListNext(Handler hh, long curUin, long fUin,
                                       Cursor curCursor) {
        // Same next-page rule as requestMoodListNext, applied to blogs. For example, kept 3 and 30
        // rows (computed 2) give 4, while kept 0 and 70 rows (computed 3) give 3.
        int currentPageNum = updateBlogList.getPageNum(hh, curCursor);
        int newPageNum = getBlogCount(curCursor) / 30 + 1;
        if (currentPageNum >= newPageNum) {
            currentPageNum++;
        } else {
            currentPageNum = newPageNum;
        }
        return requestBlogTitleListDefault(hh, curUin, fUin,
                currentPageNum, false);
    }

    //请求好友列表
    public boolean requestFriendList(Handler hh, long curUin, long fUin,
                                     String uinString) {
        // Marks the friend list as the last list requested, for requestFriendGroups to read. It is
        // set before sending, so it changes even when sendRequest fails or sends nothing.
        requestMode = 3;
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("ownerUin", fUin);
        bundle.putString("uinString", uinString);
        bundle.putByteArray("wupBuffer", updateFriendList
                .buildFriendListRequest(curUin, fUin, uinString));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSupdateFriendBickList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public int getPersonFeedCount(Cursor cursor) {
        // Count of feed rows in a person-feed cursor as the helper reports it.
        // requestPersonFeedNext divides it by 30.
        return updatePersonFeedList.getFeedCount(cursor);
    }

    public Cursor getMyFeedCursor(long uin) {
        return updateMyFeedList.queryFeeds(Long.valueOf(uin));
    }

    public Cursor getAlbumListCursor(long uin, long fuin) {
        return updateAlbumList.queryAlbumCursor(Long.valueOf(uin), Long.valueOf(fuin));
    }

    public Mood getMood(Cursor cursor, int index) {
        return updateMoodList.getMoodAt(cursor, index);
    }

    public Profile getProfile(Handler hh, long curUin, long fUin) {
        ProfileManager pm = ProfileManager.getInstance();
        // Cache read only; hh is not used and no request is sent.
        return pm.loadProfile(String.valueOf(curUin),
                String.valueOf(fUin));
    }

    public boolean requestMessage(Handler hh, long curUin, long fUin,
                                  int messageId) {
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("ownerUin", fUin);
        bundle.putInt("msgid", messageId);
        // A single message is named by owner and msgid. getGuestMessage reads messages from a list
        // cursor instead.
        bundle.putByteArray("wupBuffer", updateMessage
                .buildMessageRequest(curUin, fUin, messageId));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSgetMessage");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestAlbumListDefault(Handler hh, long uin, long fuin,
                                           int pageId, boolean forTop) {
        // Default page size of 30.
        return requestAlbumList(hh, uin, fuin, pageId, 30,
                forTop);
    }

    public boolean requestMessageList(Handler hh, long curUin, long fUin,
                                      int pageId, int pageSize, boolean forTop) {
        if (pageId == 0) {
            pageId = 1;
        }
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("ownerUin", fUin);
        bundle.putInt("pageNum", pageId);
        bundle.putInt("pageSize", pageSize);
        bundle.putBoolean("isGoTop", forTop);
        // The builder takes pageSize before pageId, the reverse of the bundle order and of the
        // other list builders.
        bundle.putByteArray("wupBuffer", updateMessageList
                .buildMessageListRequest(curUin, fUin, pageSize,
                        pageId));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSgetMessageList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestMessageListNext(Handler hh, long curUin, long fUin,
                                          Cursor curCursor) {
        int currentPageNum = updateMessageList.getPageNum(hh, curCursor);
        // Same next-page rule as for moods and blogs. For example, kept 0 and 10 rows (computed 1)
        // give 1, while kept 2 and 40 rows (computed 2) give 3.
        int newPageNum = getMessageCount(curCursor) / 30 + 1;
        if (currentPageNum >= newPageNum) {
            currentPageNum++;
        } else {
            currentPageNum = newPageNum;
        }
        return requestMessageListDefault(hh, curUin, fUin,
                currentPageNum, false);
    }

    public Cursor getMessageListCursor(long curUin, long fUin) {
        return updateMessageList.queryMessageCursor(Long.valueOf(curUin), Long.valueOf(fUin));
    }

    public BlogTitle getBlogTitle(Cursor curCursor, int position) {
        return updateBlogList.getBlogTitleAt(curCursor, position);
    }

    public boolean hasMyFeedNext(Cursor curCursor) {
        return updateMyFeedList.hasMoreFeeds(curCursor);
    }

    public boolean requestGroupList(Handler hh, long uin, long fUin) {
        // Marks the group list as the last list requested. requestFriendGroups then asks for the
        // friend-group list when it sees 1.
        requestMode = 1;
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putLong("ownerUin", fUin);
        bundle.putByteArray("wupBuffer", updateGroupList
                .buildGroupListRequest(uin, fUin));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSupdateGroupList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestMessageListDefault(Handler hh, long curUin,
                                             long fUin, int pageId, boolean forTop) {
        // Default page size of 30, matching the divisor requestMessageListNext uses.
        return requestMessageList(hh, curUin, fUin, pageId,
                30, forTop);
    }

    public int getLastFeedTime(long uin) {
        // Newest time among the cached my-feeds. requestFriendFeed adds 1 to it, and
        // requestMyFeedList uses it as its starting timestamp.
        return updateMyFeedList.getLatestFeedTime(uin);
    }

    public int getMyFeedCount(Cursor curCursor) {
        return updateMyFeedList.getFeedCount(curCursor);
    }


    public Album getAlbum(Cursor curCursor, int position) {
        return updateAlbumList.getAlbumAt(curCursor, position);
    }

    public boolean requestFriendGroupList(Handler hh, long curUin, long fUin) {
        // Marks the friend-group list as the last list requested. requestFriendGroups then asks
        // for the friend list when it sees 2.
        requestMode = 2;
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", curUin);
        bundle.putLong("ownerUin", fUin);
        bundle.putByteArray("wupBuffer", updateFriendGroupList
                .buildFriendGroupListRequest(curUin, fUin));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + curUin,
                "QzoneService.FSupdateFriendGroupList");
        msg.extraData.putBundle("paraBundle", bundle);
        return sendRequest(bundle, msg, hh);
    }

    public boolean requestRepAccess(long uin) {
        // Nothing is sent until startRepAccess.pending holds at least batchSize entries. Below
        // that the method returns false without notifying anyone.
        if (startRepAccess.pending.size() < startRepAccess.batchSize) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString("requestType", "fromNet");
        bundle.putLong("uin", uin);
        bundle.putByteArray("wupBuffer", startRepAccess
                .buildRequest(uin));
        ToServiceMsg msg = new ToServiceMsg("QZ.service", "" + uin,
                "QzoneService.FSstartRepAccess");
        msg.extraData.putBundle("paraBundle", bundle);
        // No Handler, so the outcome is not reported to any caller.
        return sendRequest(bundle, msg, null);
    }

    /**
     * Looks up by fUin only, and the uin argument is not used. Returns null when no portrait is
     * stored (the DAO then gives a row without a url).
     */
    public String getPortraitUrl(long uin, long fUin) {
        ProtraitUrlDAO manager = ProtraitUrlDAO.getInstance();
        ProtraitUrlData data = (ProtraitUrlData) manager
                .getPortrait(fUin);
        // Gives an empty string, not null, when the DAO returns no row; otherwise it returns the
        // stored url, which may itself be null.
        return data == null ? "" : data.url;
    }

    public Photo getPhoto(Cursor curCursor, int index) {
        return updatePhotoList.readPhoto(curCursor, index);
    }

    public boolean hasMoodNext(Cursor curCursor) {
        // Returns hasMoreMarker's answer for the mood cursor unchanged.
        return updateMoodList.hasMoreMarker(curCursor);
    }

    public boolean requestGroupListRefresh(Handler hh, long curUin, long fUin) {
        // Same as requestGroupList, including setting requestMode to 1.
        return requestGroupList(hh, curUin, fUin);
    }

    public int getMoodCount(Cursor curCursor) {
        return updateMoodList.getMoodCount(curCursor);
    }

    public GuestMessage getGuestMessage(Cursor curCursor, int position) {
        // Reads the message at position from a cursor such as getMessageListCursor returns.
        return updateMessageList.readMessageAt(curCursor, position);
    }

    /**
     * Builds the friend-group tree from cached friend data. Depending on the condition code
     * loadFriendData returns, it also asks the server for the next list in the chain: group list,
     * then friend-group list, then friend list. Condition 0 only sends a request and returns null.
     * Every other code returns the groups built below from what is cached now, before any
     * requested data arrives.
     */
    public List requestFriendGroups(Handler hh, long uin, long fUin) {
        List friendGroups = null;
        ArrayList category = new ArrayList();
        ArrayList friendInfo = new ArrayList();
        ArrayList friendNicks = new ArrayList();
        // loadFriendData fills category with Group entries, friendInfo with GroupFriend entries
        // and friendNicks with FriendNick entries, as the casts below show.
        int condition = FriendManager.getInstance().loadFriendData(
                String.valueOf(uin), String.valueOf(fUin), category,
                friendInfo, friendNicks);
        if (condition == 0) {
            requestGroupListRefresh(hh, uin, fUin);
        } else {
            // Condition 1 asks for the friend-group list and drops the friend and nick lists, so
            // the result holds groups without members.
            if (condition == 1) {
                requestFriendGroupList(hh, uin, fUin);
                friendInfo = null;
                friendNicks = null;
            } else if (condition == 2) {
                // Condition 2 joins the friend uins with commas; for example, 111, 222 and 333
                // give "111,222,333". That string is sent both as a portrait request and as a
                // friend-list request. The nicks are dropped, so each friend is named by uin. With
                // no friends, nothing is sent.
                if (friendInfo.size() > 0) {
                    String uidStr = "";
                    for (int i = 0; i < friendInfo.size(); i++) {
                        uidStr += ((GroupFriend) friendInfo.get(i)).uin;
                        if (i != friendInfo.size() - 1) {
                            uidStr += ",";
                        }
                    }
                    requestUpdatePortrait(hh, uin,
                            uidStr);
                    requestFriendList(hh, uin, fUin, uidStr);
                }
                friendNicks = null;
            } else {
                // Any other condition follows requestMode from the last list request. After the
                // group list (1) the friend-group list is requested, and after the friend-group
                // list (2) the friend list. After anything else, requestMode is reset to 0 and no
                // request is sent.
                if (requestMode == 1) {
                    requestFriendGroupList(hh, uin, fUin);
                } else if (requestMode == 2) {
                    if (friendInfo.size() > 0) {
                        String uidStr = "";
                        for (int i = 0; i < friendInfo.size(); i++) {
                            uidStr += ((GroupFriend) friendInfo.get(i)).uin;
                            if (i != friendInfo.size() - 1) {
                                uidStr += ",";
                            }
                        }
                        requestFriendList(hh, uin, fUin, uidStr);
                        requestFriendList(hh, uin, fUin, uidStr);
                    }
                } else {
                    requestMode = 0;
                }
            }
            // From here on, the result is built for every condition except 0.
            friendGroups = new ArrayList();
            HashMap map = new HashMap();
            HashMap mapf = new HashMap();
            for (int i = 0; i < category.size(); i++) {
                // map sends each groupId to the index of its FriendGroup in friendGroups, so each
                // friend below is placed with one lookup.
                map.put(((Group) category.get(i)).groupId, i);
                friendGroups.add(new FriendGroup(
                        (Group) category.get(i)));
            }
            if (friendGroups.size() == 0) {
                // With no categories cached, a single fallback group with id -1 is made and every
                // known friend is moved into it, so friends are not dropped for lack of a group.
                friendGroups.add(new FriendGroup(-1, "好友列表",
                        new ArrayList()));
                map.put(-1, 0);
                if (friendInfo != null) {
                    for (int i = 0; i < friendInfo.size(); i++) {
                        ((GroupFriend) friendInfo.get(i)).groupId = -1;
                    }
                }
            }
            if (friendNicks != null) {
                // mapf sends each nick's uin to its index in friendNicks. It stays empty when the
                // nick list was dropped, leaving every friend named by uin.
                for (int i = 0; i < friendNicks.size(); i++) {
                    mapf.put(((FriendNick) friendNicks.get(i)).uin,
                            i);
                }
            }
            if (friendInfo != null) {
                // When the friend list is present but empty, groups with id -1 are removed, which
                // empties the result if only the fallback group existed. i is stepped back after
                // each removal so the element shifted into slot i is checked too.
                if (friendInfo.size() == 0) {
                    for (int i = 0; i < friendGroups.size(); i++) {
                        if (((FriendGroup) friendGroups.get(i)).id == -1) {
                            friendGroups.remove(i);
                            i--;
                        }
                    }
                }
                for (int i = 0; i < friendInfo.size(); i++) {
                    GroupFriend first = (GroupFriend) friendInfo
                            .get(i);
                    GroupFriend friend = first;
                    // Friends whose groupId has no entry in map are left out of the result.
                    if (map.containsKey(friend.groupId)) {
                        int gi = ((Integer) map.get(friend.groupId)).intValue();
                        Friend cf = new Friend();
                        cf.uin = ((GroupFriend) friendInfo.get(i)).uin;
                        // Name precedence is: uin as text, then a non-empty nick, then a non-empty
                        // remark that differs from the uin text. For example, uin 10001 with nick
                        // "Ann" and remark "Annie" gives "Annie". With remark "10001" it gives
                        // "Ann", and with an empty nick and remark it gives "10001".
                        cf.name = ("" + cf.uin);
                        if (mapf.containsKey(cf.uin)) {
                            int ni = ((Integer) mapf.get(cf.uin)).intValue();
                            FriendNick fn = (FriendNick) friendNicks
                                    .get(ni);
                            if ((fn.nick != null) && (fn.nick.length() > 0)) {
                                cf.name = fn.nick;
                            }
                            if ((fn.remark != null) && (fn.remark.length() > 0)
                                    && (fn.remark.compareTo(String.valueOf(fn.uin)) != 0)) {
                                cf.name = ((FriendNick) friendNicks
                                        .get(ni)).remark;
                            }
                        }
                        ((FriendGroup) friendGroups.get(gi)).friends
                                .add(cf);
                    }
                }
            }
        }

        return friendGroups;
    }

    public boolean hasBlogNext(Cursor curCursor) {
        // Returns isLastPage's answer as is, without negating it.
        return updateBlogList.isLastPage(curCursor);
    }

    public int getBlogCount(Cursor curCursor) {
        // Count of blog rows as the helper reports it. requestBlogListNext divides it by 30.
        return updateBlogList.getRealCount(curCursor);
    }


    public int getAlbumCount(Cursor curCursor) {
        // Album count as updateAlbumList reports it for this cursor.
        return updateAlbumList.getVisibleAlbumCount(curCursor);
    }

    public int getPhotoCount(Cursor curCursor) {
        return updatePhotoList.countPhotos(curCursor);
    }

    public boolean hasMessageNext(Cursor curCursor) {
        // Returns isLastItemMissing's answer for the message cursor unchanged.
        return updateMessageList.isLastItemMissing(curCursor);
    }

    public int getMessageCount(Cursor curCursor) {
        // Count of message rows as the helper reports it. requestMessageListNext divides it by 30.
        return updateMessageList.countMessages(curCursor);
    }

    /**
     * Refreshes what the main window shows first: the first page of the friend feeds.
     */
    public boolean requestMainData(Handler hh, long uin, long fuin) {
        // Start position 0 makes this a first-page request, and forTop true sets isGoTop. fuin is
        // not passed on, and the unread-count request that requestFriendFeed fires first is sent
        // as well.
        return requestFriendFeed(hh, uin, 0, 0, true);
    }

    /**
     * Refreshes the rest: the profile of fuin.
     */
    public boolean requestExtraData(Handler hh, long uin, long fuin) {
        // Only fuin's user info is requested. The returned boolean is sendRequest's result for
        // that one request.
        return requestUserInfo(hh, uin, fuin);
    }
}
