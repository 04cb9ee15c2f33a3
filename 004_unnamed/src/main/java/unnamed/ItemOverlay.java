/*
 * Renders an item: each getModel call looks up itemId and asks for frameIndex's model; check must
 * be 4016.
 */
package unnamed;

/**
 * Item model of itemId for frameIndex.
 */
final class ItemOverlay extends Renderable
{
	@Override
	public final Model getModel(int check)
	{
		ItemType item = ItemType.forId(itemId);
		if (check != 4016) {
			throw new NullPointerException();
		}
		return item.getModel(frameIndex);
	}

	public int itemId;
	public int frameIndex;
}
