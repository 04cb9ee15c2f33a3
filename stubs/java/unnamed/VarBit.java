package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class VarBit {

	/**
	 * Empty, unlike the engine's cache.
	 */
	public static VarBit[] cache = new VarBit[0];

	public int settingId;
	public int lowBit;
	public int highBit;
}
