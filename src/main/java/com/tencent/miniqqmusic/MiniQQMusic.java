/*
 * A lazily created singleton facade with no state of its own that passes every playback and
 * play-bar call straight to the MiniMusicManager singleton, which holds all the state.
 */
package com.tencent.miniqqmusic;

import android.content.Context;

import com.tencent.miniqqmusic.ui.MiniMusicManager;
import com.tencent.miniqqmusic.ui.MiniPlayBar;

/**
 * 迷你QQ音乐
 *
 */
public class MiniQQMusic {
	
	/**
	 * 创建实例
	 */
	private static MiniQQMusic instance = null;

	/**
	 * 私有构造函数
	 */
	private MiniQQMusic() {

	}

	/**
	 * 获取实例
	 * @return
	 */
	synchronized public static MiniQQMusic getInstance() {
		// Because the method is synchronized, threads racing on the first call still get one
		// shared instance.
		if (instance == null) {
			instance = new MiniQQMusic();
		}
		return instance;
	}

	/**
	 * 需要在activity的oncreate 或者其他位置，只要保证进程启动，有第一个activity时，调用一次即可
	 */
	public void init(Context context) {
		// The manager receives the application context rather than the caller's context, so a
		// passed Activity is not kept.
		MiniMusicManager.getInstance().init(context.getApplicationContext());
	}

	/**
	 * 设置小条内容
	 * @param item
	 */
	public void setPlayBar(MiniPlayBar item){
		MiniMusicManager.getInstance().setPlayBar(item);
	}
	
	

	/**
	 * 显示流行歌曲
	 */
	public void playSong(String url){
		// The url is forwarded unchanged to onQQNumChanged.
		MiniMusicManager.getInstance().onQQNumChanged(url);
	}


	
	/**
	 * 暂停播放
	 */
	public void pause() {
		// Pausing is carried out by the manager's release call.
		MiniMusicManager.getInstance().release();
	}
	/**
	 * 是否正在播放，用于判断状态，例如切换歌曲时，停止播放，取消去停止
	 * @return
	 */
	public boolean isPlaying(){
		return MiniMusicManager.getInstance().isPlaying();
	}
	/**
	 * 停止播放，资源不会被释载
	 */
	public void stop(){
		MiniMusicManager.getInstance().stopPlayback();
	}
	/**
	 * 显示音乐条 
	 */
	public void showPlayBar() {
		MiniMusicManager.getInstance().initBar();
	}

	/**
	 * 隐藏音乐条
	 */
	public void hidePlayBar() {
		// Hiding the bar is done by pausing its updates in the manager.
		MiniMusicManager.getInstance().pauseBarUpdates();
	}

	/**
	 * 对应Activity生周期的，onresume
	 */
	public void onResume() {
		MiniMusicManager.getInstance().resumeBarUpdates();
	}

	/**
	 * 对应Activity生周期的，onpause
	 */
	public void onPause() {
		MiniMusicManager.getInstance().releaseBar();
	}
}
