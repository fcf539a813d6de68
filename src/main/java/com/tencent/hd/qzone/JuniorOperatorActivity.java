/*
 * Shows a full-screen two-page introduction whose page images come through the shared ImageCache.
 * Each drawable is decoded only when the cache has no entry for it. The slide view reports page
 * changes to a listener that is given the row of indicator dots, and the close button gets its own
 * listener. The activity slides in from the right when it opens.
 */
package com.tencent.hd.qzone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.hd.qzone.customerview.JuniorOperatorSlideSpace;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;

public class JuniorOperatorActivity extends Activity
{
    /**
     * Base of the cache keys; with 0, the two pages are stored under "0Junior" and "1Junior".
     */
    int cacheIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Full-screen and no-title are applied before setContentView, because window features
        // cannot be requested once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.junioroperatorlayout);

        JuniorOperatorSlideSpace jper = (JuniorOperatorSlideSpace)this.findViewById(R.id.viewspace);
        ImageView close = (ImageView) this.findViewById(R.id.close);
        close.setOnClickListener(new JuniorOperatorCloseListener(this));
        LinearLayout group = (LinearLayout)findViewById(R.id.viewGroup);
        // The first indicator dot starts highlighted because page one is shown first.
        ImageView imageView = (ImageView) group.getChildAt(0);
        imageView.setImageResource(R.drawable.page_icon_selected);

        jper.setPageListener(new JuniorOperatorPageListener(this,group));
        Bitmap bitmap  = ImageCache.getInstance().getBitmap(cacheIndex + "Junior");
        // On a cache miss the drawable is decoded and cached. If decoding throws, for example with
        // OutOfMemoryError, bitmap stays null and the image view below is left empty.
        if(bitmap  == null){
            try{
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.junior_page1);
                ImageCache.getInstance().put2(cacheIndex + "Junior", bitmap);
            }catch(Throwable e){
                e.printStackTrace();
                System.gc();
            }
        }
        ImageView image1 = (ImageView) findViewById(R.id.imageview);
        image1.setImageBitmap(bitmap);

        // This is evaluated left to right: 0 + 1 gives 1, then concatenation gives "1Junior".
        bitmap  = ImageCache.getInstance().getBitmap(cacheIndex + 1 + "Junior");
        if(bitmap  == null){
            try{
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.junior_page2);
                ImageCache.getInstance().put2(cacheIndex + 1 + "Junior", bitmap);
            }catch(Throwable e){
                e.printStackTrace();
                System.gc();
            }
        }
        ImageView image2 = (ImageView) findViewById(R.id.imageview1);
        image2.setImageBitmap(bitmap);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
