/*
 * One grid cell at plane, tileX and tileY holding the shapes, wall, decorations, ground item pile
 * and up to five interactive objects found there.
 */
package unnamed;

final class Tile extends Node
{
	/**
	 * originalPlane keeps the plane given here even if plane later changes.
	 */
	public Tile(int plane, int tileX, int tileY)
	{
		this.plane = plane;
		originalPlane = plane;
		this.tileX = tileX;
		this.tileY = tileY;
	}

	int tileX;
	int tileY;
	int plane;
	int originalPlane;
	public ShapedTile shape;
	public PlainTile material;
	WallObject wall;
	WallDecoration decoration;
	GroundDecoration groundDecoration;
	GroundItemPile groundItem;
	int flags = 0;
	private int sortKey = -589;
	/**
	 * locs and locBits are parallel five-entry arrays.
	 */
	InteractiveObject[] locs = new InteractiveObject[5];
	int[] locBits = new int[5];
	int drawMode;
	int height;
	boolean shaded;
	boolean textured;
	boolean updated;
	int smoothHeight;
	int colorA;
	int colorB;
	int cullFlags;
	Tile linked;
}
