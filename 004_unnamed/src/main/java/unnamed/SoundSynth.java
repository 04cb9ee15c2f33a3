/*
 * Renders one synthesized sound into a shared static sample buffer. readFrom decodes the
 * parameters from an InputBuffer: two required envelopes, three optional envelope pairs, a voice
 * list, echo values, loop points and a filter. initTables must run once before any synthesize call
 * to build the noise and sine tables and the buffer. synthesize sums the voices sample by sample
 * with frequency and amplitude modulation, then applies a gate, an echo and a time-varying filter
 * in place, and clamps the result. The buffer and the per-voice working arrays are static, so
 * every instance shares them and the next call overwrites a returned array.
 */
package unnamed;

public class SoundSynth {
    public static final void initTables() {
        // 32768 entries of +1 or -1 chosen at random, read by waveform type 4.
        noiseTable = new int[32768];
        for (int i = 0; i < 32768; i++)
            if (Math.random() > 0.5) noiseTable[i] = 1;
            else noiseTable[i] = -1;
        sineTable = new int[32768];
        for (int i = 0; i < 32768; i++)
            sineTable[i] = (int) (Math.sin(i / 5215.1903) * 16384);
        // Callers must keep sampleCount within this length, because synthesize writes by index
        // without a bound check.
        outputBuffer = new int[220500];
    }

