/*
 * Holds the movement animation ids and tuning values of one render definition, filled from an
 * opcode stream. The two-argument decode reads opcode bytes until a 0 byte and hands each one to
 * the three-argument decode, which reads that opcode's payload into the fields. Later calls derive
 * views from the decoded data: rotation matrices are built on first request and cached, a standing
 * animation is picked by weighted random choice, and every animation id can be collected. The
 * static methods touch no instance state: some pop and push values on a ClientScriptContext's
 * stacks, and one runs the per-call console text editor over shared fields in Class8 and
 * GameClient.
 */
package com.daldavex.game.config.seqtype;

import com.jagex.core.datastruct.HashTable;
import com.jagex.core.datastruct.Node;
import com.jagex.io.RsByteBuffer;
import com.daldavex.Class142;
import com.daldavex.Class3;
import com.daldavex.Class316;
import com.daldavex.Class346;
import com.daldavex.Class360;
import com.daldavex.Class8;
import com.daldavex.DefineDirective;
import com.daldavex.Interface16;
import com.daldavex.dummy.Class298_Sub32_Sub38;
import com.daldavex.game.clientoptions.ClientOptions;
import com.daldavex.game.config.loctype.LocType;
import com.daldavex.game.load.LoadingScreenElementType;
import com.daldavex.game.script.ClientScriptContext;
import com.daldavex.game.world.entity.DynamicWallEntity;
import com.daldavex.game.world.entity.WallDecoration;
import com.daldavex.graphics.Console;
import com.daldavex.graphics.TextureFormat;
import com.daldavex.js5.Js5ResourceProvider;
import com.daldavex.math.Matrix4x3;
import com.daldavex.math.Trig;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.util.Iterator;

import rs2.client.logic.clan.ClanChannel;
import rs2.client.scene.GameClient;
import rs2.client.scene.GameShell;

public class RenderAnimationDefinitions {

    public static int sharedCounter;
    public static ClanChannel clanChannel;
    public static String pendingText;

    public int standAnimation;
    /**
     * Parallel to loopDurations: index k pairs an animation id with its weight, and
     * loopDurationTotal is the sum of those weights used by getStandingAnimationId.
     */
    public int[] loopAnimations;

    public int[] loopDurations;

    public int loopDurationTotal;
    public int walkUpwardsAnimation;
    public int walkAlternateAnimation;
    public int walkAnimation;
    public int walkBackwardsAnimation;
    public int walkRightAnimation;
    public int walkLeftAnimation;
    public int runAnimation;
    public int runRotate180Animation;
    public int runRotate90Animation;
    public int runRotate90CounterAnimation;
    public int moveAnimation;
    public int walkRotate180Animation;
    public int walkRotate90Animation;
    public int climbAnimation;
    public int crouchAnimation;
    public int crouchWalkAnimation;
    public int crouchRunAnimation;
    public int swimAnimation;
    public int attackAnimation;
    public int fallAnimation;
    public int idleSpeed;
    public int paddingX;
    public int paddingZ;
    public int rootOffsetX;
    public int rootOffsetZ;
    public int blendSpeed;
    public int turnSpeed;
    public int walkSpeed;
    public int runSpeed;
    public int offsetY;
    public int priority;
    public int maxSpeed;
    public int rotationOffset;
    public int turnMode;
    public int unusedAnimation;
    public int unusedAnimation2;
    public int extraAnimation;
    public int walkRotate90CounterAnimation;
    public boolean canLoop;
    public int[] slotValues;
    public int[] slotMap;
    public Matrix4x3[] rotationMatrices;
    public int[][] slotTransforms;
    public int[][] matrixDefinitions;
    /**
     * Must be set before opcodes 27, 55 or 56 are decoded, because their arrays are sized from
     * definitionsLoader.aClass405_3707.disabledSlots.length.
     */
    public RenderDefinitionsLoader definitionsLoader;

