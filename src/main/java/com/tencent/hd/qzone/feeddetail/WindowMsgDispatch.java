package com.tencent.hd.qzone.feeddetail;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import cannon.Album;

import com.tencent.hd.qzone.framework.ImMsgDispatch;

/**
 * The detail window's messages. 44402 opens the row a list sends: its type (fromtype), its
 * position, the list owner (mUin) and the list's cursor (obj).
 */
class WindowMsgDispatch extends ImMsgDispatch {
	final FeedDetailViewWindow window;

	WindowMsgDispatch(FeedDetailViewWindow window) {
		this.window = window;
	}

	@Override
	public Bundle dispatchMessage(Message msg) {
		switch (msg.what) {
		case 44402:
			Bundle data = msg.getData();
			window.sourceType = data.getInt("fromtype");
			window.position = data.getInt("position");
			window.sourceId = data.getLong("mUin");
			window.feedCursor = (Cursor) msg.obj;
			window.hideCommentWindow();
			switch (window.sourceType) {
			case 243434:
				window.loadMoodList();
				break;
			case 343434:
				window.loadBlogList();
				break;
			case 646465:
				window.loadFirstFeed();
				break;
			case 743434:
				window.loadFeed(0);
				break;
			}
			break;
		// the comment count of the action bar
		case 404:
			window.showCommentWindow();
			break;
		// a photo feed's album, to see it as a list of pages (arg2 is the mode)
		case 410:
			window.showAlbumDetail((Album) msg.obj, msg.arg1, null, msg.arg2);
			break;
		// the gallery's page or photo: arg1 of them, arg2 the one shown
		case 411:
			window.updateProgress(msg.arg1, msg.arg2);
			break;
		}
		return null;
	}
}
