/*
 * Full-screen image viewer. onCreate reads the large and small image URLs from the "url_intent"
 * and "small_url_intent" extras and shows the progress layout. It then hands both URLs, the
 * ImageView and that layout to ImageLoadAsyncTask. Tapping the close area finishes the activity
 * through ShowImageCloseListener.
 */
package com.tencent.hd.qzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.hd.qzone.util.ImageLoadAsyncTask;

public class QzoneShowImage extends Activity {

    private String imageUrl = null; // 大图的地址。
    private String smallImageUrl = null; // 小图的地址。

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The window flags and FEATURE_NO_TITLE are set before setContentView; Android throws if
        // requestWindowFeature is called after content has been added.
        this.getWindow().setFlags(  WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_image_in_big); // 设置显示的界面。
        ImageView image = (ImageView) findViewById(R.id.show_big_image); // 大图显示控件
        image.setClickable(true); // 设置大图接受单击事件。

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.show_big_image_progress);// 图片加载提示的布局
        // layout may be null here, and setProgressLayout then receives null.
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent(); // 获取intent，用来做传递参数。
        imageUrl = intent.getStringExtra("url_intent"); // 大图url
        smallImageUrl = intent.getStringExtra("small_url_intent");// 小图url

        ImageLoadAsyncTask loadTask = new ImageLoadAsyncTask(true, image, this);
        loadTask.setProgressLayout(layout);
        // The array holds the large URL first and the small URL second; either is null when its
        // extra is missing from the intent.
        loadTask.execute(new String[]{imageUrl, smallImageUrl});

        RelativeLayout closeImage = (RelativeLayout) findViewById(R.id.show_big_image_close);
        closeImage.setOnClickListener(new ShowImageCloseListener(this)); // 监听它的单击事件。
    }

}
