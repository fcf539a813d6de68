/*
 * Pull-to-refresh list view. A header row is inflated and added as the first list item. Dragging
 * down at the top of the list grows the header's top padding, and the int `state` drives the arrow
 * image and status text. On release past `refreshThreshold`, the view calls the refresh listener
 * and posts a timeout task. completeRefresh, updateHeaderVisibility and the posted tasks collapse
 * the header back to padding -refreshThreshold in READY. `pendingTask` holds the last posted
 * timeout or dismiss task, and each new schedule removes the previous one first.
 */
package com.tencent.hd.qzone.view.component;

import android.view.View;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hd.qzone.R;
import com.tencent.hd.qzone.util.log.QLog;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 供 Qzone feed 列表使用的下拉刷新 ListView。
 */
public class QzoneFeedsListView extends ListView {
    /**
     * States move READY to PULLING on the first qualifying drag. They then move between PULLING
     * and RELEASE_REFRESH as the header bottom crosses the threshold, go to REFRESHING on release,
     * and return to READY.
     */
    static final int STATE_READY = 0;
    static final int STATE_PULLING = 1;
    static final int STATE_RELEASE_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    /**
     * After 15000 ms, RefreshTimeoutTask collapses the header if the list is still refreshing.
     */
    private static final long LOADING_TIMEOUT_MS = 15 * 1000L;
    /**
     * 1500 ms delay used by scheduleHideHeader.
     */
    private static final long COMPLETE_DISMISS_DELAY_MS = 900L + 600L;

    /**
     * Pixel distance, compared against the header's bottom edge. Its negative is also the top
     * padding that hides the header.
     */
    int refreshThreshold = 100;
    private Context context;
    private LinearLayout headerView;
    private TextView statusView;
    private TextView timeView;
    private ImageView arrowView;
    /**
     * Y position recorded at ACTION_DOWN; drag distances are measured from it.
     */
    private float downY = 0.0F;
    int state = STATE_READY;
    private SimpleDateFormat dateFormat;
    private onRefreshListener refreshListener;
    private Runnable pendingTask;

    public interface onRefreshListener {
        public void onRefresh();
    }

    public QzoneFeedsListView(Context context) {
        super(context);
        initViews(context);
    }

    public QzoneFeedsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public QzoneFeedsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    void setHeaderTopPadding(int topPadding) {
        headerView.setPadding(headerView.getPaddingLeft(), topPadding, headerView.getPaddingRight(), headerView.getPaddingBottom());
    }

