/*
 * Reads the device's music from MediaStore's external audio table and turns each row into a local
 * SongInfo. Files whose path appears in the excluded set are skipped.
 */
package com.tencent.miniqqmusic.basic.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import java.util.Collection;
import java.util.Vector;

/**
 * The songs on the card, as MediaStore lists them.
 */
public class MediaLib {

	/** The music MediaStore knows, less the files named in excluded; null while MediaStore can't be read. */
	public static SongInfo[] getSongArrayFromMediaStoreExcluded(Context context, Collection<String> excluded) {
		// The selection is_music != 0 keeps only rows MediaStore marks as music, and the rows are
		// sorted by title.
		Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[] { "0" }, MediaStore.Audio.Media.TITLE);
		// A null result, as opposed to an empty array, lets the caller tell that MediaStore could
		// not be read apart from there being no songs.
		if (cursor == null) {
			return null;
		}
		Vector<SongInfo> songs = new Vector<SongInfo>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
				// Exclusion is an exact path-string match; a null collection skips nothing.
				if (excluded != null && excluded.contains(path)) {
					continue;
				}
				// The song id is MediaStore's row _ID.
				SongInfo song = new SongInfo(SongInfo.SONGTYPE_LOCAL,
						cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
				song.setName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
				song.setSinger(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
				song.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
				// DURATION is in milliseconds and is truncated to whole seconds, so 215999 ms
				// becomes 215.
				song.setInterval((int) (cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)) / 1000));
				song.setFilePath(path);
				songs.add(song);
			}
		} finally {
			// The finally block closes the cursor even when getColumnIndexOrThrow throws because a
			// column is missing.
			cursor.close();
		}
		return songs.toArray(new SongInfo[songs.size()]);
	}
}
