/*
 * Profile panel that inflates an avatar and a name view and exposes both for callers to fill.
 * setUin records whose profile is shown. The avatar's ProfileClickListener reads uin only when
 * tapped, so a uin set after construction is still used.
 */
package com.tencent.hd.qzone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.hd.qzone.R;

public class ProfileView extends FrameLayout {

    private View contentView;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Package-private so ProfileClickListener can read it; 0 is the unset value that suppresses
     * clicks.
     */
    long uin = 0L;

    public ProfileView(Context context) {
        super(context);
        initViews();
    }

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater localLayoutInflater = LayoutInflater.from(this.getContext());
        contentView = localLayoutInflater.inflate(R.layout.profile, null);
        this.addView(contentView);

        avatarView = (ImageView) contentView.findViewById(R.id.profile_avatar);
        nameView = (TextView) contentView.findViewById(R.id.profile_name);

        avatarView.setOnClickListener(new ProfileClickListener(this));
    }

    public ImageView getAvatarView() {
        return this.avatarView;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public TextView getNameView() {
        return nameView;
    }
}
