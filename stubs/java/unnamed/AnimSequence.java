package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class AnimSequence {

	public static AnimSequence[] cache = new AnimSequence[0];

	public int[] frameIds = new int[0];
	public int[] frameLengths = new int[0];
	public int frameCount;
	public int loopOffset = -1;
	public int shieldOverride = -1;
	public int weaponOverride = -1;
	public int[] interleaveOrder;

	public int getFrameLength(int frame, byte check) {
		return frameLengths[frame];
	}
}
