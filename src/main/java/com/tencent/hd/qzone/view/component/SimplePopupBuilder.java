/*
 * Builds a wrap-content, focusable, touchable PopupWindow. Two integer codes pick its background
 * drawable and animation style. Each switch maps a fixed set of codes to resources and throws
 * IllegalArgumentException for any other value. The popup is returned without content or position,
 * so callers must set content and show it themselves.
 */
package com.tencent.hd.qzone.view.component;

import android.content.Context;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tencent.hd.qzone.R;

public class SimplePopupBuilder {

    /**
     * Background codes are 0 to 4. Animation codes are 0 to 4 plus -1, so -1 is valid only for the
     * animation style. An invalid background code throws before the animation code is checked.
     */
    public static PopupWindow createPopup(Context context, int backgroundStyle, int animationStyle) {
        PopupWindow popup = new PopupWindow(context);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setTouchable(true);
        switch (backgroundStyle) {
            case 0:
                popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.area_pop_bg));
                break;
            case 1:
                popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tips));
                break;
            case 2:
                // Code 2 uses the platform's transparent color resource rather than an app
                // drawable.
                popup.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
                break;
            case 3:
                popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.actions));
                break;
            case 4:
                popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tip));
                break;
            default:
                // The popup is already constructed when this throws, and it is discarded.
                throw new IllegalArgumentException("unsupport background");
        }
        switch (animationStyle) {
            case 0:
                popup.setAnimationStyle(R.style.PopupWindowRefresh);
                break;
            case 1:
                popup.setAnimationStyle(R.style.PopupWindowDelete);
                break;
            case 2:
                popup.setAnimationStyle(R.style.PopupAnimationFadeInOut);
                break;
            case 3:
                popup.setAnimationStyle(R.style.PopupAnimationFadeInOut2);
                break;
            case 4:
                popup.setAnimationStyle(R.style.PopupWindowAnimation);
                break;
            // -1 selects the app's general popup style instead of one of the numbered animations.
            case -1:
                popup.setAnimationStyle(R.style.QzonePopup);
                break;
            default:
                throw new IllegalArgumentException("unsupport animation");
        }
        return popup;
    }

}
