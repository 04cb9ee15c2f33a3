package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class ItemType {

	public static ItemType[] cache = new ItemType[0];
	public static int count;

	public int team;
	public boolean ready = true;
	public Model model;
	public Model equipModel;
	public Model headModel;

	public static ItemType forId(int id) {
		return cache[id];
	}

	public Model getModel(int frameIndex) {
		return model;
	}

	public boolean isEquipModelReady(int check, int animSeed) {
		return ready;
	}

	public Model getEquipModel(boolean check, int animSeed) {
		return equipModel;
	}

	public boolean isHeadModelReady(int check, int animSeed) {
		return ready;
	}

	public Model getHeadModel(int check, int animSeed) {
		return headModel;
	}
}
