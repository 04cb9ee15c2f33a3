package unnamed;

/**
 * Item model for frameIndex, using spriteId as the item id.
 */
final class ItemOverlay extends Renderable
{
	@Override
	public final Model getModel(int check)
	{
		ItemType item = ItemType.forId(spriteId);
		if (check != 4016) {
			throw new NullPointerException();
		}
		return item.getModel(frameIndex);
	}

	public int spriteId;
	public int frameIndex;
}
