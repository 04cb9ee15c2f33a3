package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class AnimFrame {

	/** Frames with data; here every frame id but -1 has. */
	public static boolean isEmpty(int frameId, boolean check) {
		return frameId == -1;
	}
}
