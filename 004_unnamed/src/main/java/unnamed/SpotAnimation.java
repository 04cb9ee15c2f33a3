/*
 * Plays a spot animation once at a stored position. advance adds elapsed cycles and steps frames,
 * wrapping to frame 0 and setting finished at the end. getModel copies the base model, applies the
 * current frame unless finished, then scales, rotates and lights it.
 */
package unnamed;

final class SpotAnimation extends Renderable
{
	private SpotAnimType spotAnim;

	private int shadowAlpha = 9;
	private boolean shadowEnabled = true;

	private int frame;
	public boolean finished = false;

	public SpotAnimation(int objectId, int offsetBase, int check, int offsetDelta, int spotAnimId, int yOffset, int height, int startFrame)
	{
		spotAnim = SpotAnimType.cache[spotAnimId];
		this.objectId = objectId;
		this.startFrame = startFrame;
		this.height = height;
		this.yOffset = yOffset;
		// xOffset is stored as the sum of the two offset arguments.
		xOffset = offsetBase + offsetDelta;
		if (check != 6) {
			throw new NullPointerException();
		}
		finished = false;
	}

	@Override
	public final Model getModel(int check)
	{
		if (check != 4016) {
			throw new NullPointerException();
		}
		Model base = spotAnim.getModel();
		if (base == null) {
			return null;
		}
		int frameId = spotAnim.animation.frameIds[frame];
		Model model = new Model(9, true, AnimFrame.isEmpty(frameId, false), false, base);
		// Once finished is set, no frame is applied and the model stays in its base pose.
		if (!finished) {
			model.prepareSkeleton((byte) -71);
			model.applyFrame(frameId, 40542);
			model.vertexGroups = null;
			model.faceGroups = null;
		}
		if (spotAnim.scaleXY != 128 || spotAnim.scaleZ != 128) {
			model.scale(spotAnim.scaleXY, spotAnim.scaleXY, shadowAlpha, spotAnim.scaleZ);
		}
		// Rotation is in degrees; only 90, 180 and 270 act, as one, two or three quarter turns,
		// and any other value leaves the model unrotated.
		if (spotAnim.rotation != 0) {
			if (spotAnim.rotation == 90) {
				model.rotateQuarterTurn(360);
			}
			if (spotAnim.rotation == 180) {
				model.rotateQuarterTurn(360);
				model.rotateQuarterTurn(360);
			}
			if (spotAnim.rotation == 270) {
				model.rotateQuarterTurn(360);
				model.rotateQuarterTurn(360);
				model.rotateQuarterTurn(360);
			}
		}
		model.applyLighting(64 + spotAnim.ambient, 850 + spotAnim.contrast, -30, -50, -30, true);
		return model;
	}

	public int startFrame;
	public int objectId;
	public int height;
	public int yOffset;
	public int xOffset;

	private int elapsed;

	public final void advance(int cycles, boolean check)
	{
		if (!check) {
			for (int i = 1; i > 0; i++) {
				;
			}
		}
		elapsed += cycles;
		// Each frame lasts getFrameLength + 1 cycles; passing the last frame wraps to 0 and sets
		// finished, which stays set.
		while (elapsed > spotAnim.animation.getFrameLength(frame, (byte)-39)) {
			elapsed -= spotAnim.animation.getFrameLength(frame, (byte) -39) + 1;
			frame++;
			if (frame >= spotAnim.animation.frameCount && (frame < 0 || frame >= spotAnim.animation.frameCount)) {
				frame = 0;
				finished = true;
			}
		}
	}
}
