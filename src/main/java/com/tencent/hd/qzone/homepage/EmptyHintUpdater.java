package com.tencent.hd.qzone.homepage;

import com.tencent.hd.qzone.R;

class EmptyHintUpdater implements Runnable {
	final HomePageBlogListScrollListener holder;
	
	EmptyHintUpdater(HomePageBlogListScrollListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.blogList.footerImage.setVisibility(0);
		holder.blogList.footerText.setText(R.string.list_no_more);
	}

}
