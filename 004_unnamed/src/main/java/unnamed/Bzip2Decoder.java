/*
 * Holds buffers, Huffman tables, bit-reader and output state sized to the bzip2 format's limits (6
 * code groups, 258 symbols, 18002 selectors, 50-symbol groups), with no methods of its own. All
 * arrays are allocated once in the constructor, so one instance can be reused across blocks.
 */
package unnamed;

class Bzip2Decoder
{
	/**
	 * Array sizes follow the constants below, and cftab and unzftab have 257 entries, one more
	 * than the 256 byte values they count.
	 */
	Bzip2Decoder()
	{
		seqToUnseq = new int[256];
		cftab = new int[257];
		unzftab = new int[257];
		inUse = new boolean[256];
		inUse16 = new boolean[16];
		unseqToSeq = new byte[256];
		mtfBuffer = new byte[4096];
		groupStart = new int[16];
		selectors = new byte[18002];
		selectorsTemp = new byte[18002];
		codeLengths = new byte[6][258];
		codeLimit = new int[6][258];
		codeBase = new int[6][258];
		codePerm = new int[6][258];
		limitCount = new int[6];
	}

	int tPos;
	int nBlockMax;
	int[] seqToUnseq;
	int alphaSize;
	int maxLen;
	int minLen;
	int nSelectors;
	int[] limitCount;
	int[][] codePerm;
	int[][] codeBase;
	int[][] codeLimit;
	byte[][] codeLengths;
	byte[] selectorsTemp;
	byte[] selectors;
	int[] groupStart;
	boolean[] inUse16;
	boolean[] inUse;
	int nInUse;
	byte[] unseqToSeq;
	int[] cftab;
	int[] unzftab;
	byte[] mtfBuffer;
	int nextSymbol;
	byte currentChar;
	int origPointer;
	int combinedCrc;
	int blockCrc;
	int blockLength;
	int tableIndex;
	int groupNo;
	int groupPos;
	boolean blockRandomised;
	int bitBuffer;
	int bitCount;
	int inputIndex;
	byte[] inputBuffer;
	byte[] outputBuffer;
	int outputIndex;
	final int bufferSize = 4096;
	final int groupBits = 16;
	final int maxCodeSymbols = 258;
	final int maxCodeLength = 23;
	final int runA = 1;
	final int maxGroups = 6;
	final int groupSize = 50;
	final int iterations = 4;
	final int maxSelectors = 18002;
	public static int[] crcTable;
}
