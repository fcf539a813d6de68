/*
 * Empty-state panel that inflates a refresh image and hint text and lets the user ask for a
 * refresh by tapping the image. The view, its click listener and its reset runnable share
 * refreshImage, hintText, refreshable and refreshListener as package-private fields. A tap turns
 * refreshable off, and the runnable, posted 10 seconds later, turns it back on.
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

public class NoContentView extends FrameLayout {

    private Context context;
    private View contentView;
    private LayoutInflater inflater;
    ImageView refreshImage;
    TextView hintText;
    OnRefreshSelectedListener refreshListener = null;

    boolean refreshable = true;

    public NoContentView(Context context) {
        super(context);
        initViews();
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Field initializers run right after super() and before initViews, so this runnable exists
     * before any tap can post it.
     */
    Runnable resetRunnable = new NoContentResetRunnable(this);

    private void initViews() {
        context = this.getContext();
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.no_content_panel, null);
        this.addView(contentView);

        refreshImage = (ImageView) contentView.findViewById(R.id.no_content_refresh_image);
        refreshImage.setOnClickListener(imageClickListener);
        hintText = (TextView) contentView.findViewById(R.id.no_content_hint_text);
    }

    /**
     * Likewise already set when initViews attaches it to refreshImage; a plain field assignment
     * after initViews would have attached null.
     */
    private View.OnClickListener imageClickListener = new NoContentClickListener(this);

    public void setRefreshListener(OnRefreshSelectedListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public static abstract interface OnRefreshSelectedListener {
        public abstract void onRefreshSelected();
    }
}
