package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class SpotAnimType {

	/**
	 * Empty, unlike the engine's loaded cache.
	 */
	public static SpotAnimType[] cache = new SpotAnimType[0];

	public Model model;
	public AnimSequence animation;
	public int scaleXY = 128;
	public int scaleZ = 128;
	public int ambient;
	public int contrast;
	public int rotation;

	public Model getModel() {
		return model;
	}
}
