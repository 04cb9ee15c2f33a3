/*
 * Moves a spot-animated model along a path that reaches a target position when its duration runs
 * out. launch computes horizontal velocity from the cycles remaining and a vertical acceleration
 * that lands on the target height; on the first call it also places the projectile and sets its
 * initial climb. advance integrates position, updates yaw and pitch, and steps the animation
 * frame; getModel poses, scales, tilts and lights a copy of the base model.
 */
package unnamed;

final class Projectile extends Renderable
{
	public final void advance(int cycles, int check)
	{
		started = true;
		posX += velX * cycles;
		posY += velY * cycles;
		// Exact constant-acceleration step, z += v*t + a*t*t/2 then v += a*t, so the result does
		// not depend on how cycles are split between calls.
		posZ += velZ * cycles + 0.5D * accel * cycles * cycles;
		velZ += accel * cycles;
		if (check != 0) {
			pauseTicks = 16;
		}
		// atan2 gives radians and 325.949 is 2048/(2*pi), giving 2048 units per turn; yaw adds
		// 1024 (half a turn) and & 2047 wraps both angles into 0..2047.
		yaw = (int) (Math.atan2(velX, velY) * 325.949D) + 1024 & 2047;
		pitch = (int) (Math.atan2(velZ, speed) * 325.949D) & 2047;
		if (spotAnim.animation != null) {
			frameAccum += cycles;
			// Each frame lasts getFrameLength + 1 cycles, and the animation loops back to frame 0.
			while (frameAccum > spotAnim.animation.getFrameLength(frame, (byte)-39)) {
				frameAccum -= spotAnim.animation.getFrameLength(frame, (byte) -39) + 1;
				frame++;
				if (frame >= spotAnim.animation.frameCount) {
					frame = 0;
				}
			}
		}
	}

	public final void launch(int cycle, int targetY, int targetZ, int targetX, byte check)
	{
		if (!started) {
			// Before the first advance, the start point is moved launchSpeed units along the line
			// toward the target.
			double dx = targetX - startX;
			double dy = targetY - startY;
			double distance = Math.sqrt(dx * dx + dy * dy);
			posX = startX + dx * launchSpeed / distance;
			posY = startY + dy * launchSpeed / distance;
			posZ = startZ;
		}
		// Cycles left until duration + 1, e.g. duration 60 at cycle 40 gives 21, so velX closes
		// the x gap in 21 cycles.
		double remaining = duration + 1 - cycle;
		velX = (targetX - posX) / remaining;
		if (check != -83) {
			return;
		}
		velY = (targetY - posY) / remaining;
		speed = Math.sqrt(velX * velX + velY * velY);
		if (!started) {
			// startHeight is scaled by 0.02454369 (2*pi/256) into an angle, so 32 is 45 degrees
			// and gives velZ = -speed.
			velZ = -speed * Math.tan(startHeight * 0.02454369D);
		}
		// constant acceleration that lands on the target height when the time runs out
		accel = 2.0D * (targetZ - posZ - velZ * remaining) / (remaining * remaining);
	}

	@Override
	public final Model getModel(int check)
	{
		Model base = spotAnim.getModel();
		if (base == null) {
			return null;
		}
		int frameId = -1;
		if (spotAnim.animation != null) {
			frameId = spotAnim.animation.frameIds[frame];
		}
		Model result = new Model(9, true, AnimFrame.isEmpty(frameId, false), false, base);
		if (frameId != -1) {
			result.prepareSkeleton((byte) -71);
			result.applyFrame(frameId, 40542);
			result.vertexGroups = null;
			result.faceGroups = null;
		}
		if (spotAnim.scaleXY != 128 || spotAnim.scaleZ != 128) {
			result.scale(spotAnim.scaleXY, spotAnim.scaleXY, shadowAlpha, spotAnim.scaleZ);
		}
		result.rotatePitch(pitch, 1);
		result.applyLighting(64 + spotAnim.ambient, 850 + spotAnim.contrast, -30, -50, -30, true);
		if (check != 4016) {
			throw new NullPointerException();
		}
		return result;
	}

	public int targetRef;
	public int startX;
	public int startY;
	public int startZ;
	public int spriteId;
	public int duration;
	public int startHeight;
	public int launchSpeed;
	public int ascent;
	private int shadowAlpha = 9;
	private SpotAnimType spotAnim;
	public int angle;
	public int yaw;
	public int pitch;
	public boolean started = false;
	private int pauseTicks;
	private double velX;
	private double velY;
	private double speed;
	private double velZ;
	private double accel;
	public double posX;
	public double posY;
	public double posZ;

	private int frameAccum;
	private int frame;
	private boolean ready = true;

	/**
	 * spotAnimId selects from SpotAnimType.cache and must be a valid index; started is false, so
	 * the first launch places the projectile.
	 */
	public Projectile(int startHeight, int angle, int check, int spriteId, int duration, int launchSpeed, int targetRef, int startZ, int startY, int startX, int ascent, int spotAnimId)
	{
		spotAnim = SpotAnimType.cache[spotAnimId];
		if (check != 46883) {
			ready = !ready;
		}
		this.targetRef = targetRef;
		this.startX = startX;
		this.startY = startY;
		this.startZ = startZ;
		this.spriteId = spriteId;
		this.duration = duration;
		this.startHeight = startHeight;
		this.launchSpeed = launchSpeed;
		this.ascent = ascent;
		this.angle = angle;
		started = false;
	}
}
