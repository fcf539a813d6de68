/*
 * A player bar view that shows the title, the artist, the album image and the progress, with play,
 * next and action buttons. It also holds a table of icon items that animations swap with the
 * control panel. The constructor creates the ProgressHandler before inflating the layout and
 * restores the title from MiniPlayBarManager.displayText. Items given to addItem are laid into the
 * table once by layoutItems. hide and show reset animationState, cancel pending what-1 messages on
 * the handler and start the swap animations.
 */
package com.tencent.miniqqmusic.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tencent.hd.qzone.R;

import java.util.ArrayList;

public class MiniPlayBar extends RelativeLayout {

	private ArrayList items;
	RelativeLayout controlPanel;
	TableLayout gridLayout;
	private final int mode = 1;
	private ViewGroup container;
	private TextView titleView;
	private TextView artistView;
	private ImageView albumView;
	private ProgressBar progressBar;
	private ImageButton playButton;
	private ImageButton nextButton;
	private Button actionButton;
	private boolean iconLocked;
	private int playState = -1;

	public boolean active = false;

	public MiniPlayBar(Context context) {
		this(context, null, 0);
	}

	public MiniPlayBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MiniPlayBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The handler is created before anything else, because hide and show use it at once.
		handler = new ProgressHandler(this);
		LayoutInflater.from(getContext()).inflate(R.layout.qqmusic_player_bar,
				this);
		container = (ViewGroup) findViewById(R.id.controls_container);
		// Keeps the children's drawing caches across animations, so they do not have to be rebuilt
		// for each slide.
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		controlPanel = (RelativeLayout) findViewById(R.id.xxcontrols_panel);
		gridLayout = (TableLayout) findViewById(R.id.xxoptions_panel);

		albumView = (ImageView) findViewById(R.id.xxmusic_album);
		titleView = (TextView) findViewById(R.id.xxmusic_title);

		titleView.setHorizontallyScrolling(true);
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		
		progressBar = (ProgressBar) findViewById(R.id.xxmusic_progress);
		// Progress uses a fixed 0–10000 scale, and setProgress converts to it.
		progressBar.setMax(10000);
		progressBar.setProgress(0);
		artistView = (TextView) findViewById(R.id.xxmusic_artist);
		playButton = (ImageButton) findViewById(R.id.xxplay_button);
		nextButton = (ImageButton) findViewById(R.id.xxnext_button);
		actionButton = (Button) findViewById(R.id.xxaction_button);