    /**
     * In the animation id fields, -1 means none; the decode opcodes overwrite these defaults, and
     * only opcode 53 clears canLoop.
     */
    public RenderAnimationDefinitions() {
        standAnimation = -1;
        loopAnimations = null;
        loopDurations = null;
        loopDurationTotal = 0;
        walkUpwardsAnimation = -1;
        walkAlternateAnimation = -1;
        walkAnimation = -1;
        walkBackwardsAnimation = -1;
        walkRightAnimation = -1;
        walkLeftAnimation = -1;
        runAnimation = -1;
        runRotate180Animation = -1;
        runRotate90Animation = -1;
        runRotate90CounterAnimation = -1;
        moveAnimation = -1;
        walkRotate180Animation = -1;
        walkRotate90Animation = -1;
        climbAnimation = -1;
        crouchAnimation = -1;
        crouchWalkAnimation = -1;
        crouchRunAnimation = -1;
        swimAnimation = -1;
        attackAnimation = -1;
        fallAnimation = -1;
        idleSpeed = -1;
        paddingX = 0;
        paddingZ = 0;
        rootOffsetX = 0;
        rootOffsetZ = 0;
        blendSpeed = 0;
        turnSpeed = 0;
        walkSpeed = 0;
        runSpeed = 0;
        offsetY = 0;
        priority = 0;
        maxSpeed = 0;
        rotationOffset = 0;
        turnMode = -1;
        unusedAnimation = -1;
        unusedAnimation2 = -1;
        extraAnimation = -1;
        walkRotate90CounterAnimation = -1;
        canLoop = true;
    }

    /**
     * Reads one opcode's payload; animation ids use readBigSmart. An unknown opcode consumes no
     * bytes, so the next byte is read as an opcode.
     */
    public void decode(RsByteBuffer buffer, int opcode, int i) {
        if (1 == opcode) {
            standAnimation = buffer.readBigSmart();
            walkAnimation = buffer.readBigSmart();
        } else if (2 == opcode)
            moveAnimation = buffer.readBigSmart();
        else if (opcode == 3)
            walkRotate180Animation = buffer.readBigSmart();
        else if (4 == opcode)
            walkRotate90Animation = buffer.readBigSmart();
        else if (5 == opcode) // value is read but unused
            buffer.readBigSmart();
        else if (opcode == 6)
            runAnimation = buffer.readBigSmart();
        else if (opcode == 7)
            runRotate180Animation = buffer.readBigSmart();
        else if (opcode == 8)
            runRotate90Animation = buffer.readBigSmart();
        else if (9 == opcode)
            runRotate90CounterAnimation = buffer.readBigSmart();
        else if (26 == opcode) {
            // Each byte is multiplied by 4, giving 0..1020 (10 gives 40).
            paddingX = buffer.readUnsignedByte() * 4;
            paddingZ = buffer.readUnsignedByte() * 4;
        } else if (opcode == 27) {
            // Allocated on the first opcode 27 only, so later ones fill further slots of the same
            // array; the slot id byte must be below its length or the write throws.
            if (matrixDefinitions == null)
                matrixDefinitions = new int[definitionsLoader.aClass405_3707.disabledSlots.length][];

            int slotId = buffer.readUnsignedByte();
            // Six shorts per slot: the first three are translations and the last three rotations,
            // as getRotationMatrices reads them.
            matrixDefinitions[slotId] = new int[6];
            for (int index = 0; index < 6; index++)
                matrixDefinitions[slotId][index] = buffer.readShort();
        } else if (opcode == 28) {
            int count = buffer.readUnsignedByte();
            slotMap = new int[count];
            for (int index = 0; index < count; index++) {
                slotMap[index] = buffer.readUnsignedByte();
                // 255 marks an empty mapping, so the bytes [0, 255, 2] become slotMap [0, -1, 2].
                if (slotMap[index] == 255)
                    slotMap[index] = -1;
            }
        } else if (opcode == 29)
            blendSpeed = buffer.readUnsignedByte();
        else if (opcode == 30)
            turnSpeed = buffer.readUnsignedShort();
        else if (31 == opcode)
            walkSpeed = buffer.readUnsignedByte();
        else if (32 == opcode)
            runSpeed = buffer.readUnsignedShort();
        else if (33 == opcode)
            offsetY = buffer.readShort();
        else if (34 == opcode)
            priority = buffer.readUnsignedByte();
        else if (opcode == 35)
            maxSpeed = buffer.readUnsignedShort();
        else if (36 == opcode)
            rotationOffset = buffer.readShort();
        else if (37 == opcode)
            turnMode = buffer.readUnsignedByte();
        else if (38 == opcode)
            walkUpwardsAnimation = buffer.readBigSmart();
        else if (39 == opcode)
            walkAlternateAnimation = buffer.readBigSmart();
        else if (opcode == 40)
            walkBackwardsAnimation = buffer.readBigSmart();
        else if (opcode == 41)
            walkRightAnimation = buffer.readBigSmart();
        else if (42 == opcode)
            walkLeftAnimation = buffer.readBigSmart();
        else if (opcode == 43) // this is unused =/
            buffer.readUnsignedShort();
        else if (44 == opcode) // this is unused =/
            buffer.readUnsignedShort();
        else if (opcode == 45)
            idleSpeed = buffer.readUnsignedShort();
        else if (46 == opcode)
            crouchAnimation = buffer.readBigSmart();
        else if (opcode == 47)
            crouchWalkAnimation = buffer.readBigSmart();
        else if (48 == opcode)
            crouchRunAnimation = buffer.readBigSmart();
        else if (opcode == 49)
            swimAnimation = buffer.readBigSmart();
        else if (50 == opcode) // value is read but unused
            buffer.readBigSmart();
        else if (opcode == 51)
            fallAnimation = buffer.readBigSmart();
        else if (opcode == 52) {
            int count = buffer.readUnsignedByte();
            loopAnimations = new int[count];
            loopDurations = new int[count];
            for (int index = 0; index < count; index++) {
                loopAnimations[index] = buffer.readBigSmart();
                int duration = buffer.readUnsignedByte();
                loopDurations[index] = duration;
                // Durations are weights for the random pick: entries weighted 10 and 30 give a
                // total of 40.
                loopDurationTotal += duration;
                // The third byte of each entry is skipped.
                buffer.readUnsignedByte();
            }
        }else if (opcode == 53)
            canLoop = false;
        else if (opcode == 54) {
            // Shifting by 6 multiplies by 64, so byte 3 gives 192 and the range is 0..16320.
            rootOffsetX = buffer.readUnsignedByte() << 6;
            rootOffsetZ = buffer.readUnsignedByte() << 6;
        } else if (55 == opcode) {
            if (slotValues == null) {
                // Sized and indexed like matrixDefinitions under opcode 27: one unsigned short per
                // slot id.
                slotValues = new int[definitionsLoader.aClass405_3707.disabledSlots.length];
            }
            int slotId = buffer.readUnsignedByte();
            slotValues[slotId] = buffer.readUnsignedShort();
        } else if (opcode == 56) {
            if (null == slotTransforms)
                slotTransforms = new int[definitionsLoader.aClass405_3707.disabledSlots.length][];
            int slotId = buffer.readUnsignedByte();
            // Three shorts per slot id, in an array sized the same way as for opcode 27.
            slotTransforms[slotId] = new int[3];
            for (int index = 0; index < 3; index++)
                slotTransforms[slotId][index] = buffer.readShort();
        } else
            System.out.println("Missing Opcode RenderDefinitions: " + opcode);
    }

