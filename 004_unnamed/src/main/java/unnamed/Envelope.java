package unnamed;

/**
 * A sound envelope: a waveform form, a start and an end value, and a curve of stages. Each stage
 * gives a time (0..65535 over the whole sound) and a level (0..65535); step walks the curve sample
 * by sample, joining the stages by straight lines.
 */
public class Envelope {

    /**
     * Layout: form byte, start and end ints, stage count byte, then a time and a level per stage
     * as unsigned shorts. A count of 0 leaves both arrays empty.
     */
    public void decode(boolean check, InputBuffer buffer) {
        form = buffer.readUnsignedByte();
        start = buffer.readInt();
        end = buffer.readInt();
        int count = buffer.readUnsignedByte();
        stageTimes = new int[count];
        stageLevels = new int[count];
        for (int stage = 0; stage < count; stage++) {
            stageTimes[stage] = buffer.readUnsignedShort();
            stageLevels[stage] = buffer.readUnsignedShort();
        }
    }

    /**
     * Call before each pass, since step only ever moves sample and stage forward.
     */
    public void reset(byte check) {
        sample = 0;
        stage = 0;
    }

    /**
     * The level at the next of sampleCount samples.
     */
    public int step(boolean check, int sampleCount) {
        if (stageLevels.length == 0) return 0;
        // long keeps sample * 65536 from overflowing once sample reaches 32768. Example: sample 50
        // of 100 gives time 32768.
        int time = (int) ((long) sample++ * 65536 / sampleCount);
        while (stage < stageTimes.length - 1 && time >= stageTimes[stage + 1]) stage++;
        // Before the first stage time or past the last stage, the level holds flat.
        if (stage == stageTimes.length - 1 || time < stageTimes[stage]) return stageLevels[stage];
        int span = stageTimes[stage + 1] - stageTimes[stage];
        // Here stageTimes[stage] <= time < stageTimes[stage + 1], so span is positive. Example:
        // times 0 and 32768, levels 0 and 65535, time 16384 gives 32767.
        return stageLevels[stage] + (int) ((long) (stageLevels[stage + 1] - stageLevels[stage]) * (time - stageTimes[stage]) / span);
    }

    public int form;
    public int start;
    public int end;
    private int[] stageTimes = new int[0];
    private int[] stageLevels = new int[0];
    private int sample;
    private int stage;
}
