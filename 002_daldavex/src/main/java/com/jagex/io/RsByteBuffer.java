package com.jagex.io;

/**
 * Reads big-endian values from a byte array, moving an offset forward as it goes.
 */
public class RsByteBuffer {
	public byte[] buffer;
	public int index;

	public RsByteBuffer(byte[] data) {
		this.buffer = data;
	}

	public int readUnsignedByte() {
		// & 0xff drops the sign: byte -1 reads as 255.
		return buffer[index++] & 0xff;
	}

	public int readUnsignedShort() {
		index += 2;
		return ((buffer[index - 2] & 0xff) << 8) | (buffer[index - 1] & 0xff);
	}

	public int readShort() {
		// The cast restores the sign: 0xFFFF reads as -1.
		return (short) readUnsignedShort();
	}

	public int readInt() {
		return (readUnsignedShort() << 16) | readUnsignedShort();
	}

	/**
	 * Two bytes while the top bit of the first is clear (32767 standing for -1), otherwise four
	 * bytes with that bit removed.
	 */
	public int readBigSmart() {
		if (buffer[index] < 0) {
			// Bytes 80 01 11 70 give 0x11170, which is 70000.
			return readInt() & 0x7fffffff;
		}
		int value = readUnsignedShort();
		return value == 32767 ? -1 : value;
	}

	public float readFloat() {
		return Float.intBitsToFloat(readInt());
	}
}