    /**
     * Builds one matrix per slot on the first call and returns that same cached array afterwards;
     * returns null when no opcode 27 was decoded. A slot with no definition, or with all six
     * values zero, gets no matrix.
     */
    public Matrix4x3[] getRotationMatrices(byte i) {
        try {
            if (rotationMatrices != null)
                return rotationMatrices;
            if (null == matrixDefinitions)
                return null;
            rotationMatrices = new Matrix4x3[matrixDefinitions.length];
            for (int slot = 0; slot < matrixDefinitions.length; slot++) {
                int translateX = 0;
                int translateY = 0;
                int translateZ = 0;
                int rotateX = 0;
                int rotateY = 0;
                int rotateZ = 0;
                if (matrixDefinitions[slot] != null) {
                    translateX = matrixDefinitions[slot][0];
                    translateY = matrixDefinitions[slot][1];
                    translateZ = matrixDefinitions[slot][2];
                    // Rotation values are multiplied by 8 first, so a stored 100 becomes 800 when
                    // passed to Trig.toRadians.
                    rotateX = matrixDefinitions[slot][3] << 3;
                    rotateY = matrixDefinitions[slot][4] << 3;
                    rotateZ = matrixDefinitions[slot][5] << 3;
                }
                if (0 != translateX || 0 != translateY || 0 != translateZ || 0 != rotateX || 0 != rotateY || rotateZ != 0) {
                    Matrix4x3 matrix4x3 = rotationMatrices[slot] = new Matrix4x3();
                    // The rotations are applied Z, then X, then Y, and the translation last; a
                    // different order gives a different matrix.
                    if (0 != rotateZ)
                        matrix4x3.rotateAroundAxis(0.0F, 0.0F, 1.0F, Trig.toRadians(rotateZ));
                    if (0 != rotateX)
                        matrix4x3.rotateAroundAxis(1.0F, 0.0F, 0.0F, Trig.toRadians(rotateX));
                    if (0 != rotateY)
                        matrix4x3.rotateAroundAxis(0.0F, 1.0F, 0.0F, Trig.toRadians(rotateY));
                    matrix4x3.translate(translateX, translateY, translateZ);
                } else if (i <= 12)
                    throw new IllegalStateException();
            }
            return rotationMatrices;
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.com.daldavex.i()");
        }
    }

