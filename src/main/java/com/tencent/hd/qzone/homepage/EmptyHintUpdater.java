/*
 * Runnable that switches the blog list footer to its end-of-list state by showing the footer image
 * and the no-more text.
 */
package com.tencent.hd.qzone.homepage;

import android.view.View;
import com.tencent.hd.qzone.R;

class EmptyHintUpdater implements Runnable {
	final HomePageBlogListScrollListener holder;
	
	EmptyHintUpdater(HomePageBlogListScrollListener holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.blogList.footerImage.setVisibility(View.VISIBLE);
		holder.blogList.footerText.setText(R.string.list_no_more);
	}

}
