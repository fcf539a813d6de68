/*
 * Defines the events a player sends to a listener through notifyEvent: what holds the event code,
 * and the meaning of position depends on that code, as the notifyEvent Javadoc describes. Fields
 * declared in an interface are implicitly static and final, so these are constants even without
 * the final keyword. Main event kinds use 1 to 10, connection-error detail codes start at 100, tip
 * detail codes at 200 and the player error at 300, so no two ranges overlap.
 */
package com.tencent.miniqqmusic.basic.audio;

public interface PlayerListener {

    /***
     * 当前播放列表已经结束
     * 
     */
    public static int PLAY_EVENT_END                         = 1;

    /**
     * Generic error, where position carries the error details listed in the notifyEvent Javadoc.
     */
    public static int PLAY_EVENT_ERROR                       = 2;
    public static int PLAY_EVENT_RELEASE_WAKELOCK            = 3;
    public static int PLAY_EVENT_STATE_CHANGED               = 4;

    /***
     * 通知缓冲事件
     * 
     */
    public static int PLAY_EVENT_BUFFERING                   = 5;

    /***
     * 缓冲结束，可以播放
     * 
     */
    public static int PLAY_EVENT_BUFFERING_FINISH            = 6;

    public static int PLAY_EVENT_CONN_ERROR                  = 7;

    /**
     * Connection-error detail codes sit in the 100 range, so they cannot be mistaken for the event
     * kinds 1 to 10.
     */
    public static int PLAY_EVENT_CONN_ERROR_OF_UNKOWN        = 100;
    public static int PLAY_EVENT_CONN_ERROR_CONN_TIMEOUT     = 101;
    public static int PLAY_EVENT_CONN_ERROR_OF_FULL_STORAGE  = 102;
    public static int PLAY_EVENT_CONN_ERROR_OF_CONN_FAKE_URL = 103;

    /***
     * 播放列表改变了
     * 
     */
    public static int PLAY_EVENT_PLAYLISTCHANGED             = 8;

    public static int PLAY_EVENT_RENAME_FINISH               = 9;

    public static int PLAY_EVENT_PLAY_TIP                    = 10;

    /**
     * Tip detail codes sit in the 200 range, apart from both the event kinds and the
     * connection-error codes.
     */
    public static int PLAY_EVENT_PLAY_TIP_LOW_BIT_RATE       = 200;

    public static int PLAY_EVENT_PLAY_TIP_HIGH_BIT_RATE      = 201;

    /***
     * 播放器错误,可能是歌曲损坏 
     */
    public static int PLAY_EVENT_PLAY_ERROR                 = 300;

    /***
     * 通知播放事件
     * 
     * @param what
     *            播放事件
     * @param position
     * 
     *            PLAY_EVENT_END:
     *            audioService发现这次关闭播放器是整个播放列表结束，可以清除播放器了
     * 
     *            PLAY_EVENT_ERROR:
     *            出现错误，position保存了一些错误信息，音频文件长度，播放指针，播放错误码
     * 
     *            PLAY_EVENT_RELEASE_WAKELOCK:
     *            通知电话管理器解锁 通知handler解锁
     * 
     *            PLAY_EVENT_STATE_CHANGED:
     *            播放状态改变 比如可以重设UI
     * 
     *            PLAY_EVENT_BUFFERING:
     *            正在缓冲 position 表示当前已缓冲的歌曲长度 刷新缓冲度
     * 
     *            PLAY_EVENT_BUFFERING_FINISH:
     *            缓冲结束 可以通知UI刷新缓冲加载图标
     * 
     *            PLAY_EVENT_PLAYLISTCHANGED 
     * 
     *            PLAY_EVENT_RENAME_FINISH:
     *            重命名完毕
     * 
     *            PLAY_EVENT_PLAY_TIP:
     *            显示提示信息 比如是否可以转账到T卡，或者是否要从网络获取播放 源信息
     * 
     *            PLAY_EVENT_PLAY_TIP_LOW_BIT_RATE:
     *            转账完毕，提醒是否要把源有mp3格式切换到aac格式
     * 
     *            PLAY_EVENT_PLAY_TIP_HIGH_BIT_RATE:
     *            aac文件已经存在了，可以提醒用户升级播放格式
     * 
     */
    public void  notifyEvent(int what, int position);

}
