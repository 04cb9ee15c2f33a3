package unnamed;

/**
 * The plain, flat ground surface of a tile (a part of Tile).
 */
class PlainTile
{
}
