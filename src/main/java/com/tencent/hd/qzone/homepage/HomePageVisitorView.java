/*
 * One cell of the visitor grid: it inflates a layout with an avatar and a name. bind fills both
 * from a Visitor, hiding the content while it rebinds and showing it again at the end.
 */
package com.tencent.hd.qzone.homepage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cannon.Visitor;

import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.hd.qzone.R;

public class HomePageVisitorView extends FeedViewBase {

	private TextView nameView;
	
	private ImageView avatarView;

	public Visitor visitor;

	public HomePageVisitorView(Context ctx) {
		super(ctx);
		contentView = inflater.inflate(R.layout.homepage_visitor, null);
		this.addView(contentView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		this.avatarView = (ImageView) contentView.findViewById(R.id.visitor_avatar);

		this.nameView = (TextView) contentView.findViewById(R.id.visitor_name);
	}

	/**
	 * 设置内容框后，显示内容框
	 * */
	private void setTextAndShow(TextView txtView, CharSequence txt) {
		// The text and its visibility are set together each time, so a previously hidden view
		// shows again.
		txtView.setText(txt);
		txtView.setVisibility(View.VISIBLE);
	}

	/**取消显示内容框**/
	public void hide()
	{
		this.contentView.setVisibility(View.GONE);
	}

	public void bind(Visitor feed) {
		this.visitor = feed;

		// Hidden first and shown again only after the avatar and name are set.
		this.hide();

		// 访客头像
		bindImages(this.avatarView, visitor.portrait, null, null,
				null, null, false);
		
		// 访客昵称
		this.setTextAndShow(this.nameView,  StringUtil.truncateShort(visitor.nickname));

		this.contentView.setVisibility(View.VISIBLE);
	}
}