    /**
     * A fixed stand animation wins; otherwise one loop animation is picked at random by weight.
     * With durations [10, 30] and a draw of 25: 25 >= 10 leaves 15 at index 1, 15 < 30, so
     * loopAnimations[1] is returned. Index 0 is picked for draws 0..9, a quarter of the time.
     */
    public int getStandingAnimationId() {
        try {
            if (standAnimation != -1)
                return standAnimation;
            if (null == loopAnimations)
                return -1;
            int rand = (int) (Math.random() * loopDurationTotal);
            int index = 0;
            while (rand >= loopDurations[index]) {
                rand -= loopDurations[index++];
            }
            return loopAnimations[index];
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.b()");
        }
    }

    /**
     * True when the id is the stand animation or any loop animation. -1 is rejected first, so a
     * definition with no stand animation never matches -1.
     */
    public boolean canPlayStandingAnimation(int animationId) {
        try {
            if (-1 == animationId)
                return false;
            if (animationId == standAnimation)
                return true;
            if (null != loopAnimations) {
                for (int index = 0; index < loopAnimations.length; index++) {
                    if (animationId == loopAnimations[index])
                        return true;
                }
                return false;
            }
            return false;
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.p()");
        }
    }

    /**
     * Passes each movement animation field through Class316.method3844 into a HashTable created
     * with 16, then returns the hash of every node in it. climbAnimation, attackAnimation and the
     * two unused fields are not passed.
     */
    public int[] getAllAnimationIds(int i) {
        try {
            HashTable hashtable = new HashTable(16);
            Class316.method3844(standAnimation, hashtable);
            if (null != loopAnimations) {
                for (int id : loopAnimations)
                    Class316.method3844(id, hashtable);
            }
            Class316.method3844(walkUpwardsAnimation, hashtable);
            Class316.method3844(walkAlternateAnimation, hashtable);
            Class316.method3844(walkAnimation, hashtable);
            Class316.method3844(walkBackwardsAnimation, hashtable);
            Class316.method3844(walkRightAnimation, hashtable);
            Class316.method3844(walkLeftAnimation, hashtable);
            Class316.method3844(runAnimation, hashtable);
            Class316.method3844(runRotate180Animation, hashtable);
            Class316.method3844(runRotate90Animation, hashtable);
            Class316.method3844(runRotate90CounterAnimation, hashtable);
            Class316.method3844(moveAnimation, hashtable);
            Class316.method3844(walkRotate180Animation, hashtable);
            Class316.method3844(walkRotate90Animation, hashtable);
            Class316.method3844(walkRotate90CounterAnimation, hashtable);
            Class316.method3844(crouchAnimation, hashtable);
            Class316.method3844(crouchWalkAnimation, hashtable);
            Class316.method3844(crouchRunAnimation, hashtable);
            Class316.method3844(swimAnimation, hashtable);
            Class316.method3844(extraAnimation, hashtable);
            Class316.method3844(fallAnimation, hashtable);
            int[] ids = new int[hashtable.size()];
            int count = 0;
            Iterator<Node> iterator = hashtable.iterator();
            while (iterator.hasNext()) {
                Node node = iterator.next();
                ids[count++] = (int) node.hash;
            }
            return ids;
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.k()");
        }
    }

    /**
     * Reads opcodes until a 0 byte ends the definition; it returns only when i is 162499609 and
     * throws otherwise.
     */
    public void decode(RsByteBuffer buffer, int i) {
        while (true) {
            int opcode = buffer.readUnsignedByte();
            if (opcode == 0) {
                if (i != 162499609)
                    throw new IllegalStateException();
                return;
            }
            decode(buffer, opcode, -247907698);
        }
    }

