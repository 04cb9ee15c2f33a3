package unnamed;

/**
 * The pile of items lying on a tile (a part of Tile).
 */
class GroundItemPile
{
}
