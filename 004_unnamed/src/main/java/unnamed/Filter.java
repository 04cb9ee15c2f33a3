package unnamed;

/**
 * A sound filter with forward and feedback taps (orders[0] and orders[1] of them). The gain and each
 * tap have a value at the start and one at the end of the filter envelope; computeOrder sets the
 * current ones for an envelope value between 0 and 1. Values are fixed point, 65536 being 1.0.
 */
public class Filter {

    public void decode(InputBuffer buffer, boolean check, Envelope envelope) {
        int packed = buffer.readUnsignedByte();
        // High nibble is the forward order, low nibble the feedback order. Each is at most 15, the
        // size of the tap arrays.
        orders[0] = packed >> 4;
        orders[1] = packed & 0xf;
        // With no taps, nothing more is read, not even the envelope. Earlier gains and taps stay
        // in place.
        if (packed == 0) return;
        gains[0] = buffer.readInt();
        gains[1] = buffer.readInt();
        for (int direction = 0; direction < 2; direction++) {
            for (int edge = 0; edge < 2; edge++) {
                // Read order is direction, then start edge, then end edge, then taps.
                for (int tap = 0; tap < orders[direction]; tap++) taps[direction][edge][tap] = buffer.readInt();
            }
        }
        envelope.decode(true, buffer);
    }

    /**
     * Sets the coefficients of one direction (and, for the forward one, the gain) for the envelope
     * value and returns its order.
     */
    public int computeOrder(int direction, float envelopeValue, int check) {
        // Example: gains 0 and 65536 at envelope value 0.25 give 16384.
        if (direction == 0) gain = (int) (gains[0] + (gains[1] - gains[0]) * envelopeValue);
        for (int tap = 0; tap < orders[direction]; tap++) {
            int from = taps[direction][0][tap];
            coefficients[direction][tap] = (int) (from + (taps[direction][1][tap] - from) * envelopeValue);
        }
        return orders[direction];
    }

    public int[] orders = new int[2];
    public int gain;
    public int[][] coefficients = new int[2][15];
    private int[] gains = new int[2];
    private int[][][] taps = new int[2][2][15];
}
