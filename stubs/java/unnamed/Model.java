package unnamed;

/**
 * Stand-in for the renderer's 3D model, which is not part of this repository. It keeps vertices and
 * face colours only: parts are merged, colours replaced, vertices moved, scaled and turned, and the
 * animation frames applied are only noted, so a built model can be checked. It draws nothing.
 */
public class Model {

	public static Model sharedModel = new Model(new int[0], new int[0], new int[0], new int[0]);

	public int[] faceColours;
	public int[] verticesX;
	public int[] verticesY;
	public int[] verticesZ;
	public int modelHeight;
	public boolean singleTile;
	public int[][] vertexGroups;
	public int[][] faceGroups;
	/** The last frame applied, -1 for none. */
	public int frame = -1;
	public int pitch;

	public Model(int[] faceColours, int[] verticesX, int[] verticesY, int[] verticesZ) {
		this.faceColours = faceColours;
		this.verticesX = verticesX;
		this.verticesY = verticesY;
		this.verticesZ = verticesZ;
	}

	/** A copy of base that can be posed without changing base. */
	public Model(int check, boolean shareColours, boolean skipFrameShare, boolean shareAlpha, Model base) {
		replaceWith(check, base, skipFrameShare);
	}

	public Model(int count, Model[] parts, int check) {
		this(count, check, true, parts);
	}

	/** The first count parts merged into one model. */
	public Model(int count, int check, boolean merge, Model[] parts) {
		this(new int[0], new int[0], new int[0], new int[0]);
		for (int i = 0; i < count; i++) {
			faceColours = join(faceColours, parts[i].faceColours);
			verticesX = join(verticesX, parts[i].verticesX);
			verticesY = join(verticesY, parts[i].verticesY);
			verticesZ = join(verticesZ, parts[i].verticesZ);
		}
	}

	private static int[] join(int[] a, int[] b) {
		int[] c = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	public void replaceWith(int check, Model src, boolean skipFrames) {
		faceColours = src.faceColours.clone();
		verticesX = src.verticesX.clone();
		verticesY = src.verticesY.clone();
		verticesZ = src.verticesZ.clone();
		frame = -1;
	}

	public void prepareSkeleton(byte check) {
	}

	public void applyFrame(int frameId, int check) {
		frame = frameId;
	}

	public void applyInterleavedFrames(int check, int[] order, int secondaryFrame, int primaryFrame) {
		frame = primaryFrame;
	}

	public void applyLighting(int ambient, int contrast, int x, int y, int z, boolean flat) {
	}

	public void recolour(int from, int to) {
		for (int i = 0; i < faceColours.length; i++)
			if (faceColours[i] == from) faceColours[i] = to;
	}

	public void scale(int x, int y, int check, int z) {
		for (int i = 0; i < verticesX.length; i++) {
			verticesX[i] = verticesX[i] * x / 128;
			verticesY[i] = verticesY[i] * y / 128;
			verticesZ[i] = verticesZ[i] * z / 128;
		}
	}

	public void rotatePitch(int pitch, int check) {
		this.pitch = pitch;
	}

	public void rotateQuarterTurn(int check) {
		for (int i = 0; i < verticesX.length; i++) {
			int x = verticesX[i];
			verticesX[i] = verticesZ[i];
			verticesZ[i] = -x;
		}
	}

	public void translate(int x, int y, int check, int z) {
		for (int i = 0; i < verticesX.length; i++) {
			verticesX[i] += x;
			verticesY[i] += y;
			verticesZ[i] += z;
		}
	}

	public void calculateBounds(boolean check) {
		modelHeight = 0;
		for (int y : verticesY) modelHeight = Math.max(modelHeight, -y);
	}
}
