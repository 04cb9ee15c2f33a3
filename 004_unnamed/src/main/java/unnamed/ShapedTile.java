package unnamed;

/**
 * The ground surface of a tile drawn with a shape (a part of Tile).
 */
class ShapedTile
{
}