    /**
     * Fills and returns the first sampleCount entries of the shared buffer. d is samples per
     * duration unit: for example, 22050 samples over duration 1000 gives d = 22.05. A duration
     * below 10 returns those entries zeroed.
     */
    public final int[] synthesize(int sampleCount, int duration) {
        for (int j = 0; j < sampleCount; j++) outputBuffer[j] = 0;
        if (duration < 10) return outputBuffer;
        double d = sampleCount / (duration + 0.0);
        primaryEnvelope.reset((byte) 8);
        secondaryEnvelope.reset((byte) 8);
        int pitchStep = 0, pitchBase = 0, pitchPhase = 0;
        if (pitchEnvelope != null) {
            pitchEnvelope.reset((byte) 8);
            pitchEnvelopeLevel.reset((byte) 8);
            // Phase steps are in table units, where 32768 steps make one waveform cycle. Dividing
            // by d turns a rate per duration unit into a step per sample. The step splits into a
            // base from start and a part from end minus start that is scaled by the envelope value
            // in the loop.
            pitchStep = (int) ((pitchEnvelope.end - pitchEnvelope.start) * 32.768 / d);
            pitchBase = (int) (pitchEnvelope.start * 32.768 / d);
        }
        int vibratoStep = 0, vibratoBase = 0, vibratoPhase = 0;
        if (vibratoEnvelope != null) {
            vibratoEnvelope.reset((byte) 8);
            vibratoEnvelopeLevel.reset((byte) 8);
            vibratoStep = (int) ((vibratoEnvelope.end - vibratoEnvelope.start) * 32.768 / d);
            vibratoBase = (int) (vibratoEnvelope.start * 32.768 / d);
        }
        for (int voice = 0; voice < 5; voice++) {
            if (voiceVolumePercent[voice] != 0) {
                voicePosition[voice] = 0;
                // The start delay is converted from duration units to samples by multiplying by d.
                voiceDelay[voice] = (int) (voiceStartDelay[voice] * d);
                // Converts a percentage to 14-bit fixed point, so 100 becomes 16384 and 50 becomes
                // 8192.
                voiceVolume[voice] = (voiceVolumePercent[voice] << 14) / 100;
                // Only the envelope-driven part of the step is scaled by voicePitch. The factor is
                // a fixed ratio raised to the pitch, so positive values raise it and negative
                // values lower it.
                voiceStep[voice] = (int) ((primaryEnvelope.end - primaryEnvelope.start) * 32.768 * Math.pow(1.0057929410678534, voicePitch[voice]) / d);
                voiceRate[voice] = (int) (primaryEnvelope.start * 32.768 / d);
            }
        }
        int sample = 0;
        for (; sample < sampleCount; sample++) {
            int frequency = primaryEnvelope.step(true, sampleCount);
            int amplitude = secondaryEnvelope.step(true, sampleCount);
            if (pitchEnvelope != null) {
                int pitchValue = pitchEnvelope.step(true, sampleCount);
                int pitchLevel = pitchEnvelopeLevel.step(true, sampleCount);
                // The modulating wave is halved before it is added to the frequency value.
                frequency += waveform(pitchLevel, 0, pitchPhase, pitchEnvelope.form) >> 1;
                pitchPhase += ((pitchValue * pitchStep) >> 16) + pitchBase;
            }
            if (vibratoEnvelope != null) {
                int vibratoValue = vibratoEnvelope.step(true, sampleCount);
                int vibratoLevel = vibratoEnvelopeLevel.step(true, sampleCount);
                // Multiplies amplitude by (wave/2 + 32768) / 32768. A wave value of 0 leaves it
                // unchanged, and positive values raise it while negative ones lower it.
                amplitude = (amplitude * ((waveform(vibratoLevel, 0, vibratoPhase, vibratoEnvelope.form) >> 1) + 32768)) >> 15;
                vibratoPhase += ((vibratoValue * vibratoStep) >> 16) + vibratoBase;
            }
            for (int voice = 0; voice < 5; voice++) {
                if (voiceVolumePercent[voice] != 0) {
                    // A delayed voice writes later samples. Samples pushed past sampleCount are
                    // dropped, and the voice phase does not advance for them.
                    int target = sample + voiceDelay[voice];
                    if (target < sampleCount) {
                        outputBuffer[target] += waveform((amplitude * voiceVolume[voice]) >> 15, 0, voicePosition[voice], primaryEnvelope.form);
                        voicePosition[voice] += ((frequency * voiceStep[voice]) >> 16) + voiceRate[voice];
                    }
                }
            }
        }
        if (tremoloEnvelope != null) {
            tremoloEnvelope.reset((byte) 8);
            tremoloEnvelopeLevel.reset((byte) 8);
            // gateCounter gains 256 per sample and resets when it reaches the threshold, which
            // flips gateOpen. For example, a threshold of 2560 flips it every 10 samples. The
            // threshold lies between start and end by the envelope value divided by 256, and it
            // uses the first envelope while gateOpen is set and the second otherwise.
            int gateCounter = 0, gateOpen = 1;
            for (int index = 0; index < sampleCount; index++) {
                int gateOnValue = tremoloEnvelope.step(true, sampleCount);
                int gateOffValue = tremoloEnvelopeLevel.step(true, sampleCount);
                int gateThreshold;
                if (gateOpen != 0) gateThreshold = tremoloEnvelope.start + (((tremoloEnvelope.end - tremoloEnvelope.start) * gateOnValue) >> 8);
                else gateThreshold = tremoloEnvelope.start + (((tremoloEnvelope.end - tremoloEnvelope.start) * gateOffValue) >> 8);
                gateCounter += 256;
                if (gateCounter >= gateThreshold) {
                    gateCounter = 0;
                    gateOpen = gateOpen == 0 ? 1 : 0;
                }
                // Samples are silenced while gateOpen is non-zero, and it starts at 1.
                if (gateOpen != 0) outputBuffer[index] = 0;
            }
        }
        if (reverbDelay > 0 && reverbMix > 0) {
            // The loop runs forward in place, so already-echoed samples are echoed again. With an
            // offset of 100 and a mix of 50, sample 200 gets half of sample 100, and that sample
            // already holds half of sample 0.
            int echoOffset = (int) (reverbDelay * d);
            for (int index = echoOffset; index < sampleCount; index++)
                outputBuffer[index] += outputBuffer[index - echoOffset] * reverbMix / 100;
        }
        // Filters in place. Each output at position p uses the input at p + forwardOrder times
        // gain, earlier inputs through the first coefficient set, and already filtered outputs
        // before p through the second set. The result is therefore shifted forwardOrder samples
        // earlier.
        if (filter.orders[0] > 0 || filter.orders[1] > 0) {
            filterEnvelope.reset((byte) 8);
            int filterValue = filterEnvelope.step(true, sampleCount + 1);
            int forwardOrder = filter.computeOrder(0, filterValue / 65536.0F, 201);
            int backwardOrder = filter.computeOrder(1, filterValue / 65536.0F, 201);
            // A sound shorter than the two orders combined is left unfiltered.
            if (sampleCount >= forwardOrder + backwardOrder) {
                int position = 0;
                // Over the first backwardOrder positions only p past outputs exist, so the
                // feedback sum uses p taps.
                int limit = backwardOrder;
                if (limit > sampleCount - forwardOrder) limit = sampleCount - forwardOrder;
                for (; position < limit; position++) {
                    int acc = (int) (((long) outputBuffer[position + forwardOrder] * filter.gain) >> 16);
                    for (int tap = 0; tap < forwardOrder; tap++) acc += (int) ((long) outputBuffer[(position + forwardOrder) - 1 - tap] * filter.coefficients[0][tap] >> 16);
                    for (int tap = 0; tap < position; tap++) acc -= (int) ((long) outputBuffer[(position - 1) - tap] * filter.coefficients[1][tap] >> 16);
                    outputBuffer[position] = acc;
                    filterValue = filterEnvelope.step(true, sampleCount + 1);
                }
                // The orders are recomputed from the filter envelope value every 128 samples, so
                // the filter changes over time in steps.
                int chunkSize = 128;
                int chunkEnd = chunkSize;
                while (true) {
                    if (chunkEnd > sampleCount - forwardOrder) chunkEnd = sampleCount - forwardOrder;
                    for (; position < chunkEnd; position++) {
                        int acc = (int) (((long) outputBuffer[position + forwardOrder] * filter.gain) >> 16);
                        for (int tap = 0; tap < forwardOrder; tap++) acc += (int) ((long) outputBuffer[(position + forwardOrder) - 1 - tap] * filter.coefficients[0][tap] >> 16);
                        for (int tap = 0; tap < backwardOrder; tap++) acc -= (int) ((long) outputBuffer[(position - 1) - tap] * filter.coefficients[1][tap] >> 16);
                        outputBuffer[position] = acc;
                        filterValue = filterEnvelope.step(true, sampleCount + 1);
                    }
                    if (position >= sampleCount - forwardOrder) break;
                    forwardOrder = filter.computeOrder(0, filterValue / 65536.0F, 201);
                    backwardOrder = filter.computeOrder(1, filterValue / 65536.0F, 201);
                    chunkEnd += chunkSize;
                }
                // In the tail, the input at p + forwardOrder is past the end. The gain term is
                // dropped, and feed-forward taps start where their read index falls below
                // sampleCount.
                for (; position < sampleCount; position++) {
                    int acc = 0;
                    for (int tap = ((position + forwardOrder) - sampleCount); tap < forwardOrder; tap++) acc += (int) ((long) outputBuffer[(position + forwardOrder) - 1 - tap] * filter.coefficients[0][tap] >> 16);
                    for (int tap = 0; tap < backwardOrder; tap++) acc -= (int) ((long) outputBuffer[(position - 1) - tap] * filter.coefficients[1][tap] >> 16);
                    outputBuffer[position] = acc;
                    filterValue = filterEnvelope.step(true, sampleCount + 1);
                }
            }
        }
        // Clamps each sample to the signed 16-bit range.
        for (sample = 0; sample < sampleCount; sample++) {
            if (outputBuffer[sample] < -32768) outputBuffer[sample] = -32768;
            if (outputBuffer[sample] > 32767) outputBuffer[sample] = 32767;
        }
        return outputBuffer;
    }