    /**
     * Pops a duration from the int stack and a title and message from the object stack, the title
     * at the lower index. Both strings must be at most 500 characters or nothing is shown, though
     * the values are popped either way.
     */
    public static final void showMessage(ClientScriptContext context, short i) {
        try {
            int duration = context.intStack[--context.intStackPtr];
            context.anInt5241 -= 2;
            String title = (String) context.anObjectArray5240[context.anInt5241];
            String message = (String) context.anObjectArray5240[context.anInt5241 + 1];
            if (title.length() <= 500 && message.length() <= 500) {
                GameShell.method2791(duration, title, message, 600657777);
            }
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.aps()");
        }
    }

    public static final void resetProgress(ClientScriptContext context, int i) {
        try {
            Js5ResourceProvider.anInt2709 = 0;
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.abp()");
        }
    }

    /**
     * The cast truncates f toward zero, so 2.9 becomes 2 and -2.9 becomes -2; the last parameter
     * is ignored.
     */
    public static int computeScaled(int i, int v, float f, int unused) {
        try {
            return Class298_Sub32_Sub38.method3387(i, v, (int) f, 1963059640);
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.x()");
        }
    }

    /**
     * Reapplies the display mode of the current preset and then calls Class3.savePreferences, so
     * the save comes after the change; GameClient.aBoolean8666 is cleared last.
     */
    public static final void applyDisplayMode(ClientScriptContext context, int i) {
        try {
            ClientOptions.GAME_PREFERENCES.setDisplayMode(ClientOptions.GAME_PREFERENCES.preset, 0);
            Class3.savePreferences();
            GameClient.aBoolean8666 = false;
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.anv()");
        }
    }

    public static final void checkGroundDecoration(ClientScriptContext context, int i) {
        try {
            int value = context.intStack[--context.intStackPtr];
            // Pops one value and pushes the canSetValue result into the same slot, so the stack
            // depth is unchanged.
            context.intStack[++context.intStackPtr - 1] = ClientOptions.GAME_PREFERENCES.groundDecoration.canSetValue(value, 1352882135);
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.aoc()");
        }
    }

