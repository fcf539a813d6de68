/*
 * Switches one home page between five tabs, each backed by its own list object built in the
 * constructor for the same root view, context and uin. currentTab (0 to 4) is the shared state:
 * hideCurrentList and resetSelection act on that tab's list, and switchTab hides it before showing
 * the new one. Tab 0 shows aboutMeList when uin equals the LoginData uin and personFeedList
 * otherwise. setUin pushes a new uin into every list and returns to tab 0, and releaseLists makes
 * each list fetch again on its next show.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.tencent.hd.qzone.datamodel.LoginData;

public class HomePageFeedView {
	
	private Context context;
	
	private View view;
	
	/**
	 * Index of the visible tab; only 0 to 4 map to a list, and switchTab leaves it unchanged for
	 * any other value.
	 */
	private int currentTab = 0;
	
	private long uin;
	
	//关于我的
	private HomePageAboutMeList aboutMeList;
	
	//说说列表
	private HomePageMoodList moodList;
	
	//日志列表
	private HomePageBlogList blogList;
	private HomePageAlbumList albumList;
	private HomePageMessageList messageList;
	
	//Feeds
	private HomePagePersonFeedList personFeedList;
	
	public HomePageFeedView(View view, Context context, long uin) {
		this.view = view;
		this.context = context;
		this.uin = uin;
		initLists();
	}
	
	private void initLists() {
			aboutMeList = new HomePageAboutMeList(context, view, uin);
			personFeedList = new HomePagePersonFeedList(context, view, uin);
			moodList = new HomePageMoodList(context, view, uin);
			blogList = new HomePageBlogList(context, view, uin);
			albumList = new HomePageAlbumList(context, view, uin);
			messageList = new HomePageMessageList(context, view, uin);
	}
	
	/**
	 * For tab 0 the list to hide is chosen by comparing uin with the LoginData uin at the moment
	 * of the call.
	 */
	private void hideCurrentList() {
		switch (currentTab) {
		case 0:
			if (uin == LoginData.getInstance().getUin()) {
				aboutMeList.getListView().setVisibility(View.GONE);
			} else {
				personFeedList.getListView().setVisibility(View.GONE);
			}
			break;
		case 1:
			moodList.getListView().setVisibility(View.GONE);
			break;
		case 2:
			blogList.getListView().setVisibility(View.GONE);
			break;
		case 3:
			albumList.getGridView().setVisibility(View.GONE);
			break;
		case 4:
			messageList.getListView().setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Tab 3 is the album grid, cast to GridView so it can be scrolled back to the first item like
	 * the other lists.
	 */
	public void resetSelection() {
		switch (currentTab) {
		case 0:
			if (uin == LoginData.getInstance().getUin()) {
				aboutMeList.getListView().setSelection(0);
			} else {
				personFeedList.getListView().setSelection(0);
			}
			break;
		case 1:
			moodList.getListView().setSelection(0);
			break;
		case 2:
			blogList.getListView().setSelection(0);
			break;
		case 3:
			((GridView)albumList.getGridView()).setSelection(0);
			break;
		case 4:
			messageList.getListView().setSelection(0);
			break;
		}
	}
	
	/**
	 * The old tab is hidden through currentTab before it changes, so passing the current tab hides
	 * and reshows it; a value outside 0 to 4 hides the current list and shows nothing.
	 */
	public void switchTab(int tab) {
		hideCurrentList();
		switch (tab) {
		
		case 0:
			currentTab = 0;
			if (uin == LoginData.getInstance().getUin()) {
				personFeedList.getListView().setVisibility(View.GONE);
				aboutMeList.show();
			} else {
				aboutMeList.getListView().setVisibility(View.GONE);
				personFeedList.onShow();
			}
						
			break;
		case 1:
			currentTab = 1;
			moodList.show();
			break;
		case 2:
			currentTab = 2;
			blogList.show();
			break;
		case 3:
			currentTab = 3;
			albumList.show();
			break;
		case 4:
			currentTab = 4;
			messageList.show();
			break;
		}
	}
	
	public void setUin(long uin) {
		// uin is stored first, so hideCurrentList picks the tab-0 list by the new uin;
		// switchTab(0) then hides the other tab-0 list explicitly.
		this.uin = uin;
		hideCurrentList();
		aboutMeList.setUserId(uin);
		personFeedList.setUin(uin);
		moodList.setUin(uin);
		blogList.setUserId(uin);
		albumList.setUserId(uin);
		messageList.setUin(uin);
		switchTab(0);
	}
	
	/**
	 * Releases every list except aboutMeList, which releaseLists releases before calling this.
	 */
	public void refreshLists() {
		if (personFeedList != null) {
			personFeedList.release();
		}
		
		if (moodList != null) {
			moodList.release();
		}
		
		if (blogList != null) {
			blogList.release();
		}
		
		if (albumList != null) {
			albumList.release();
		}
		
		if (messageList != null) {
			messageList.release();
		}
	}
	
	/**
	 * The refresh button: every list is released, so each reloads when it next shows, and the one
	 * on screen shows again at once.
	 */
	public void refresh() {
		releaseLists();
		switchTab(currentTab);
	}

	public void releaseLists() {
		if (aboutMeList != null) {
			aboutMeList.release();
		}
		
		refreshLists();
	}
}
