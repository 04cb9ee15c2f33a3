package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class NpcType {

	public static NpcType[] cache = new NpcType[0];

	public Model model;
	public Model headModel;

	public static NpcType forId(int id) {
		return cache[id];
	}

	/** A copy of the model posed in frameId. */
	public Model getAnimatedModel(int primary, int secondary, int frameId, int[] order) {
		Model posed = new Model(9, true, AnimFrame.isEmpty(frameId, false), false, model);
		posed.applyFrame(frameId, 40542);
		return posed;
	}

	public Model getHeadModel(boolean check) {
		return headModel;
	}
}
