package unnamed;

/**
 * Reads big-endian values from a byte array at a movable position.
 */
public class InputBuffer {

    public InputBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public int readUnsignedByte() {
        // Reading past the array's end throws ArrayIndexOutOfBoundsException.
        return buffer[position++] & 0xff;
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) + readUnsignedByte();
    }

    public int readInt() {
        return (readUnsignedShort() << 16) + readUnsignedShort();
    }

    public long readLong(int check) {
        // The low word is masked so its sign does not spill into the high half.
        return ((long) readInt() << 32) + (readInt() & 0xffffffffL);
    }

    /**
     * One byte for 0..127; otherwise two bytes, the first with its top bit set, for 0..32767.
     */
    public int readUnsignedValue() {
        if ((buffer[position] & 0xff) < 128) return readUnsignedByte();
        // Example: bytes 0x80 0x05 give 32773 - 32768 = 5.
        return readUnsignedShort() - 32768;
    }

    /**
     * Like readUnsignedValue, shifted to be signed: one byte for -64..63, two bytes for
     * -16384..16383.
     */
    public int readSignedValue() {
        if ((buffer[position] & 0xff) < 128) return readUnsignedByte() - 64;
        // Example: bytes 0x80 0x00 give -16384. A single byte 0 gives -64.
        return readUnsignedShort() - 49152;
    }

    /**
     * Two bytes as a signed value.
     */
    public int readShortValue() {
        // The cast sign-extends, so 0xFFFF gives -1.
        return (short) readUnsignedShort();
    }

    public byte[] buffer;
    public int position;
}
