/*
 * Serializes a custom face image record in big-endian order: a length-prefixed name, a reserved
 * byte, the uin, a type byte, the group id, sort order, three flag bytes and quality, then the
 * face bytes behind a 16-bit length. getSize reports the byte count that writeTo will produce from
 * the same fields.
 */
package com.tencent.qqservice.sub.profile;

import java.io.DataOutputStream;
import java.io.IOException;

final class CustomFaceInfo {
	byte nameLength;
	byte[] nameBytes;
	byte reserved = 0;
	int uin;
	byte type;
	int groupId;
	byte sortOrder;
	byte flag1 = 1;
	byte flag2 = 1;
	byte flag3 = 0;
	byte quality = 8;
	short faceLength;
	byte[] faceData;

	/**
	 * Throws NumberFormatException unless uin and groupId are decimal values that fit in an int.
	 * The face length is kept as a 16-bit value, so the prefix only matches data of up to 32767
	 * bytes.
	 */
	public CustomFaceInfo(String uin, String groupId, byte[] customFaceData) {
		faceData = customFaceData;

		faceLength = (short) faceData.length;

		nameBytes = "msf_custom_face".getBytes();
		nameLength = (byte) nameBytes.length;

		this.uin = Integer.parseInt(uin);

		type = 1;
		
		this.groupId = Integer.parseInt(groupId);

		sortOrder = 1;
	}

	/**
	 * 18 fixed bytes are 1 name length, 1 reserved, 4 uin, 1 type, 4 group id, 1 sort order, 3
	 * flags, 1 quality and 2 face length. For example, the 15-byte name plus 100 face bytes gives
	 * 133.
	 */
	public int getSize() {
		return 18 + nameBytes.length + faceData.length;
	}

	public void writeTo(DataOutputStream dos) throws IOException {
		dos.writeByte(nameLength);
		dos.write(nameBytes);

		dos.writeByte(reserved);

		dos.writeInt(uin);

		dos.writeByte(type);

		dos.writeInt(groupId);

		dos.writeByte(sortOrder);

		dos.writeByte(flag1);

		dos.writeByte(flag2);

		dos.writeByte(flag3);

		dos.writeByte(quality);

		dos.writeShort(faceLength);

		dos.write(faceData);
	}
}
