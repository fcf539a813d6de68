/*
 * Static helpers that start, stop and bind to QQPlayerService, then use the remote
 * IQQPlayerService for play-mode cycling and for checking whether a song is the one currently
 * playing. One service handle, sService, is shared by all callers: ServiceBinder sets it on
 * connect and clears it on disconnect, and unbindFromService also clears it once no Context holds
 * a binding. Calls that need the service first check sService for null and return a default, so
 * bindToService must complete its connection before they do real work. The remaining methods turn
 * missing artist or album names into placeholders and format seconds as time strings.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;
import com.tencent.miniqqmusic.basic.util.MusicLog;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class QQMusicServiceUtils implements PlayerState {
    public static final String TAG     = "QQMusicServiceUtils";

    /**
     * Callers must null-check this before every use, because it only holds a value between a
     * connection and the next disconnect or final unbind.
     */
    public static IQQPlayerService      sService   = null;

    /**
     * Keyed by Context so that unbindFromService can find the exact connection that this Context
     * registered.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

    /**
     * The builder, formatter and argument array are reused on every makeTimeString call rather
     * than allocated each time.
     */
    private static final StringBuilder sFormatBuilder = new StringBuilder();
    private static final Formatter sFormatter = new Formatter(sFormatBuilder,
            Locale.getDefault());
    private static final Object[] sTimeArgs = new Object[5];

    /***
     * 关闭服务
     */
    public static void stopServer(Context appContext) {
        try {
            Intent playerIt = new Intent(appContext, QQPlayerService.class);
            appContext.stopService(playerIt);
        } catch (Exception e) {
            MusicLog.e(TAG, e.toString());
        }
    }

    public static boolean bindToService(Context context) {
        return bindToService(context, null);
    }

    /*** 捆绑到播放器 */
    public static boolean bindToService(Context context, ServiceConnection callback) {
        boolean result = false;
        try {
            // The service is started before binding because bindService is called with flags 0,
            // without BIND_AUTO_CREATE, and such a binding does not create the service itself.
            context.startService(new Intent(context, QQPlayerService.class));
            ServiceBinder sb = new ServiceBinder(callback);
            // Only one connection is kept per Context; binding the same Context again unbinds and
            // replaces the stored one.
            ServiceBinder old = sConnectionMap.put(context, sb);
            if (old != null) {
                context.unbindService(old);
            }

            // Returns the result of bindService, or false if any step threw.
            result = context.bindService(
                    new Intent().setClass(context, QQPlayerService.class), sb,
                    0);
        } catch (Exception e) {
            MusicLog.e(TAG, e);

        }
        return result;
    }

    /*** 取消捆绑播放器 */
    public static void unbindFromService(Context context) {
        try {
            // The entry is removed before unbinding, so a second call for the same Context finds
            // nothing and only logs.
            ServiceBinder sb = sConnectionMap.remove(context);
            if (sb == null) {
                MusicLog.e(TAG, "Trying to unbind for unknown Context");
            } else {
                context.unbindService(sb);
                // Other Contexts may still be bound, so the shared handle is cleared only when the
                // last binding is gone.
                if (sConnectionMap.isEmpty()) {
                    sService = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /***
     * 设置播放模式
     */
    public static int setNextMode() {
        // With no service, 13 is returned and nothing changes.
        if (sService == null) {
            return 13;
        } else {
            MusicLog.i(TAG, "[QQMusicServiceUtils]setNextMode");
            // Modes cycle 13 → 11 → 15 → 13. For current 11 the index is 1, then 2, giving 15. For
            // 15 the index becomes 3 and wraps to 0, giving 13. For an unlisted mode such as 99
            // the search ends at 3, resets to 0 and steps to 1, giving 11.
            int[] playOrder = { 13, 11,
                     15 };
            int newMode = 13;
            try {
                int currentMode = sService.getPlayMode();
                MusicLog.i(TAG, "[QQMusicServiceUtils]setNextMode old playMode="
                        + currentMode);
                int index = 0;
                while (index < playOrder.length) {
                    if (playOrder[index] == currentMode) break;
                    index++;
                }

                if (index >= playOrder.length) {
                    index = 0;
                }
                index++;
                if (index >= playOrder.length) {
                    index = 0;
                }
                newMode = playOrder[index];
                MusicLog.i(TAG, "[QQMusicServiceUtils]setNextMode new playMode="
                        + newMode);
                sService.setPlayMode(newMode);
            } catch (RemoteException e) {
            }
            // If a RemoteException occurred, newMode is still returned even though the service may
            // not have applied it.
            return newMode;
        }
    }

    /*** 翻译歌手 */
    public static String translateSinger(Context context, String singer) {
        String s = singer;
        // A null name, MediaStore's unknown marker, or a blank string all map to the placeholder.
        if (s == null || s.equals(MediaStore.UNKNOWN_STRING)
                || s.trim().length() == 0) {
            s = "未知歌手";
        }
        return s;
    }

    /*** 翻译专辑 */
    public static String translateAlbum(Context context, String album) {
        String s = album;
        if (s == null || s.equals(MediaStore.UNKNOWN_STRING)
                || s.trim().length() == 0) {
            s = "未知专辑";
        }
        return s;
    }

    /*** 时间翻译 */
    public static String transalateTime(long secs) {
        // Minutes are never folded into hours: 3725 gives 62 minutes and 5 seconds, shown as
        // "62:05", and 65 gives "01:05".
        long min = secs / 60;
        long sec = secs % 60;
        StringBuffer timeText = new StringBuffer();

        if (min < 10) {
            timeText.append("0");
        }

        timeText.append(min);
        timeText.append(":");

        if (sec < 10) {
            timeText.append("0");
        }
        timeText.append(sec);
        return timeText.toString();
    }

    /***
     * 时间 字符串转换
     */
    public static String makeTimeString(Context context, long secs) {
        // Only argument 2 (total minutes) and argument 5 (seconds within the minute, zero-padded)
        // are used. So 3725 gives "62:05" and 65 gives "1:05", with minutes not padded, unlike
        // transalateTime.
        String durationformat = "%2$d:%5$02d";

        // The Formatter appends to this builder, so it must be emptied first or the previous
        // result would stay at the front.
        sFormatBuilder.setLength(0);

        final Object[] timeArgs = sTimeArgs;
        timeArgs[0] = secs / 3600;
        timeArgs[1] = secs / 60;
        timeArgs[2] = (secs / 60) % 60;
        timeArgs[3] = secs;
        timeArgs[4] = secs % 60;

        return sFormatter.format(durationformat, timeArgs).toString();
    }

    /**
     * Forwards connection events to the caller's optional callback: sService is set before
     * onServiceConnected is forwarded so the callback can use it, and is cleared only after
     * onServiceDisconnected is forwarded.
     */
    private static class ServiceBinder implements ServiceConnection {
        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        public void onServiceConnected(ComponentName className,
                android.os.IBinder service) {
            sService = IQQPlayerService.Stub.asInterface(service);
            if (mCallback != null) {
                mCallback.onServiceConnected(className, service);
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            if (mCallback != null) {
                mCallback.onServiceDisconnected(className);
            }
            sService = null;
        }

        ServiceConnection mCallback;
    }

    /***
     * 歌曲是否占据播放器
     */
    public static boolean isSongInfoOccupyPlayer(SongInfo songInfo, int listType) {
        if (songInfo == null || sService == null)
            return false;

        try {
            // If the bundle lacks "playListType", getInt returns 0. A null bundle throws, the
            // exception is caught below, and the method returns false.
            Bundle playListFlagKey = sService.getPlayListFlagKey();
            
            if (playListFlagKey.getInt("playListType") == listType) {
                SongInfo psf = sService.getCurrent();
                // Both id and type must match, because an id alone may repeat across song types.
                if (psf != null && songInfo.getId() == psf.getId()
                        && songInfo.getType() == psf.getType()) return true;
            }
        } catch (RemoteException e) {
            MusicLog.e(TAG,e);
        } catch (Exception e) {
            MusicLog.e(TAG,e);
        }
        return false;
    }

    /***
     * 点击条目后重设UI
     */
    public static void touchSong(SongInfo songinfo, ImageView play_indicator,
            int defaultImageID, int listType) {

        // Returns early unless the song is the current one in the given list type.
        if (!isSongInfoOccupyPlayer(songinfo, listType)) {
            return;
        }

        if (sService != null) {
            try {
                sService.getPlayState();
            } catch (RemoteException e) {
            MusicLog.e(TAG,e);
            }
        }
    }
}
