/*
 * Pages a user's blog list when the HomePageBlogList's list view reaches its last row. If the
 * service reports another page, it requests it and starts the footer spinner. Once no page is
 * left, it resets the spinner and posts an EmptyHintUpdater to the footer text view.
 */
package com.tencent.hd.qzone.homepage;

import android.widget.AbsListView;

import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

class HomePageBlogListScrollListener implements AbsListView.OnScrollListener {
	final HomePageBlogList blogList;
	
	HomePageBlogListScrollListener(HomePageBlogList blogList) {
		this.blogList=blogList;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		//当滚动到最下方时，刷新数据
		if(totalItemCount <=  blogList.listView.getFooterViewsCount() + blogList.listView.getHeaderViewsCount())   return;
		// Only real rows beyond headers and footers get here. For example, first 10 plus visible 5
		// against a total of 15 means the last row is on screen.
		if (firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			if (QZServiceImpl.getInstance().hasBlogNext(blogList.cursor)==true)
			{
				// The spinner starts only when the request was actually issued.
				if (QZServiceImpl.getInstance().requestBlogListNext(PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(), blogList.userId, blogList.cursor))
				{
					blogList.showLoading(blogList.footerImage);
				}
			}
			else if(blogList.footerText != null) 
			{
				blogList.resetLoading(blogList.footerImage);
				blogList.footerText.post(new EmptyHintUpdater(this));
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
