package unnamed;

/**
 * Stand-in for a definition that the engine loads from its cache, which is not part of this
 * repository: a plain holder of what the client code reads, filled by whoever creates it.
 */
public class IdentityKit {

	public static IdentityKit[] cache = new IdentityKit[0];

	public boolean ready = true;
	public Model bodyModel;
	public Model headModel;

	public boolean isBodyReady(byte check) {
		return ready;
	}

	public Model getBodyModel(boolean check) {
		return bodyModel;
	}

	public boolean isHeadReady(boolean check) {
		return ready;
	}

	public Model getHeadModel(int check) {
		return headModel;
	}
}
