/*
 * Shows the comment list for one blog or one photo inside a panel that has a title counter and an
 * empty-state hint. A target is chosen with setBlogTarget, setAlbumTarget or setFeed. The load
 * methods then read comments from QZServiceImpl, update the counter and any attached
 * FeedDetailActionView, and put the matching adapter on the single ListView. Because blogs and
 * photos share that list, each load sets its own adapter again. A dispatch object is registered
 * with the shared UI handler when the view is built and removed when it is detached.
 */
package com.tencent.hd.qzone.feeddetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cannon.Album;
import cannon.PhotoUploadFeed;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.framework.UIMsgHandler;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;
import com.tencent.qqservice.sub.qzone.dataModel.PhotoWithComment;
import com.tencent.qqservice.sub.qzone.dataModel.QZoneViewFeed;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailCommentWindow extends FrameLayout {

	private TextView commentCountView;

	Context context;

	private View rootView;

	private ListView listView;

	private FrameLayout maskLayout;

	FeedDetailActionView actionView = null;
	
	private QZoneViewFeed feed;

	private FeedPhotoCommentAdapter photoAdapter;

	FeedBlogCommentAdapter blogAdapter;

	/**
	 * Written only by setBlogTarget and never read in this class.
	 */
	private int feedType = -1;

	/**
	 * Blog id for the blog path. It is cast to int whenever it is passed to the service or the
	 * adapter, so it must fit in an int.
	 */
	private long feedId = -1;

	long ownerUin = 0;

	String albumId = "";

	String photoId = "";

	/**
	 * Ids that selectPhoto can switch between. setFeed fills it with three ids for album-upload
	 * feeds, and both target setters clear it.
	 */
	private ArrayList photoIds = new ArrayList();

	/**
	 * Because it is static, the handler is read from the PadBase singleton once, when the class is
	 * initialized. PadBase must therefore be set up before this class is first used, and every
	 * window shares the same handler.
	 */
	static UIMsgHandler msgHandler = PadBase.getInstance().getMsgHandler();

	private ImMsgDispatch msgDispatch = new CommentMsgDispatch(this);

	public FeedDetailCommentWindow(Context context) {
		super(context);
		this.initViews();
	}

	public FeedDetailCommentWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	/**
	 * Copies the service's list into a new list so the adapter holds its own. A null result leaves
	 * the list empty, and the window shows 0 and the hint.
	 */
	private void loadBlogComments(long ownerUin, int blogId) {
		long userId = LoginData.getInstance().getUin();
		List comments = new ArrayList();
		List resultList = QZServiceImpl.getInstance().getBlogCommentList(userId,
				ownerUin, blogId);
		if (resultList != null) {
			comments.clear();
			comments.addAll(resultList);
		}
		
		if (actionView != null && comments != null) {
			// The first argument is 1 on this blog path and 4 on the photo path.
			actionView.setCount(1, comments.size());
		}
		int size = comments.size();
		// For example, three comments give the title 评论(3).
		this.commentCountView.setText("评论(" + size + ")");
		LinearLayout hint = ((LinearLayout) findViewById(R.id.commentwindow_hidearea));
		if (size <= 0) {
			hint.setVisibility(View.VISIBLE);
		} else {
			hint.setVisibility(View.GONE);
		}
		// Notifying the adapter is not enough here; it has to be set again, because
		// loadPhotoComments may have put the photo adapter on the same ListView.
		if (this.blogAdapter == null) {
			this.blogAdapter = new FeedBlogCommentAdapter(this.context, comments,
					ownerUin, blogId);
			this.listView.setAdapter(this.blogAdapter);
		} else {
			this.listView.setAdapter(null);
			this.listView.setAdapter(this.blogAdapter);
			this.blogAdapter.updateData(comments, ownerUin, blogId);
			this.blogAdapter.notifyDataSetChanged();
		}
	}

	private void initViews() {
		this.context = this.getContext();
		this.rootView = LayoutInflater.from(this.context).inflate(
				R.layout.feeddetail_commentwindow, null);
		this.addView(this.rootView);
		this.commentCountView = (TextView) this.rootView
				.findViewById(R.id.commentwindow_title);
		this.listView = (ListView) this.rootView
				.findViewById(R.id.commentwindow_commentlist);
		// Only initViews registers the dispatch, so a window that is detached and then attached
		// again stays unregistered.
		this.msgHandler.registerDispatch(this.msgDispatch);
		((ImageView) this.findViewById(R.id.window_close))
				.setOnClickListener(new CommentClickListener(this));
		this.maskLayout = (FrameLayout) this.rootView
				.findViewById(R.id.commentwindow_master);
		this.maskLayout.setOnClickListener(new CommentSubmitClickListener(this));
	}

	/**
	 * Only sends the request through the shared handler; the list shown does not change until
	 * reloadComments runs.
	 */
	final void requestBlogComments() {
		long uin = LoginData.getInstance().getUin();
		QZServiceImpl.getInstance().requestBlogComments(this.msgHandler, uin, this.ownerUin,
				(int) this.feedId);
	}

	final void reloadComments() {
		this.loadBlogComments(this.ownerUin, (int) this.feedId);
	}

	/**
	 * The animation starts before visibility becomes GONE. A window that is already hidden is left
	 * as it is.
	 */
	final void hideWindow() {
		if (this.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(this.context,
					R.anim.controlwindow_bottomdown_in_anim);
			this.startAnimation(anim);
			this.setVisibility(View.GONE);
		}
	}

	/**
	 * Empties the blog list using the current owner and id; the title counter and hint are not
	 * updated.
	 */
	public void clearComments() {
		ArrayList emptyList = new ArrayList(0);
		if (this.blogAdapter == null) {
			this.blogAdapter = new FeedBlogCommentAdapter(this.context, emptyList,
					this.ownerUin, (int) this.feedId);
			this.listView.setAdapter(this.blogAdapter);
		} else {
			this.listView.setAdapter(null);
			this.listView.setAdapter(this.blogAdapter);
			this.blogAdapter.updateData(emptyList, this.ownerUin, (int) this.feedId);
			this.blogAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * index must lie within photoIds, which means 0 to 2 after setFeed for an album upload. With
	 * an empty list, photoId is kept and the current photo is reloaded.
	 */
	public void selectPhoto(int index) {
		if (this.photoIds != null && this.photoIds.size() > 0) {
			this.photoId = (String) this.photoIds.get(index);
		}
		this.loadPhotoComments();
	}

	/**
	 * priority is stored in feedType. photoIds is cleared, so selectPhoto no longer switches
	 * between photos.
	 */
	public void setBlogTarget(long feedId, int priority, long uin) {
		this.feedId = feedId;
		this.feedType = priority;
		this.ownerUin = uin;
		this.photoIds.clear();
	}

	/**
	 * The feedId argument is used as the photo id, and album must not be null.
	 */
	public void setAlbumTarget(Album album, String feedId) {
		this.albumId = album.albumId;
		this.photoId = feedId;
		this.ownerUin = album.ownerUin;
		this.photoIds.clear();
	}

	public void setActionView(FeedDetailActionView actionView) {
		this.actionView = actionView;
	}
	
	/**
	 * Only feed type 4 loads anything; other types are stored and nothing else happens. For
	 * example, an upload feed fills photoIds with photoId, photoId2 and photoId3 in that order and
	 * shows the comments for photoId.
	 */
	public void setFeed(QZoneViewFeed feed) {
		this.feed = feed;
		int priority = this.feed.feedType;
		switch (priority) {
		// album upload feed
		case 4: {
			PhotoUploadFeed photoFeed = this.feed.getPhotoUploadFeed();
			this.albumId = photoFeed.albumId;
			this.photoId = photoFeed.photoId;
			this.ownerUin = this.feed.uin;
			this.photoIds.clear();
			this.photoIds.add(photoFeed.photoId);
			this.photoIds.add(photoFeed.photoId2);
			this.photoIds.add(photoFeed.photoId3);
			this.loadPhotoComments();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * If the service has no photo yet, a request is sent and an empty list is shown with count 0,
	 * and this method must be called again to show the data. If a photo is found, actionView must
	 * already be set, because it is used without a null check.
	 */
	public void loadPhotoComments() {
		List comments = new ArrayList(0);
		long userId = LoginData.getInstance().getUin();
		PhotoWithComment photo = QZServiceImpl.getInstance().getPhotoDetail(this.msgHandler,
				userId, this.ownerUin, this.albumId, this.photoId);
		if (photo != null) {
			// The service's commentList goes to the adapter as it is, without the copy the blog
			// path makes.
			comments = photo.commentList;
			actionView.setCount(4, comments.size());
		} else {
			QZServiceImpl.getInstance().requestPhoto(this.msgHandler, userId, this.ownerUin,
					this.albumId, photoId);
		}
		int size = comments.size();
		this.commentCountView.setText("评论(" + size + ")");
		LinearLayout hint = ((LinearLayout) findViewById(R.id.commentwindow_hidearea));
		if (size <= 0) {
			hint.setVisibility(View.VISIBLE);
		} else {
			hint.setVisibility(View.GONE);
		}

		if (this.blogAdapter != null) {
			this.listView.setAdapter(null);
		}
		if (this.photoAdapter == null) {
			this.photoAdapter = new FeedPhotoCommentAdapter(this.context, comments,
					this.ownerUin, this.albumId, this.photoId);
			this.listView.setAdapter(this.photoAdapter);
		} else {
			this.listView.setAdapter(null);
			this.listView.setAdapter(this.photoAdapter);
			this.photoAdapter.updateData(comments, this.ownerUin, this.albumId,
					this.photoId);
			this.photoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Unregisters before the base class detaches, so the shared static handler stops holding this
	 * window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		msgHandler.unregisterDispatch(msgDispatch);
		super.onDetachedFromWindow();
	}
}