    /**
     * Returns one sample of the shape chosen by type, with the phase wrapped to 32768 steps per
     * cycle. Type 1 is square, 2 is sine, 3 is a ramp and 4 is table noise; any other type returns
     * 0.
     */
    private final int waveform(int amplitude, int toggle, int phase, int type) {
        if (toggle != 0) invertPhase = !invertPhase;
        if (type == 1) if ((phase & 0x7fff) < 16384) return amplitude;
        else return -amplitude;
        if (type == 2) return (sineTable[phase & 0x7fff] * amplitude) >> 14;
        // A ramp from -amplitude at phase 0, through 0 at 16384, to almost +amplitude at 32767.
        if (type == 3) return (((phase & 0x7fff) * amplitude) >> 14) - amplitude;
        if (type == 4) return noiseTable[phase / 2607 & 0x7fff] * amplitude;
        return 0;
    }

    /**
     * Decoding order matters because fields are read one after another. The optional pairs and the
     * voice list use markers, so the position after each section depends on the data.
     */
    public final void readFrom(boolean check, InputBuffer rsbuffer) {
        primaryEnvelope = new Envelope();
        primaryEnvelope.decode(true, rsbuffer);
        secondaryEnvelope = new Envelope();
        if (!check) throw new NullPointerException();
        secondaryEnvelope.decode(true, rsbuffer);
        // a non-zero byte marks an optional envelope pair; the byte is stepped back over
        if (rsbuffer.readUnsignedByte() != 0) {
            rsbuffer.position--;
            pitchEnvelope = new Envelope();
            pitchEnvelope.decode(true, rsbuffer);
            pitchEnvelopeLevel = new Envelope();
            pitchEnvelopeLevel.decode(true, rsbuffer);
        }
        if (rsbuffer.readUnsignedByte() != 0) {
            rsbuffer.position--;
            vibratoEnvelope = new Envelope();
            vibratoEnvelope.decode(true, rsbuffer);
            vibratoEnvelopeLevel = new Envelope();
            vibratoEnvelopeLevel.decode(true, rsbuffer);
        }
        if (rsbuffer.readUnsignedByte() != 0) {
            rsbuffer.position--;
            tremoloEnvelope = new Envelope();
            tremoloEnvelope.decode(true, rsbuffer);
            tremoloEnvelopeLevel = new Envelope();
            tremoloEnvelopeLevel.decode(true, rsbuffer);
        }
        // The voice list ends at the first volume of 0. Each entry has an unsigned volume percent,
        // a signed pitch and an unsigned start delay.
        for (int index = 0; index < 10; index++) {
            int volume = rsbuffer.readUnsignedValue();
            if (volume == 0) break;
            voiceVolumePercent[index] = volume;
            voicePitch[index] = rsbuffer.readSignedValue();
            voiceStartDelay[index] = rsbuffer.readUnsignedValue();
        }
        reverbDelay = rsbuffer.readUnsignedValue();
        reverbMix = rsbuffer.readUnsignedValue();
        loopStart = rsbuffer.readShortValue();
        loopEnd = rsbuffer.readShortValue();
        filter = new Filter();
        filterEnvelope = new Envelope();
        // The filter decodes its own parameters along with the envelope that synthesize later
        // steps to choose its orders.
        filter.decode(rsbuffer, false, filterEnvelope);
    }

    private boolean invertPhase = true;
    private Envelope primaryEnvelope;
    private Envelope secondaryEnvelope;
    private Envelope pitchEnvelope;
    private Envelope pitchEnvelopeLevel;
    private Envelope vibratoEnvelope;
    private Envelope vibratoEnvelopeLevel;
    private Envelope tremoloEnvelope;
    private Envelope tremoloEnvelopeLevel;
    private int[] voiceVolumePercent = new int[5];
    private int[] voicePitch = new int[5];
    private int[] voiceStartDelay = new int[5];
    private int reverbDelay;
    private int reverbMix = 100;
    private Filter filter;
    private Envelope filterEnvelope;
    int loopStart = 500, loopEnd;
    /**
     * Shared by every instance, so concurrent synthesize calls would write into the same buffer.
     */
    private static int[] outputBuffer;
    private static int[] noiseTable;
    private static int[] sineTable;
    /**
     * The per-voice working state is static and reset at the start of each synthesize call, but
     * only for voices with a non-zero volume.
     */
    private static int[] voicePosition = new int[5];
    private static int[] voiceDelay = new int[5];
    private static int[] voiceVolume = new int[5];
    private static int[] voiceStep = new int[5];
    private static int[] voiceRate = new int[5];
}
