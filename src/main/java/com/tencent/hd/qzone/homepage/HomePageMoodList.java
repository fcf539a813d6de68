/*
 * Runs the mood list of a home page: a QzoneFeedsListView from the root view, an adapter over a
 * mood cursor that QZServiceImpl returns for the LoginData uin and this uin, and a footer with a
 * loading animation and an empty notice. The constructor registers an ImMsgDispatch built with
 * this list on the PadBase handler, then builds the list and the footer. show() loads rows and
 * requests fresh ones only while firstLoad is set; setUin and release set it again, and onRefresh
 * requests without it. The dispatch and scroll listener receive this list.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.datamodel.LoginData;
import com.tencent.hd.qzone.datamodel.QZonePortraitData;
import com.tencent.hd.qzone.framework.ImMsgDispatch;
import com.tencent.hd.qzone.framework.PadBase;
import com.tencent.hd.qzone.view.component.QzoneFeedsListView;
import com.tencent.qqservice.sub.qzone.QZServiceImpl;

public class HomePageMoodList implements
		QzoneFeedsListView.onRefreshListener {

	QzoneFeedsListView feedsListView;

	HomePageMoodListAdapter adapter;

	private LinearLayout footerView;

	TextView footerText;
	ImageView footerImage;

	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	private ImageView emptyImage;
	private TextView emptyText;

	private AnimationDrawable animation;

	Cursor cursor;

	private Context context;

	long uin;

	private View rootView;

	private LayoutInflater inflater;

	private boolean firstLoad = true;

	private ImMsgDispatch dispatch = new HomePageMoodListMsgDispatch(this);

	public HomePageMoodList(Context context, View rootView, long uin) {

		this.context = context;

		inflater = LayoutInflater.from(context);

		PadBase.getInstance().getHandler().registerDispatch(dispatch);

		this.uin = uin;

		this.rootView = rootView;

		// initListView runs first, so the adapter is already set when initFooter adds the footer.
		initListView();

		initFooter();
	}

	/**
	 * A null view is ignored. Stopping first makes start take effect even if the animation was
	 * running; only the footer button also gets the load-more text.
	 */
	final void showLoadingAnimation(ImageView view) {
		if (view != null) {
			emptyLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			if (view.getId() == R.id.feed_footer_button) {
				footerText.setText(R.string.footer_load_more);
			}
			view.setImageResource(R.anim.progress);
			animation = (AnimationDrawable) view.getDrawable();
			if (animation != null) {
				animation.stop();
				animation.start();
			}
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stops the animation kept in the field rather than the view's drawable, hides the view and
	 * restores the static footer image, leaving the loading layout shown.
	 */
	final void hideLoadingAnimation(ImageView view) {
		if (view != null) {
			emptyLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			if (animation != null) {
				animation.stop();
			}
			view.setVisibility(View.GONE);
			footerImage.setImageResource(R.drawable.feed_footer);
		}
	}

	/**
	 * Reads the view's current drawable and hides the view only if it is an AnimationDrawable; the
	 * footer image resets in every case.
	 */
	private void stopLoadingAnimation(ImageView view) {
		if (view != null) {
			emptyLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			Drawable drawable = view.getDrawable();
			if (drawable instanceof AnimationDrawable) {
				animation = (AnimationDrawable) drawable;
				if (animation != null) {
					animation.stop();
				}
				view.setVisibility(View.GONE);

			}
			footerImage.setImageResource(R.drawable.feed_footer);
		}
	}

	private void initFooter() {
		footerView = (LinearLayout) inflater.inflate(R.layout.feed_footer,
				null);
		feedsListView.addFooterView(footerView);

		loadingLayout = (LinearLayout) footerView.findViewById(R.id.footer_progress_bar);
		emptyLayout = (LinearLayout) footerView.findViewById(R.id.feed_empty);
		emptyImage = (ImageView) footerView
				.findViewById(R.id.feed_empty_image);
		emptyText = (TextView) footerView.findViewById(R.id.feed_empty_text);

		footerImage = (ImageView) footerView
				.findViewById(R.id.feed_footer_button);
		footerImage.setVisibility(View.GONE);
		footerText = (TextView) footerView
				.findViewById(R.id.feed_footer_text);

		Drawable drawable = footerImage.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			animation = (AnimationDrawable) drawable;
		}
	}

	/**
	 * Leaves the footer untouched when the cursor holds any mood; a null or empty cursor shows the
	 * empty notice with the empty_mood text.
	 */
	final void showEmptyView() {
		if (cursor == null
				|| QZServiceImpl.getInstance().getMoodCount(cursor) == 0) {
			loadingLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.error_happy);
			emptyText.setText(R.string.empty_mood);
		}
	}

	private void initListView() {
		feedsListView = (QzoneFeedsListView) rootView
				.findViewById(R.id.home_page_mood_list);
		feedsListView.setRefreshListener(this);
		adapter = new HomePageMoodListAdapter(context, uin);
		feedsListView.setAdapter(adapter);

		feedsListView.setOnScrollListener(new HomePageMoodListScrollListener(this));

		// Asks for the portrait of this uin as soon as the list is built; the returned bitmap is
		// not kept.
		QZonePortraitData.getInstance().loadPortrait(PadBase.getInstance().getHandler(),
				uin);
	}

	/**
	 * Closes and replaces the cursor, then hands it to the adapter and notifies so the rows
	 * redraw, e.g. switching to the new uin's moods after setUin.
	 */
	final void loadCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		cursor = QZServiceImpl.getInstance().getMoodListCursor(
				LoginData.getInstance().getUin(), uin);

		adapter.setCursor(cursor);
		adapter.notifyDataSetChanged();
	}

	public ListView getListView() {
		return feedsListView;
	}

	/**
	 * Re-registers the dispatch only if it is missing, as after release. The new uin's rows load
	 * at once, but the request waits for the next show() because firstLoad is set; the footer is
	 * cleared only if attached.
	 */
	public void setUin(long uin) {
		if (dispatch != null && !PadBase.getInstance().getHandler().hasDispatch(dispatch)) {
			PadBase.getInstance().getHandler().registerDispatch(dispatch);
		}
		this.uin = uin;
		firstLoad = true;
		if (feedsListView.getFooterViewsCount() > 0) {
			stopLoadingAnimation(footerImage);
			emptyLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
		}
		loadCursor();
	}

	public void show() {
		feedsListView.setVisibility(View.VISIBLE);
		// Only the first show after construction, a uin change or release sends a request. Cached
		// rows load first so they appear while refreshing.
		if (firstLoad) {
			PadBase.getInstance().getHandler().registerDispatch(dispatch);
			feedsListView.showRefreshing();
			loadCursor();

			QZServiceImpl.getInstance().requestMoodListDefault(
					PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(),
					uin, 0, true);
			firstLoad = false;
		}
	}

	@Override
	public void onRefresh() {
		QZServiceImpl.getInstance().requestMoodListDefault(
				PadBase.getInstance().getHandler(), LoginData.getInstance().getUin(),
				uin, 0, true);
	}

	public void release() {
		// After this the adapter still holds the closed cursor until the next show() runs
		// loadCursor.
		PadBase.getInstance().getHandler().unregisterDispatch(dispatch);
		// The next show() then registers the dispatch again and requests fresh moods.
		firstLoad = true;
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
}
