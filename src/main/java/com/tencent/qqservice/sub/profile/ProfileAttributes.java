/*
 * Holds a fixed 27-byte record that readFrom and writeTo handle in the same field order. That
 * order is a 16-bit seq, the type byte, seven fixed-size byte arrays, revision, mode and a 2-byte
 * checksum, which is not the declaration order. readFrom fills the preallocated arrays in place,
 * so writing after reading reproduces the bytes read.
 */
package com.tencent.qqservice.sub.profile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ProfileAttributes {

	byte type;
	byte mode;
	byte revision;
	short seq;
	byte[] header = new byte[2];
	byte[] extra = new byte[4];
	byte[] secret = new byte[2];
	byte[] mask = new byte[4];
	byte[] key = new byte[2];
	byte[] hash = new byte[4];
	byte[] iv = new byte[2];
	byte[] checksum = new byte[2];

	public ProfileAttributes() {

	}

	/**
	 * 27 is 2 for seq, 1 for type, 20 across the seven arrays (2+4+2+4+2+4+2), 1 each for revision
	 * and mode, and 2 for checksum.
	 */
	public int getSize() {
		return 27;
	}

	public void readFrom(DataInputStream dis) throws IOException {
		seq = dis.readShort();
		type = dis.readByte();
		dis.readFully(header);
		dis.readFully(extra);
		dis.readFully(secret);
		dis.readFully(mask);
		dis.readFully(key);
		dis.readFully(hash);
		dis.readFully(iv);
		revision = dis.readByte();
		mode = dis.readByte();
		dis.readFully(checksum);
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		dos.writeShort(seq);
		dos.writeByte(type);
		dos.write(header);
		dos.write(extra);
		dos.write(secret);
		dos.write(mask);
		dos.write(key);
		dos.write(hash);
		dos.write(iv);
		dos.writeByte(revision);
		dos.writeByte(mode);
		dos.write(checksum);
	}
}
