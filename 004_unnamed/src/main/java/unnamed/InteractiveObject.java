package unnamed;

/**
 * An object on a tile that can be interacted with; a tile holds up to five (a part of Tile).
 */
class InteractiveObject
{
}
