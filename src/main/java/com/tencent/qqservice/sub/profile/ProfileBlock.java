/*
 * Frames a payload behind an 8-byte header of four big-endian shorts (flag, length, command,
 * status), where length counts the header plus the payload.
 */
package com.tencent.qqservice.sub.profile;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class ProfileBlock {

	short flag;
	short length;
	short command;
	short status;
	byte[] data = new byte[0];

	/**
	 * A new block has an empty payload, so length starts at 8 and command at 2052.
	 */
	public ProfileBlock(){
		length = (short) (8 + data.length);
		command = 2052;
	}

	public int getLength(){
		return length;
	}

	public void readFrom(DataInputStream dis) throws IOException {
		flag = dis.readShort();
		length = dis.readShort();
		command = dis.readShort();
		status = dis.readShort();
		// the length includes the 8-byte header
		int dataLength = length - 8;
		// A length of 8 or less, including one read as negative, leaves data unchanged. For
		// example, 8 reads no payload and 20 reads 12 bytes.
		if (dataLength > 0) {
			data = new byte[dataLength];
			dis.readFully(data);
		}
	}

	/**
	 * length is written as stored, not recomputed from data, so it must be updated whenever data
	 * changes.
	 */
	public void writeTo(DataOutputStream dos) throws IOException {
		dos.writeShort(flag);
		dos.writeShort(length);
		dos.writeShort(command);
		dos.writeShort(status);
		dos.write(data);
	}
}
