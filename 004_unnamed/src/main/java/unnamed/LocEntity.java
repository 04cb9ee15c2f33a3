/*
 * A placed object whose model can be animated and swapped for a variant chosen by a game setting.
 * The constructor stores placement values, picks a starting animation frame and copies the varbit,
 * varp and variant list from its LocType. getModel advances the frame from SettingsBase.loopCycle,
 * resolves the current LocType (through getVariant when variants exist) and asks it for a model
 * posed at that frame.
 */
package unnamed;

public class LocEntity extends Renderable
{
	int[] variants;
	int varbitId;
	int varpId;
	public static SettingsBase gameState;
	private int tag;

	public final LocType getVariant(boolean check)
	{
		int varIndex = -1;
		if (!check) {
			for (int i = 1; i > 0; i++) {
				;
			}
		}
		// A varbit reads bits lowBit..highBit of its setting, e.g. lowBit 3 and highBit 5 shift
		// the varp right by 3 and apply bitMasks[2]; a plain varp is used whole.
		if (varbitId != -1) {
			VarBit varBit = VarBit.cache[varbitId];
			int settingId = varBit.settingId;
			int lowBit = varBit.lowBit;
			int highBit = varBit.highBit;
			int mask = SettingsBase.bitMasks[highBit - lowBit];
			varIndex = gameState.varps[settingId] >> lowBit & mask;
		} else if (varpId != -1) {
			varIndex = gameState.varps[varpId];
		}
		// A negative, too-large or -1 variant entry yields null, and getModel then returns null.
		if (varIndex >= 0 && varIndex < variants.length && variants[varIndex] != -1) {
			return LocType.forId(variants[varIndex]);
		}
		return null;
	}

	@Override
	public final Model getModel(int check)
	{
		int frameId = -1;
		if (check != 4016) {
			tag = -272;
		}
		if (seqAnim != null) {
			int elapsed = SettingsBase.loopCycle - startTick;
			// For looping sequences, capping elapsed at 100 bounds how many frames the catch-up
			// loop below can consume after a long gap.
			if (elapsed > 100 && seqAnim.loopOffset > 0) {
				elapsed = 100;
			}
			// Consumes whole frames from elapsed time. Past the end, frame steps back by
			// loopOffset, e.g. frameCount 10 and loopOffset 4 wrap frame 10 to 6. A result outside
			// 0..frameCount-1 stops the animation.
			while (elapsed > seqAnim.getFrameLength(frame, (byte) -39)) {
				elapsed -= seqAnim.getFrameLength(frame, (byte) -39);
				frame++;
				if (frame < seqAnim.frameCount) {
					continue;
				}
				frame -= seqAnim.loopOffset;
				if (frame < 0 || frame >= seqAnim.frameCount) {
					seqAnim = null;
					break;
				}
			}
			// Leftover time is kept by moving startTick, so the next call resumes part way through
			// the current frame.
			startTick = SettingsBase.loopCycle - elapsed;
			if (seqAnim != null) {
				frameId = seqAnim.frameIds[frame];
			}
		}
		LocType locType;
		if (variants != null) {
			locType = getVariant(true);
		} else {
			locType = LocType.forId(objectId);
		}
		if (locType == null) {
			return null;
		}
		return locType.getModel(posX, posY, scale, pitch, yaw, roll, frameId);
	}

	private byte tile0x = 7;
	public LocEntity(int objectId, int posY, int posX, int pitch, byte check, int yaw, int scale, int roll, int animationId, boolean randomFrame)
	{
		if (check != tile0x) {
			for (int i = 1; i > 0; i++) {
				;
			}
		}
		this.objectId = objectId;
		this.posX = posX;
		this.posY = posY;
		this.scale = scale;
		this.pitch = pitch;
		this.yaw = yaw;
		this.roll = roll;
		if (animationId != -1) {
			seqAnim = AnimSequence.cache[animationId];
			frame = 0;
			startTick = SettingsBase.loopCycle;
			// With randomFrame, a sequence whose loopOffset is not -1 starts at a random frame and
			// part way into that frame's length.
			if (randomFrame && seqAnim.loopOffset != -1) {
				frame = (int) (Math.random() * seqAnim.frameCount);
				startTick -= (int) (Math.random() * seqAnim.getFrameLength(frame, (byte) -39));
			}
		}
		LocType locType = LocType.forId(this.objectId);
		varbitId = locType.varbitId;
		varpId = locType.varpId;
		variants = locType.childIds;
	}

	private int frame;
	private int startTick;
	private int objectId;
	private int posX;
	private int posY;
	private int scale;
	private int pitch;
	private int yaw;
	private int roll;
	private AnimSequence seqAnim;
}