		// A new bar picks up the text the manager last showed, so recreating the view does not
		// blank the title.
		String displayText = MiniPlayBarManager.getInstance().displayText;
		if (displayText != null) {
			setTitle(displayText);
		}
	}

	/**
	 * The control panel runs slidedown with ShowPanelAnimationListener while the grid runs slideup
	 * with HideGridAnimationListener; animateOut pairs them the other way round.
	 */
	private void animateIn() {
		Animation fadeIn = AnimationUtils.loadAnimation(getContext(),
				R.anim.slidedown);
		Animation slideUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.slideup);
		fadeIn.setAnimationListener(new ShowPanelAnimationListener(this));
		slideUp.setAnimationListener(new HideGridAnimationListener(this));
		controlPanel.startAnimation(fadeIn);

		gridLayout.startAnimation(slideUp);
	}

	private void animateOut() {

		Animation slideUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.slideup);
		Animation fadeIn = AnimationUtils.loadAnimation(getContext(),
				R.anim.slidedown);
		slideUp.setAnimationListener(new HidePanelAnimationListener(this));
		fadeIn.setAnimationListener(new ShowGridAnimationListener(this));
		controlPanel.startAnimation(slideUp);

		gridLayout.setAnimation(fadeIn);
	}

	public String setTitle(String value) {
		String result = null;
		if (titleView != null) {
			titleView.setText(value);
			result = value;
		}
		return result;
	}

	// Arranges the icon items in rows of four, the remainder in a last row.
	public void layoutItems() {
		if (gridLayout != null) {
			// Runs only while the table is empty, so repeated calls never add the items twice. At
			// least one addItem call must come first, or items is null. With 10 items, rowCount is
			// 2 and extraRow is 2: the rows hold indices 0–3 and 4–7, and a last full-width row
			// holds 8–9.
			if (gridLayout.getChildCount() <= 0) {
				TableLayout parent = gridLayout;
				int itemCount = items.size();

				if (itemCount > 0) {
					int rowCount = itemCount / 4;
					int extraRow = itemCount % 4;

					for (int rowNum = 0; rowNum < rowCount; rowNum++) {
						TableRow rowLayout = new TableRow(getContext());
						parent.addView(rowLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						for (int colNum = 0; colNum < 4; colNum++) {
							rowLayout.addView((View) items.get(rowNum * 4
									+ colNum));
						}
					}
					if (extraRow > 0) {
						TableRow rowLayout = new TableRow(getContext());
						parent.addView(rowLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						for (int colNum = 0; colNum < extraRow; colNum++) {
							rowLayout.addView((View) items.get(rowCount * 4
									+ colNum));
						}
					}
				}
			}
		}
	}

	public void setPlayState(int state) {
		// A repeated state is ignored, so the loading animation is not restarted. State 0 shows
		// play, 1 shows pause and 2 starts the loading animation; any other value is stored but
		// leaves the button unchanged.
		if (playState != state) {
			playState = state;

			switch (state) {
			case 0:
				playButton.setBackgroundResource(R.drawable.music_play);
				break;
			case 1:
				playButton.setBackgroundResource(R.drawable.music_pause);
				break;
			case 2:
				playButton.setBackgroundResource(R.anim.music_loading);
				((AnimationDrawable)playButton.getBackground()).start();
				break;
			}

		}
	}

	public void setAlbumIcon(int resId, boolean locked) {
		// A change is applied only when locked is asked for or the icon is already locked, and
		// iconLocked then takes the new value. An unlocked call while locked is therefore applied
		// once and releases the lock; unlocked calls made while unlocked are ignored. setFillAfter
		// keeps the final frame of the animation.
		if (locked || iconLocked) {
			iconLocked = locked;
			if (albumView != null) {
				Animation albumAnim = AnimationUtils.loadAnimation(getContext(),
						R.anim.album_bite);
				albumAnim.setFillAfter(true);
				albumView.startAnimation(albumAnim);
				albumView.setBackgroundResource(resId);
			}
		}
	}

	public void setProgress(long progress, long maxProgress) {

		if (progressBar != null) {
			// A positive progress equal to the maximum shows full. Otherwise the value is scaled
			// in long arithmetic before the cast, for example 30000 of 120000 gives 2500. A
			// maximum of 0 shows 0.
			if (progress > 0 && progress == maxProgress) {
				progressBar.setProgress(10000);
			} else {
				if (maxProgress != 0)
					progressBar.setProgress((int) (progress * 10000 / maxProgress));
				else
					progressBar.setProgress(0);
			}
		}
	}

	public void setAlbumDrawable(Drawable resId, boolean locked) {
		if (locked || iconLocked) {
			iconLocked = locked;
			if (albumView != null) {
				Animation albumAnim = AnimationUtils.loadAnimation(getContext(),
						R.anim.album_bite);
				albumAnim.setFillAfter(true);
				albumView.startAnimation(albumAnim);
				albumView.setPadding(4, 0, 4, 4);
				albumView.setImageDrawable(resId);
			}
		}
	}

	public void setPlayClickListener(OnClickListener listener) {
		if (playButton != null) {
			playButton.setOnClickListener(listener);
		}
	}

	public void addItem(IconItem item) {
		// The list is created on the first add, with room for 4 items, which is one table row.
		if (items == null)
			items = new ArrayList(4);
		items.add(item);
	}

	public ImageView getAlbumView() {
		return albumView;
	}

	public void setActionText(int resId) {
		if (actionButton != null) {
			actionButton.setText(resId);
		}
	}

	public void setNextClickListener(OnClickListener listener) {
		if (nextButton != null) {
			nextButton.setOnClickListener(listener);
		}
	}

	public void setArtist(String value) {
		if (artistView != null) {
			artistView.setText(value);
		}
	}

	public String setTitleResource(int id) {
		String result = null;
		if (titleView != null) {
			titleView.setText(id);
			// Returns the text resolved from the resource id, or null before the title view
			// exists.
			result = titleView.getText().toString();
		}
		return result;
	}

	public void setActionClickListener(OnClickListener listener) {
		if (actionButton != null) {
			actionButton.setOnClickListener(listener);
		}
	}

	public boolean isPanelVisible() {
		// The panel counts as visible when the icon table is visible; gridLayout must not be null.
		return (gridLayout.getVisibility() == VISIBLE);
	}

	int animationState;

	public void hide() {
		// hide removes pending what-1 messages and then sends a new one right away; show only
		// removes them.
		animationState = 0;
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
		animateOut();
	}

	public void show() {
		animationState = 0;
		handler.removeMessages(1);
		animateIn();
	}

	Handler handler;

}
