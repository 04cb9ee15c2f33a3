package unnamed;

/**
 * The decoration lying on a tile's ground (a part of Tile).
 */
class GroundDecoration
{
}