    /**
     * The header is inflated with no parent and added as a list header, so it occupies position 0
     * and setSelection(1) scrolls past it.
     */
    private void initViews(Context context) {
        this.context = context;
        String month = context.getResources().getString(R.string.wtlogin_month);
        context.getResources().getString(R.string.wtlogin_date);
        // The month resource string is placed between the month and day fields, and the remaining
        // fields are hour and minute.
        dateFormat = new SimpleDateFormat("M" + month + "dd HH:mm", Locale.CHINA);
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vw_feeds_pull_down_header, null);
        timeView = (TextView) headerView.findViewById(R.id.last_refresh_time);
        statusView = (TextView) headerView.findViewById(R.id.pull_down_text);
        arrowView = (ImageView) headerView.findViewById(R.id.pull_down_arrow);
        addHeaderView(headerView);
    }

    /**
     * Only the historical samples batched in the event set the padding; the current sample does
     * not. When history is empty, the padding stays as it is and only the state check at the end
     * runs.
     */
    private void handleMove(MotionEvent event) {
        int firstVisiblePosition = getFirstVisiblePosition();
        int historySize = event.getHistorySize();
        if (firstVisiblePosition == 0) {
            int pointerCount = 1;
            try {
                // The pointer count is looked up by reflection. If the method is missing, the
                // count stays 1, so only the first pointer is read.
                java.lang.reflect.Method getPointerCount = MotionEvent.class.getMethod("getPointerCount", new Class[0]);
                pointerCount = ((Integer) getPointerCount.invoke(event, new Object[0])).intValue();
            } catch (NoSuchMethodException e1) {
            } catch (IllegalArgumentException e) {
                throw e;
            } catch (IllegalAccessException e) {
                QLog.log(QzoneFeedsListView.class.getSimpleName() + e);
            } catch (InvocationTargetException e) {
                QLog.log(QzoneFeedsListView.class.getSimpleName() + e);
            }

            for (int historyIndex = 0; historyIndex < historySize; historyIndex++) {
                for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                    // On the first qualifying move the state is still READY, so no padding changes
                    // until the switch to PULLING below.
                    if (state == STATE_RELEASE_REFRESH || state == STATE_PULLING) {
                        // The scrollbar is hidden during the pull when a vertical fading edge is
                        // enabled; ACTION_UP turns it back on.
                        if (isVerticalFadingEdgeEnabled()) {
                            setVerticalScrollBarEnabled(false);
                        }

                        int currentY;
                        try {
                            // The two-argument getHistoricalY is tried first, with the
                            // single-index form as fallback. Access or invocation failures yield
                            // 0, which produces a strongly negative padding.
                            java.lang.reflect.Method getHistoricalY = MotionEvent.class.getMethod("getHistoricalY", new Class[] { Integer.TYPE, Integer.TYPE });
                            currentY = ((Float) getHistoricalY.invoke(event, new Object[] { Integer.valueOf(pointerIndex), Integer.valueOf(historyIndex) })).intValue();
                        } catch (NoSuchMethodException e1) {
                            currentY = (int) event.getHistoricalY(historyIndex);
                        } catch (IllegalArgumentException e) {
                            throw e;
                        } catch (IllegalAccessException e) {
                            QLog.log(QzoneFeedsListView.class.getSimpleName() + e);
                            currentY = 0;
                        } catch (InvocationTargetException e) {
                            QLog.log(QzoneFeedsListView.class.getSimpleName() + e);
                            currentY = 0;
                        }

                        // The drag beyond the threshold is damped to a third. Example: downY 200,
                        // currentY 530, threshold 100 gives (530-200-100)/3 = 76.
                        int padding = (currentY - (int) downY - refreshThreshold) / 3;
                        headerView.setPadding(headerView.getPaddingLeft(), padding, headerView.getPaddingRight(), headerView.getPaddingBottom());
                    }
                }
            }

            // A header bottom exactly equal to the threshold leaves the state unchanged.
            if (state == STATE_READY) {
                switchState(STATE_PULLING);
            } else if (headerView.getBottom() > refreshThreshold && state != STATE_RELEASE_REFRESH) {
                switchState(STATE_RELEASE_REFRESH);
            } else if (headerView.getBottom() < refreshThreshold && state != STATE_PULLING) {
                switchState(STATE_PULLING);
            }
        }
    }

    /**
     * Updates the arrow and text for the target state, and only then stores it, so the check on
     * the old state at the PULLING case still sees the previous value. Switching to READY changes
     * no views.
     */
    final void switchState(int newState) {
        switch (newState) {
            case STATE_PULLING:
                // Leaving REFRESHING for PULLING stops the loading animation before the arrow
                // image replaces it.
                if (state == STATE_REFRESHING) {
                    AnimationDrawable drawable = (AnimationDrawable) arrowView.getDrawable();
                    if (drawable != null) {
                        drawable.stop();
                    }
                }
                arrowView.setImageResource(R.drawable.arrow_default);
                statusView.setText(R.string.feeds_pull_down_default_text);
                break;
            case STATE_RELEASE_REFRESH:
                arrowView.setImageResource(R.drawable.arrow);
                statusView.setText(R.string.feeds_pull_down_arrow_text);
                break;
            case STATE_REFRESHING:
                statusView.setText(R.string.feeds_pull_down_loading_text);
                arrowView.setImageResource(R.drawable.vw_feeds_loading_image);
                AnimationDrawable drawable = (AnimationDrawable) arrowView.getDrawable();
                // The animation is started 10 ms later through AnimationRestarter rather than
                // here.
                postDelayed(new AnimationRestarter(this, drawable), 10L);
                break;
            default:
                break;
        }
        state = newState;
    }

    /**
     * Replaces any pending task with a fresh 15 s timeout and then enters REFRESHING.
     */
    private void startRefreshing() {
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
        }
        pendingTask = new RefreshTimeoutTask(this);
        postDelayed(pendingTask, LOADING_TIMEOUT_MS);
        switchState(STATE_REFRESHING);
    }

    /**
     * Cancels the pending task, stamps the time row with the current time and shows it, then
     * collapses the header to READY.
     */
    public void completeRefresh() {
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
        }
        String lastRefreshText = context.getResources().getString(R.string.feeds_pull_down_last_refresh_text);
        timeView.setText(lastRefreshText + dateFormat.format(new Date(System.currentTimeMillis())));
        timeView.setVisibility(View.VISIBLE);
        setHeaderTopPadding(-refreshThreshold);
        switchState(STATE_READY);
    }

    public void setRefreshListener(onRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Collapses the header like completeRefresh but keeps the existing time text. The time row is
     * shown only if that text is non-empty.
     */
    public void updateHeaderVisibility() {
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
        }
        String text = timeView.getText().toString();
        if (text != null && text.length() != 0) {
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        setHeaderTopPadding(-refreshThreshold);
        switchState(STATE_READY);
    }

    /**
     * Replaces any pending task with a dismiss task that collapses the header after 1.5 s, if the
     * list is still refreshing then.
     */
    public void scheduleHideHeader() {
        if (pendingTask != null) {
            removeCallbacks(pendingTask);
        }
        pendingTask = new RefreshDismissTask(this);
        postDelayed(pendingTask, COMPLETE_DISMISS_DELAY_MS);
    }

    public boolean isIdle() {
        return state == STATE_READY;
    }

    /**
     * Shows the refreshing header from code. Unlike a user release, this does not call the refresh
     * listener.
     */
    public void showRefreshing() {
        setHeaderTopPadding(0);
        startRefreshing();
    }

    /**
     * While REFRESHING, events go straight to ListView and pulling is disabled. Otherwise the drag
     * is tracked, and super still receives every event so normal scrolling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int currentY = (int) event.getY();
        int firstVisiblePosition = getFirstVisiblePosition();
        boolean handled;
        if (state == STATE_REFRESHING) {
            handled = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = currentY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (firstVisiblePosition == 0) {
                        int delta = (int) (currentY - downY);
                        // Moves of 10 px or less in either direction are ignored. From READY, only
                        // a downward pull over 20 px reaches handleMove. Example: downY 100 and y
                        // 115 gives delta 15, which blocks parent interception but does not start
                        // pulling.
                        if (Math.abs(delta) > 10) {
                            // Stops parent views from intercepting the rest of the gesture.
                            requestDisallowInterceptTouchEvent(true);
                            if (state == STATE_READY) {
                                if (delta > 20) {
                                    handleMove(event);
                                }
                            } else {
                                handleMove(event);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (firstVisiblePosition == 0) {
                        if (!isVerticalScrollBarEnabled()) {
                            setVerticalScrollBarEnabled(true);
                        }
                        // A refresh starts only if the header is fully exposed (padding of at
                        // least 0) and its bottom passes the threshold. The listener is called
                        // before the timeout is posted.
                        if (headerView.getPaddingTop() >= 0) {
                            if (headerView.getBottom() > refreshThreshold) {
                                setSelection(0);
                                setHeaderTopPadding(0);
                                switchState(STATE_REFRESHING);
                                if (refreshListener != null) {
                                    refreshListener.onRefresh();
                                }
                                startRefreshing();
                            } else {
                                switchState(STATE_READY);
                                // Scrolls to the first real item so the header stays out of view.
                                setSelection(1);
                                setHeaderTopPadding(-refreshThreshold);
                            }
                        } else {
                            switchState(STATE_READY);
                            setHeaderTopPadding(-refreshThreshold);
                        }
                    } else {
                        switchState(STATE_READY);
                        setHeaderTopPadding(-refreshThreshold);
                    }
                    requestDisallowInterceptTouchEvent(true);
                    break;
                default:
                    break;
            }
            handled = super.onTouchEvent(event);
        }
        return handled;
    }
}
