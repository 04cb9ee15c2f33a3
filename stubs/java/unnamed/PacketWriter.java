package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the engine's outgoing packet writer. There is no game server here, so the bytes of
 * each packet are only kept in order: the opcode, then one byte each for a length, then the text
 * ended by a newline byte.
 */
public class PacketWriter {

	public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void write(byte check, int opcode) {
		bytes.write(opcode);
	}

	public void write(int value) {
		bytes.write(value);
	}

	public void write(String text) {
		bytes.writeBytes(text.getBytes());
		bytes.write(10);
	}
}
