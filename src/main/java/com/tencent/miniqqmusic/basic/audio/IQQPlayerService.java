/*
 * Declares the playback controls, position queries and list edits that callers reach through the
 * player service's binder. Stub registers itself under its descriptor in the constructor, and that
 * registration is what lets asInterface find the local object.
 */
package com.tencent.miniqqmusic.basic.audio;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.miniqqmusic.basic.pojo.SongInfo;

/**
 * The player service's binder interface. The service runs in the app's own process, so Stub hands
 * its callers the service's binder object itself.
 */
public interface IQQPlayerService extends IInterface {

	boolean isPlaying() throws RemoteException;

	void stop() throws RemoteException;

	void pause() throws RemoteException;

	void play() throws RemoteException;

	void prev() throws RemoteException;

	void next() throws RemoteException;

	void resume() throws RemoteException;

	long getCurrTime() throws RemoteException;

	long getDuration() throws RemoteException;

	long seek(long pos) throws RemoteException;

	SongInfo getCurrent() throws RemoteException;

	void clearList() throws RemoteException;

	void setList(SongInfo[] list, int pos, Bundle key) throws RemoteException;

	SongInfo[] getList() throws RemoteException;

	void loadLocalList() throws RemoteException;

	void setPlayMode(int playMode) throws RemoteException;

	int getPlayMode() throws RemoteException;

	int size() throws RemoteException;

	int getCurPos() throws RemoteException;

	void playPos(int pos) throws RemoteException;

	void add(SongInfo[] list, int index) throws RemoteException;

	void erase(int pos) throws RemoteException;

	int getPlayState() throws RemoteException;

	long getBufferLength() throws RemoteException;

	long getTotalLength() throws RemoteException;

	String getBufferPercent() throws RemoteException;

	Bundle getPlayListFlagKey() throws RemoteException;

	abstract class Stub extends Binder implements IQQPlayerService {
		private static final String DESCRIPTOR = "com.tencent.miniqqmusic.basic.audio.IQQPlayerService";

		public Stub() {
			// Without this registration, queryLocalInterface on this binder would find nothing and
			// asInterface would return null.
			attachInterface(this, DESCRIPTOR);
		}

		public static IQQPlayerService asInterface(IBinder binder) {
			// There is no proxy class, so a null binder, or a binder that has no local interface
			// registered under this descriptor, gives null rather than a usable interface.
			return binder == null ? null : (IQQPlayerService) binder.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			// The Stub is its own binder, which is why onBind can hand it out directly.
			return this;
		}
	}
}
