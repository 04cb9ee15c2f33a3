/*
 * Mutable rectangle: x and y with width and height.
 */
package unnamed;

public class Bounds
{
	int x;
	int y;
	int width;
	int height;
}