    /**
     * Edits the console line in Class8.aString101, with the cursor in Class8.anInt99: it replays
     * queued lines, applies scrolling, then handles each queued key event.
     */
    public static void updateTextInput(int i) {
        try {
            // Grows by 6 per call until it reaches at least 102; starting from 0, the 17th call
            // lands on exactly 102.
            if (Class8.anInt98 < 102) {
                Class8.anInt98 += 6;
            }
            // Replays lines of Class8.aStringArray109 from index anInt104 once
            // DefineDirective.get() passes aLong1576. Each line that is not a pause is copied into
            // aString101 and run through Class142.method1568(false, ...).
            if (Class8.anInt104 != -1 && LoadingScreenElementType.aLong1576 < DefineDirective.get()) {
                for (int line = Class8.anInt104; line < Class8.aStringArray109.length; line++) {
                    if (Class8.aStringArray109[line].startsWith("pause")) {
                        int seconds = 5;
                        try {
                            // The text after the sixth character is the count, so "pause 3" waits
                            // 3 seconds; a bare "pause" makes substring throw and keeps the
                            // default of 5.
                            seconds = Integer.parseInt(Class8.aStringArray109[line].substring(6));
                        } catch (Exception exception) {
                            // malformed duration keeps the default
                        }
                        Console.sendConsoleMessage("Pausing for " + seconds + " seconds...");
                        // Storing the next line and a deadline 1000 * seconds ahead lets a later
                        // call resume after the pause.
                        Class8.anInt104 = line + 1;
                        LoadingScreenElementType.aLong1576 = DefineDirective.get() + 1000 * seconds;
                        return;
                    }
                    Class8.aString101 = Class8.aStringArray109[line];
                    Class142.method1568(false, 1496417723);
                }
                // Reached only when the remaining lines ran without a pause, which ends playback.
                Class8.anInt104 = -1;
            }
            if (0 != GameClient.anInt8682) {
                // Each scroll unit moves anInt103 by 5, so a value of 2 subtracts 10. It is
                // clamped to 0..anInt102 - 1; when anInt102 is 0 the upper clamp gives -1 and the
                // lower clamp then sets 0.
                Class8.anInt103 -= 5 * GameClient.anInt8682;
                if (Class8.anInt103 >= Class8.anInt102)
                    Class8.anInt103 = -1 + Class8.anInt102;
                if (Class8.anInt103 < 0)
                    Class8.anInt103 = 0;
                GameClient.anInt8682 = 0;
            }
            for (int eventIndex = 0; eventIndex < GameClient.anInt8894; eventIndex++) {
                Interface16 event = GameClient.anInterface16Array8710[eventIndex];
                int code = event.method218((byte) -29);
                char keyChar = event.method217((byte) -110);
                int modifiers = event.method220((byte) 0);
                // This is a separate if, so an event with code 84 still goes through the else-if
                // chain below.
                if (84 == code)
                    Class142.method1568(false, 1496417723);
                if (code == 80)
                    Class142.method1568(true, 1496417723);
                else if (code == 66 && 0 != (modifiers & 4)) {
                    if (DynamicWallEntity.aClipboard9941 != null) {
                        String text = "";
                        // Walks aStringArray107 from the last index down, joining non-empty
                        // entries, each followed by a newline.
                        for (int index = Class8.aStringArray107.length - 1; index >= 0; index--) {
                            if (Class8.aStringArray107[index] != null && Class8.aStringArray107[index].length() > 0)
                                text = text + Class8.aStringArray107[index] + '\n';
                        }
                        DynamicWallEntity.aClipboard9941.setContents(new StringSelection(text), null);
                    }
                } else if (67 == code && 0 != (modifiers & 4)) {
                    if (DynamicWallEntity.aClipboard9941 != null) {
                        try {
                            Transferable transferable = DynamicWallEntity.aClipboard9941.getContents(null);
                            if (transferable != null) {
                                String pasted = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                                if (null != pasted) {
                                    // The pasted text and '\n' go to WallDecoration.method4508,
                                    // and its result goes to TextureFormat.method606.
                                    String[] lines = WallDecoration.method4508(pasted, '\n', 1017779885);
                                    TextureFormat.method606(lines, 399274522);
                                }
                            }
                        } catch (Exception exception) {
                            // clipboard unavailable or not holding text
                        }
                    }
                } else if (code == 85 && Class8.anInt99 > 0) {
                    // Deletes the character before the cursor and steps back: "abc" with the
                    // cursor at 2 becomes "ac" with the cursor at 1.
                    Class8.aString101 = Class8.aString101.substring(0, Class8.anInt99 - 1) + Class8.aString101.substring(Class8.anInt99);
                    Class8.anInt99--;
                } else if (101 == code && Class8.anInt99 < Class8.aString101.length()) {
                    // Deletes the character at the cursor and leaves the cursor where it is: "abc"
                    // with the cursor at 1 becomes "ac".
                    Class8.aString101 = Class8.aString101.substring(0, Class8.anInt99) + Class8.aString101.substring(1 + Class8.anInt99);
                } else if (code == 96 && Class8.anInt99 > 0)
                    Class8.anInt99--;
                else if (code == 97 && Class8.anInt99 < Class8.aString101.length())
                    Class8.anInt99++;
                else if (102 == code)
                    Class8.anInt99 = 0;
                else if (103 == code)
                    Class8.anInt99 = Class8.aString101.length();
                else if (104 == code && Class8.anInt105 < Class8.aStringArray107.length) {
                    // The guards keep anInt105 within 0..aStringArray107.length; after
                    // TextureFormat.method607 runs, the cursor moves to the end of aString101.
                    Class8.anInt105++;
                    TextureFormat.method607(-214283222);
                    Class8.anInt99 = Class8.aString101.length();
                } else if (105 == code && Class8.anInt105 > 0) {
                    Class8.anInt105--;
                    TextureFormat.method607(1763987987);
                    Class8.anInt99 = Class8.aString101.length();
                } else if (LocType.method5788(keyChar, (short) 160) || "\\/.:, _-+[]~@".indexOf(keyChar) != -1) {
                    Class8.aString101 = Class8.aString101.substring(0, Class8.anInt99) + GameClient.anInterface16Array8710[eventIndex].method217((byte) 9) + Class8.aString101.substring(Class8.anInt99);
                    Class8.anInt99++;
                }
            }
            // Clearing the event counts keeps the same events from being handled again on the next
            // call.
            GameClient.anInt8894 = 0;
            GameClient.anInt8687 = 0;
            Class360.method4301(2005471811);
        } catch (RuntimeException e) {
            throw Class346.throwException(e, "op.u()");
        }
    }
}
