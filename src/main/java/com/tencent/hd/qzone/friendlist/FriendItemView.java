/*
 * Shows one friend as an avatar, a name and a line of profile info, and reports taps on the item.
 * setFriend sets the name at once and starts a ProfileLoadThread. That thread's ProfileUpdateTask
 * later fills the info text and avatar on the UI thread, through the package-level fields here.
 */
package com.tencent.hd.qzone.friendlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cannon.Profile;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.StringUtil;
import com.tencent.qqservice.sub.qzone.dataModel.Friend;

/**
 * 好友列表子项
 */
public class FriendItemView extends FrameLayout {
    Context context;
    Activity activity;
    private View rootView;

    ImageView avatar;
    TextView infoView;
    private TextView nameView;

    Friend friend;
    Profile profile;
    Bitmap avatarBitmap;


    public FriendItemView(Context context) {
        super(context);
        initViews();
    }
    public FriendItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    private void initViews() {
        context = this.getContext();
        // The context must be an Activity, or this cast throws. The activity is later used to post
        // work to the UI thread.
        activity = (Activity)context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.friendlistitem, null);
        // The item's size is fixed at 372 by 88 pixels.
        this.addView(rootView, new FrameLayout.LayoutParams(372,88));
        rootView.setOnClickListener(new ItemClickListener(this));

        avatar = (ImageView)rootView.findViewById(R.id.avatar);
        nameView = (TextView)rootView.findViewById(R.id.name);
        infoView = (TextView)rootView.findViewById(R.id.info);
    }

    void showProfile(Profile profile) {
        // For an age of 25 this gives 25岁, shown between the gender name and the zodiac name with
        // full-width commas. Any fraction is dropped by the int cast.
        String ageStr = (int) profile.age + "岁";
        String info = StringUtil.genderName(profile.gender) + "，" 
        + ageStr + "，" + StringUtil.zodiacName(profile.astro);
        infoView.setText(info);
    }

    private void reset() {
    }
    public void setFriend(Friend friend) {
        reset();
        // This must be set before the load thread starts, because the thread copies this field in
        // its constructor.
        this.friend = friend;
        nameView.setText(friend.name);
        new ProfileLoadThread(this).start();
    }
}
