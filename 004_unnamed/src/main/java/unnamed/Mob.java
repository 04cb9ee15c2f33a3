package unnamed;

/**
 * A moving character: its action and movement animations, the animations it uses to stand, turn,
 * walk and run, the spot animation on it, and its place and facing in the world.
 */
abstract class Mob extends Renderable
{
	abstract boolean isLoaded(boolean check);

	/**
	 * Animation ids, and spotAnimId, start at -1 for none set.
	 */
	int animation = -1;
	int animationDelay;
	int animationFrame;
	int movementAnimation = -1;
	int movementFrame;
	int standAnimation = -1;
	int standTurnAnimation = -1;
	int walkAnimation = -1;
	int turnAroundAnimation = -1;
	int turnRightAnimation = -1;
	int turnLeftAnimation = -1;
	int runAnimation = -1;
	int spotAnimId = -1;
	int spotAnimFrame;
	int spotAnimHeight;
	int worldX;
	int worldY;
	/** 2048 units per turn. */
	int orientation;
	int modelHeight;
}
