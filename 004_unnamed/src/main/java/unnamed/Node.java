package unnamed;

/**
 * A node of the scene's linked structures; nothing beyond the type is used yet.
 */
class Node
{
}
