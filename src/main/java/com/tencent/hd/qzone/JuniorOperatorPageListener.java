/*
 * Reacts to page changes in JuniorOperatorActivity. It decodes the detail image for the page one
 * step from the previous one, records the new page in the activity's cacheIndex, and moves the
 * selected dot in the indicator layout. Decoded bitmaps are shared through ImageCache under keys
 * such as "2Junior". onFinished closes the activity.
 */
package com.tencent.hd.qzone;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.hd.qzone.customerview.OnJuniorOperatorListener;
import com.tencent.hd.qzone.datamodel.cache.ImageCache;

class JuniorOperatorPageListener implements OnJuniorOperatorListener {
    final JuniorOperatorActivity activity;
    final LinearLayout layout;

    JuniorOperatorPageListener(JuniorOperatorActivity juniorOperatorActivity, LinearLayout linearLayout) {
        this.activity = juniorOperatorActivity;
        this.layout = linearLayout;
    }

    @Override
    public void onPageChanged(int i) {
        int j = 0;
        // j is one step from the old cacheIndex toward i, not i itself. For example, cacheIndex 2
        // and i 3 give j = 3, while i equal to cacheIndex leaves j at 0.
        if (this.activity.cacheIndex - i > 0) {
            j = this.activity.cacheIndex - 1;
        } else if (this.activity.cacheIndex - i < 0) {
            j = this.activity.cacheIndex + 1;
        }
        // Only indices 0 to 4 are loaded. The view and the drawable for j are reached by adding j
        // to the first id of each set.
        if (j > -1 && j < 5) {
            ImageView imageView = (ImageView) this.activity.findViewById(R.id.junior_operatori_detail1 + j);
            if (imageView.getDrawable() == null && ImageCache.getInstance().getBitmap(j + "Junior") == null) {
                // A decode happens only when neither the view nor the cache holds a bitmap.
                // Because Throwable is caught, a failed decode, including OutOfMemoryError, leaves
                // the view empty and calls System.gc().
                try {
                    Bitmap resDrawable = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.junior_operatori_detail1 + j);
                    ImageCache.getInstance().put2(j + "Junior", resDrawable);
                    imageView.setImageBitmap(resDrawable);
                } catch (Throwable th) {
                    th.printStackTrace();
                    System.gc();
                }
            }
        }
        // cacheIndex is updated only after the comparison above, which needs the previous page.
        this.activity.cacheIndex = i;
        int size = this.layout.getChildCount();
        // Every dot other than i is set to unselected, then dot i to selected; i must be below the
        // layout's child count.
        for (int i2 = 0; i2 < size; i2++) {
            if (i2 != i) {
                ((ImageView) this.layout.getChildAt(i2)).setImageResource(R.drawable.guide_page_dot_unselected);
            }
        }
        ((ImageView) this.layout.getChildAt(i)).setImageResource(R.drawable.guide_page_dot_selected);
    }

    @Override
    public void onFinished(boolean z) {
        this.activity.finish();
    }
}
