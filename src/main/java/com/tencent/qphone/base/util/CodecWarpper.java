package com.tencent.qphone.base.util;

import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * The app's frame codec: it encodes what the connection sends and rebuilds whole frames from the
 * chunks the connection reads, handing each decoded frame to onResponse as a FromServiceMsg.
 *
 * A frame, big-endian:
 *   int    length      of the whole frame, this field included
 *   byte   head        1 full head (the uin follows), 0 simple head (the uin is the connection's)
 *   int    seq         the sso sequence number; a reply carries its request's
 *   int    appId
 *   utf    uin         full head only
 *   utf    command
 *   int    resultCode  0 in a request
 *   values extras, then values attributes (a business failure's code is attribute "fail_code")
 *   int    body length (-1: no body), then the body (the WUP buffer)
 * values: a short count, then per value its utf name, a type byte and the value: 'S' string,
 * 'I' int, 'J' long, 'H' short, 'B' byte, 'Z' boolean, 'A' bytes. Values of other types stay on
 * this side. A length outside MIN_FRAME..MAX_FRAME, or a frame that doesn't parse, is invalid data.
 */
public abstract class CodecWarpper {
	static final int MIN_FRAME = 4 + 1 + 4 + 4 + 2 + 4 + 2 + 2 + 4;
	static final int MAX_FRAME = 16 << 20;
	private byte[] pending = new byte[0];
	private final HashSet<String> simpleHeadUins = new HashSet<String>();

	public abstract void onResponse(Object msgRecved);

	public abstract void onInvalidSign();

	public abstract void onInvalidData(int bytesNum);

	/** A closed connection drops the part of a frame that had come. */
	public synchronized void onConnClose() {
		pending = new byte[0];
	}

	public synchronized void setUseSimpleHead(String uin, boolean useSimpleHead) {
		if (useSimpleHead) {
			simpleHeadUins.add(uin);
		} else {
			simpleHeadUins.remove(uin);
		}
	}

	public synchronized byte[] encodeRequest(ToServiceMsg msg) {
		Map<String, Object> none = new HashMap<String, Object>();
		return encode(!simpleHeadUins.contains(msg.getUin()), msg.getRequestSsoSeq(), msg.getAppId(), msg.getUin(),
				msg.serviceCmd, 0, toMap(msg.extraData), none, msg.getWupBuffer());
	}

	public static byte[] encodeReply(FromServiceMsg msg) {
		return encode(true, msg.getRequestSsoSeq(), msg.appId, msg.uin, msg.serviceCmd, msg.resultCode,
				toMap(msg.extraData), msg.attributes, msg.getWupBuffer());
	}

	/** Takes the next chunk read from the connection; every frame it completes goes to onResponse. */
	public void onReceData(byte[] chunk) {
		for (FromServiceMsg msg : takeFrames(chunk)) {
			onResponse(msg);
		}
	}

	private synchronized FromServiceMsg[] takeFrames(byte[] chunk) {
		byte[] bytes = new byte[pending.length + chunk.length];
		System.arraycopy(pending, 0, bytes, 0, pending.length);
		System.arraycopy(chunk, 0, bytes, pending.length, chunk.length);
		ArrayList<FromServiceMsg> frames = new ArrayList<FromServiceMsg>();
		int start = 0;
		while (bytes.length - start >= 4) {
			int length = ((bytes[start] & 0xff) << 24) | ((bytes[start + 1] & 0xff) << 16)
					| ((bytes[start + 2] & 0xff) << 8) | (bytes[start + 3] & 0xff);
			if (length < MIN_FRAME || length > MAX_FRAME) {
				return invalid(bytes.length - start, frames);
			}
			if (bytes.length - start < length) {
				break;
			}
			try {
				frames.add(decode(bytes, start + 4, length - 4));
			} catch (IOException | RuntimeException e) {
				return invalid(bytes.length - start, frames);
			}
			start += length;
		}
		pending = Arrays.copyOfRange(bytes, start, bytes.length);
		return frames.toArray(new FromServiceMsg[0]);
	}

	private FromServiceMsg[] invalid(int bytesNum, ArrayList<FromServiceMsg> frames) {
		pending = new byte[0];
		onInvalidData(bytesNum);
		return frames.toArray(new FromServiceMsg[0]);
	}

	private static byte[] encode(boolean fullHead, int seq, int appId, String uin, String cmd, int resultCode,
			Map<String, Object> extras, Map<String, Object> attributes, byte[] body) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(0);
			out.writeByte(fullHead ? 1 : 0);
			out.writeInt(seq);
			out.writeInt(appId);
			if (fullHead) {
				out.writeUTF(uin == null ? "" : uin);
			}
			out.writeUTF(cmd);
			out.writeInt(resultCode);
			writeValues(out, extras);
			writeValues(out, attributes);
			out.writeInt(body == null ? -1 : body.length);
			if (body != null) {
				out.write(body);
			}
			byte[] frame = bytes.toByteArray();
			int length = frame.length;
			frame[0] = (byte) (length >>> 24);
			frame[1] = (byte) (length >>> 16);
			frame[2] = (byte) (length >>> 8);
			frame[3] = (byte) length;
			return frame;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static FromServiceMsg decode(byte[] bytes, int offset, int length) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes, offset, length));
		boolean fullHead = in.readByte() == 1;
		int seq = in.readInt();
		int appId = in.readInt();
		String uin = fullHead ? in.readUTF() : "";
		FromServiceMsg msg = new FromServiceMsg(appId, seq, uin, in.readUTF());
		msg.resultCode = in.readInt();
		for (Map.Entry<String, Object> value : readValues(in).entrySet()) {
			putExtra(msg.extraData, value.getKey(), value.getValue());
		}
		msg.attributes.putAll(readValues(in));
		int bodyLength = in.readInt();
		if (bodyLength > in.available()) {
			throw new IOException("body longer than its frame");
		}
		if (bodyLength >= 0) {
			byte[] body = new byte[bodyLength];
			in.readFully(body);
			msg.putWupBuffer(body);
		}
		if (in.available() != 0) {
			throw new IOException("frame longer than its fields");
		}
		return msg;
	}

	private static Map<String, Object> toMap(Bundle bundle) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (String key : bundle.keySet()) {
			map.put(key, bundle.get(key));
		}
		return map;
	}

	private static void writeValues(DataOutputStream out, Map<String, Object> values) throws IOException {
		HashMap<String, Object> sent = new HashMap<String, Object>();
		for (Map.Entry<String, Object> value : values.entrySet()) {
			Object v = value.getValue();
			if (v instanceof String || v instanceof Integer || v instanceof Long || v instanceof Short
					|| v instanceof Byte || v instanceof Boolean || v instanceof byte[]) {
				sent.put(value.getKey(), v);
			}
		}
		out.writeShort(sent.size());
		for (Map.Entry<String, Object> value : sent.entrySet()) {
			out.writeUTF(value.getKey());
			Object v = value.getValue();
			if (v instanceof String) {
				out.writeByte('S');
				writeBytes(out, ((String) v).getBytes(StandardCharsets.UTF_8));
			} else if (v instanceof Integer) {
				out.writeByte('I');
				out.writeInt((Integer) v);
			} else if (v instanceof Long) {
				out.writeByte('J');
				out.writeLong((Long) v);
			} else if (v instanceof Short) {
				out.writeByte('H');
				out.writeShort((Short) v);
			} else if (v instanceof Byte) {
				out.writeByte('B');
				out.writeByte((Byte) v);
			} else if (v instanceof Boolean) {
				out.writeByte('Z');
				out.writeBoolean((Boolean) v);
			} else {
				out.writeByte('A');
				writeBytes(out, (byte[]) v);
			}
		}
	}

	private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	private static Map<String, Object> readValues(DataInputStream in) throws IOException {
		HashMap<String, Object> values = new HashMap<String, Object>();
		for (int count = in.readShort(); count > 0; count--) {
			String name = in.readUTF();
			byte type = in.readByte();
			switch (type) {
			case 'S':
				values.put(name, new String(readBytes(in), StandardCharsets.UTF_8));
				break;
			case 'I':
				values.put(name, in.readInt());
				break;
			case 'J':
				values.put(name, in.readLong());
				break;
			case 'H':
				values.put(name, in.readShort());
				break;
			case 'B':
				values.put(name, in.readByte());
				break;
			case 'Z':
				values.put(name, in.readBoolean());
				break;
			case 'A':
				values.put(name, readBytes(in));
				break;
			default:
				throw new IOException("unknown value type " + type);
			}
		}
		return values;
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0 || length > in.available()) {
			throw new IOException("value longer than its frame");
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return bytes;
	}

	private static void putExtra(Bundle bundle, String name, Object value) {
		if (value instanceof String) {
			bundle.putString(name, (String) value);
		} else if (value instanceof Integer) {
			bundle.putInt(name, (Integer) value);
		} else if (value instanceof Long) {
			bundle.putLong(name, (Long) value);
		} else if (value instanceof Short) {
			bundle.putShort(name, (Short) value);
		} else if (value instanceof Byte) {
			bundle.putByte(name, (Byte) value);
		} else if (value instanceof Boolean) {
			bundle.putBoolean(name, (Boolean) value);
		} else {
			bundle.putByteArray(name, (byte[]) value);
		}
	}
}
