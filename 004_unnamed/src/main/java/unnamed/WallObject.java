package unnamed;

/**
 * The wall standing on a tile (a part of Tile).
 */
class WallObject
{
}
