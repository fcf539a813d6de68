package com.tencent.miniqqmusic.basic.audio;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.Util;

/**
 * The player's list: the songs, the order they play in (shuffled or as listed) and the current
 * place in that order. One-shot mode plays one song per start (repeating it when repeat is on);
 * otherwise the list runs to its end, or round again when repeat is on. Every change of the list
 * is told to the listener as PLAY_EVENT_PLAYLISTCHANGED.
 */
public class PlayList {
	private SongInfo[] list;
	private int[] order = new int[0];
	private int pos = -1;
	private boolean oneShot;
	private boolean repeat;
	private boolean shuffle;
	private PlayerListener listener;

	public void setOnNotifyChangeListener(PlayerListener listener) {
		this.listener = listener;
	}

	public int getListSize() {
		return list == null ? 0 : list.length;
	}

	public SongInfo[] getList() {
		return list;
	}

	public int getCurrIndex() {
		return pos >= 0 && pos < order.length ? order[pos] : -1;
	}

	public boolean currentPosValid() {
		return getCurrIndex() >= 0;
	}

	public SongInfo getCurrent() {
		int index = getCurrIndex();
		return index >= 0 ? list[index] : null;
	}

	public int getSongInfo(SongInfo song) {
		for (int i = 0; i < getListSize(); i++) {
			if (list[i].equals(song)) {
				return i;
			}
		}
		return -1;
	}

	/** Takes the new list, keeping the current song when it holds it; true when it does not. */
	public boolean replaceList(SongInfo[] songs) {
		SongInfo current = getCurrent();
		list = songs;
		reorder(current == null ? -1 : getSongInfo(current));
		changed();
		return !currentPosValid();
	}

	public void clear() {
		replaceList(null);
	}

	/** Makes the song at index current; a negative index in shuffle mode starts a new random order. */
	public void playPos(int index) {
		if (index < 0 && shuffle) {
			reorder(-1);
			pos = order.length > 0 ? 0 : -1;
		} else {
			reorder(index);
		}
	}

	/** Moves on; auto is the end of a song, when one-shot mode stops or repeats it. */
	public void moveToNext(boolean auto) {
		if (auto && oneShot) {
			if (!repeat) {
				pos = -1;
			}
			return;
		}
		pos++;
		if (pos >= order.length) {
			pos = repeat ? 0 : -1;
		}
	}

	public void moveToPre() {
		if (pos > 0) {
			pos--;
		} else if (repeat) {
			pos = order.length - 1;
		}
	}

	public void addToPlayList(SongInfo[] songs, int index) {
		int size = getListSize();
		index = Math.max(0, Math.min(index, size));
		SongInfo current = getCurrent();
		SongInfo[] all = new SongInfo[size + songs.length];
		for (int i = 0; i < size; i++) {
			all[i < index ? i : i + songs.length] = list[i];
		}
		System.arraycopy(songs, 0, all, index, songs.length);
		list = all;
		reorder(getSongInfo(current));
		changed();
	}

	/** Removes the song at index; true when it was the current one, which leaves none current. */
	public boolean erase(int index) {
		if (index < 0 || index >= getListSize()) {
			return false;
		}
		boolean wasCurrent = index == getCurrIndex();
		SongInfo current = getCurrent();
		SongInfo[] rest = new SongInfo[list.length - 1];
		System.arraycopy(list, 0, rest, 0, index);
		System.arraycopy(list, index + 1, rest, index, rest.length - index);
		list = rest;
		reorder(wasCurrent ? -1 : getSongInfo(current));
		changed();
		return wasCurrent;
	}

	public void setOneShotMode(boolean oneShot) {
		this.oneShot = oneShot;
	}

	public void setRepeatMode(boolean repeat) {
		this.repeat = repeat;
	}

	public void setShuffleMode(boolean shuffle) {
		this.shuffle = shuffle;
		reorder(getCurrIndex());
	}

	public boolean getShuffleMode() {
		return shuffle;
	}

	// Builds the play order for the list and puts the current place on the song at index (-1: none).
	private void reorder(int index) {
		int size = getListSize();
		order = shuffle ? Util.randomList(size) : new int[size];
		pos = -1;
		for (int i = 0; i < size; i++) {
			if (!shuffle) {
				order[i] = i;
			}
			if (order[i] == index) {
				pos = i;
			}
		}
	}

	private void changed() {
		if (listener != null) {
			listener.notifyEvent(PlayerListener.PLAY_EVENT_PLAYLISTCHANGED, -1);
		}
	}
}
