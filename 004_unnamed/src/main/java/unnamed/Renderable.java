package unnamed;

/**
 * Anything in the scene that yields a model to draw.
 */
public abstract class Renderable
{
	/**
	 * May return null, as a LocEntity does when it has no variant to show.
	 */
	public abstract Model getModel(int check);
}
