package unnamed;

/**
 * The decoration hung on a tile's wall (a part of Tile).
 */
class WallDecoration
{
}
