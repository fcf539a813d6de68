package com.tencent.hd.qzone.homepage;

class EmptyHintUpdater implements Runnable {
	final HomePageBlogListScrollListener holder;
	
	EmptyHintUpdater(HomePageBlogListScrollListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.blogList.footerImage.setVisibility(0);
		holder.blogList.footerText.setText(2131427504);
	}

}
