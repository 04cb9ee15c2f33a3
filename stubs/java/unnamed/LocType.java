package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class LocType {

	public static LocType[] cache = new LocType[0];

	public int varbitId = -1;
	public int varpId = -1;
	public int[] childIds;
	public Model model;

	public static LocType forId(int id) {
		return cache[id];
	}

	/** A copy of the model posed in frameId (shape, orientation and placement are not modelled). */
	public Model getModel(int posX, int posY, int scale, int pitch, int yaw, int roll, int frameId) {
		Model posed = new Model(9, true, AnimFrame.isEmpty(frameId, false), false, model);
		posed.applyFrame(frameId, 40542);
		return posed;
	}
}
