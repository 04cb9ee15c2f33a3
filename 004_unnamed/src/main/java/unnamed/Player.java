/*
 * Decodes a player's appearance and builds its models. decode reads equipment ids, colour indices,
 * animation ids and a name, sets loaded, and folds the appearance into cacheHash. buildModel uses
 * that hash as the key into the shared modelCache, builds and lights a merged model only when
 * every part is ready, then animates the shared Model.sharedModel. getModel layers a spot
 * animation and a timed attached model on top. getModel and getBaseModel return null until decode
 * has set loaded.
 */
package unnamed;

final class Player extends Mob
{
	public final void decode(int unused, InputBuffer stream)
	{
		// Decoding always starts from the buffer's beginning, whatever its position was.
		stream.position = 0;
		animSeed = stream.readUnsignedByte();
		colorB = stream.readUnsignedByte();
		colorC = stream.readUnsignedByte();
		colorD = stream.readUnsignedByte();
		// A nonzero first argument stops after the four leading bytes, leaving equipment, colours,
		// animations and name as they were.
		if (unused != 0)
			return;

		npcOverride = null;
		team = 0;
		for (int slot = 0; slot < 12; slot++) {
			// A zero first byte is an empty slot that takes one byte; otherwise it is the high
			// byte of a two-byte id, e.g. 0x01 0x2C gives 300, identity kit 44.
			int high = stream.readUnsignedByte();
			if (high == 0) {
				equipIds[slot] = 0;
			} else {
				int low = stream.readUnsignedByte();
				equipIds[slot] = (high << 8) + low;
				// 65535 in the first slot means the appearance is an NPC
				if (slot == 0 && equipIds[0] == 65535) {
					npcOverride = NpcType.forId(stream.readUnsignedShort());
					// Breaking here leaves slots 1 to 11 holding their previous values.
					break;
				}
				// Ids of 512 and up are items (id - 512), and 256 to 511 are identity kits (id -
				// 256). Of the items, the last one with a nonzero team sets team.
				if (equipIds[slot] >= 512 && equipIds[slot] - 512 < ItemType.count) {
					int team = ItemType.forId(equipIds[slot] - 512).team;
					if (team != 0)
						this.team = team;
				}
			}
		}
		for (int part = 0; part < 5; part++) {
			int colour = stream.readUnsignedByte();
			// An index outside the part's palette falls back to 0, so bodyColours lookups in the
			// model builders stay in range.
			if (colour < 0 || colour >= SettingsBase.bodyColours[part].length) {
				colour = 0;
			}
			colorIndices[part] = colour;
		}
		// 65535 is the no-animation marker and is stored as -1.
		standAnimation = stream.readUnsignedShort();
		if (standAnimation == 65535)
			standAnimation = -1;
		standTurnAnimation = stream.readUnsignedShort();
		if (standTurnAnimation == 65535)
			standTurnAnimation = -1;
		walkAnimation = stream.readUnsignedShort();
		if (walkAnimation == 65535)
			walkAnimation = -1;
		turnAroundAnimation = stream.readUnsignedShort();
		if (turnAroundAnimation == 65535)
			turnAroundAnimation = -1;
		turnRightAnimation = stream.readUnsignedShort();
		if (turnRightAnimation == 65535)
			turnRightAnimation = -1;
		turnLeftAnimation = stream.readUnsignedShort();
		if (turnLeftAnimation == 65535)
			turnLeftAnimation = -1;
		runAnimation = stream.readUnsignedShort();
		if (runAnimation == 65535)
			runAnimation = -1;
		nameText = TextUtils.formatName(-45804, TextUtils.longToName(stream.readLong(-35089), (byte) -99));
		animDelay = stream.readUnsignedByte();
		extraParam = stream.readUnsignedShort();
		loaded = true;
		// Each slot is shifted 4 bits, but ids are wider, so neighbouring slots overlap and the
		// result serves as a hash key for modelCache rather than an exact encoding.
		cacheHash = 0L;
		for (int slot = 0; slot < 12; slot++) {
			cacheHash <<= 4;
			if (equipIds[slot] >= 256) {
				cacheHash += equipIds[slot] - 256;
			}
		}
		// Slot 0 ends up shifted 60 bits, losing id bits 4 and up, and slot 1 ends up shifted 56,
		// losing bits 8 and up; these terms add exactly those lost bits back lower down.
		if (equipIds[0] >= 256) {
			cacheHash += equipIds[0] - 256 >> 4;
		}
		if (equipIds[1] >= 256) {
			cacheHash += equipIds[1] - 256 >> 8;
		}
		for (int part = 0; part < 5; part++) {
			cacheHash <<= 3;
			cacheHash += colorIndices[part];
		}
		cacheHash <<= 1;
		cacheHash += animSeed;
	}

	@Override
	public final boolean isLoaded(boolean check)
	{
		if (!check) {
			throw new NullPointerException();
		}
		return loaded;
	}

	final Model buildModel(int check)
	{
		// An NPC appearance ignores equipment: the action frame is used when its delay is 0,
		// otherwise the movement frame.
		if (npcOverride != null) {
			int frameId = -1;
			if (animation >= 0 && animationDelay == 0) {
				frameId = AnimSequence.cache[animation].frameIds[animationFrame];
			} else if (movementAnimation >= 0) {
				frameId = AnimSequence.cache[movementAnimation].frameIds[movementFrame];
			}
			return npcOverride.getAnimatedModel(0, -1, frameId, null);
		}
		// Weapon or shield overrides from the action sequence shift the key by the id difference,
		// e.g. shield 1500 over worn 1400 adds 100 << 40, so override appearances cache
		// separately.
		long key = cacheHash;
		int primaryFrame = -1;
		int secondaryFrame = -1;
		int shieldId = -1;
		int weaponId = -1;
		if (animation >= 0 && animationDelay == 0) {
			AnimSequence seq = AnimSequence.cache[animation];
			primaryFrame = seq.frameIds[animationFrame];
			// A secondary frame is set only while moving with something other than the stand
			// animation; the two frames are then blended through interleaveOrder.
			if (movementAnimation >= 0 && movementAnimation != standAnimation) {
				secondaryFrame = AnimSequence.cache[movementAnimation].frameIds[movementFrame];
			}
			if (seq.shieldOverride >= 0) {
				shieldId = seq.shieldOverride;
				key += (long) (shieldId - equipIds[5]) << 40;
			}
			if (seq.weaponOverride >= 0) {
				weaponId = seq.weaponOverride;
				key += (long) (weaponId - equipIds[3]) << 48;
			}
		} else if (movementAnimation >= 0) {
			primaryFrame = AnimSequence.cache[movementAnimation].frameIds[movementFrame];
		}
		Model model = (Model) modelCache.get(key);
		if (check != 0) {
			for (int i = 1; i > 0; i++) {
				;
			}
		}
		if (model == null) {
			boolean missing = false;
			// Readiness is checked before building, so an appearance with unloaded parts is never
			// built or cached.
			for (int slot = 0; slot < 12; slot++) {
				int itemId = equipIds[slot];
				if (weaponId >= 0 && slot == 3) {
					itemId = weaponId;
				}
				if (shieldId >= 0 && slot == 5) {
					itemId = shieldId;
				}
				if (itemId >= 256 && itemId < 512 && !IdentityKit.cache[itemId - 256].isBodyReady((byte) 2)) {
					missing = true;
				}
				if (itemId >= 512 && !ItemType.forId(itemId - 512).isEquipModelReady(40903, animSeed)) {
					missing = true;
				}
			}
			// while parts are still loading, fall back to the last complete model
			if (missing) {
				if (cachedKey != -1L) {
					model = (Model) modelCache.get(cachedKey);
				}
				if (model == null) {
					return null;
				}
			}
		}
		if (model == null) {
			// Null part models are skipped, so count is how many entries of parts are filled and
			// merged.
			Model[] parts = new Model[12];
			int count = 0;
			for (int slot = 0; slot < 12; slot++) {
				int itemId = equipIds[slot];
				if (weaponId >= 0 && slot == 3) {
					itemId = weaponId;
				}
				if (shieldId >= 0 && slot == 5) {
					itemId = shieldId;
				}
				if (itemId >= 256 && itemId < 512) {
					Model kitModel = IdentityKit.cache[itemId - 256].getBodyModel(false);
					if (kitModel != null) {
						parts[count++] = kitModel;
					}
				}
				if (itemId >= 512) {
					Model itemModel = ItemType.forId(itemId - 512).getEquipModel(false, animSeed);
					if (itemModel != null) {
						parts[count++] = itemModel;
					}
				}
			}
			model = new Model(count, parts, -38);
			// Index 0 keeps the default colour; otherwise palette entry 0 is replaced by the
			// chosen entry, and part 1 also swaps secondary hair colours.
			for (int part = 0; part < 5; part++) {
				if (colorIndices[part] != 0) {
					model.recolour(SettingsBase.bodyColours[part][0], SettingsBase.bodyColours[part][colorIndices[part]]);
					if (part == 1) {
						model.recolour(SettingsBase.secondaryHairColours[0], SettingsBase.secondaryHairColours[colorIndices[part]]);
					}
				}
			}
			model.prepareSkeleton((byte) -71);
			model.applyLighting(64, 850, -30, -50, -30, true);
			// cachedKey records the last built key for the fallback used while parts load.
			modelCache.put(model, key, (byte) 2);
			cachedKey = key;
		}
		if (skipDraw) {
			return model;
		}
		// Frames are applied to Model.sharedModel, not to the cached model, so the cached base
		// stays unposed and every call returns the same shared object.
		Model animated = Model.sharedModel;
		animated.replaceWith(7, model, AnimFrame.isEmpty(primaryFrame, false) & AnimFrame.isEmpty(secondaryFrame, false));
		if (primaryFrame != -1 && secondaryFrame != -1) {
			animated.applyInterleavedFrames(-20491, AnimSequence.cache[animation].interleaveOrder, secondaryFrame, primaryFrame);
		} else if (primaryFrame != -1) {
			animated.applyFrame(primaryFrame, 40542);
		}
		animated.calculateBounds(false);
		animated.vertexGroups = null;
		animated.faceGroups = null;
		return animated;
	}

	@Override
	public final Model getModel(int check)
	{
		if (check != 4016) {
			flip = !flip;
		}
		if (!loaded) {
			return null;
		}
		Model model = buildModel(0);
		if (model == null) {
			return null;
		}
		// modelHeight is taken before the spot animation or attachment is merged, so it reflects
		// the body alone.
		modelHeight = model.modelHeight;
		model.singleTile = true;
		if (skipDraw) {
			return model;
		}
		// The spot animation's base is copied, lifted by spotAnimHeight, posed, scaled unless both
		// factors are 128, lit and merged with the body.
		if (spotAnimId != -1 && spotAnimFrame != -1) {
			SpotAnimType spotAnim = SpotAnimType.cache[spotAnimId];
			Model spotBase = spotAnim.getModel();
			if (spotBase != null) {
				Model spotModel = new Model(9, true, AnimFrame.isEmpty(spotAnimFrame, false), false, spotBase);
				spotModel.translate(0, -spotAnimHeight, 16384, 0);
				spotModel.prepareSkeleton((byte) -71);
				spotModel.applyFrame(spotAnim.animation.frameIds[spotAnimFrame], 40542);
				spotModel.vertexGroups = null;
				spotModel.faceGroups = null;
				if (spotAnim.scaleXY != 128 || spotAnim.scaleZ != 128) {
					spotModel.scale(spotAnim.scaleXY, spotAnim.scaleXY, shadowSize, spotAnim.scaleZ);
				}
				spotModel.applyLighting(64 + spotAnim.ambient, 850 + spotAnim.contrast, -30, -50, -30, true);
				Model[] parts = { model, spotModel };
				model = new Model(2, -819, true, parts);
			}
		}
		if (attachedModel != null) {
			// An attachment is dropped once loopCycle reaches endTick, and is merged only while
			// startTick <= loopCycle < endTick.
			if (SettingsBase.loopCycle >= endTick) {
				attachedModel = null;
			}
			if (SettingsBase.loopCycle >= startTick && SettingsBase.loopCycle < endTick) {
				Model attached = attachedModel;
				// move into the player's frame, merge, then undo the move and the turn
				attached.translate(posX - worldX, posY - offsetY, 16384, posZ - worldY);
				// orientation uses 2048 units per turn, so 512 is a quarter. The turns before and
				// after always add up to four (3+1, 2+2, 1+3). That is one full turn, which leaves
				// the kept attached model as it was.
				if (orientation == 512) {
					attached.rotateQuarterTurn(360);
					attached.rotateQuarterTurn(360);
					attached.rotateQuarterTurn(360);
				} else if (orientation == 1024) {
					attached.rotateQuarterTurn(360);
					attached.rotateQuarterTurn(360);
				} else if (orientation == 1536) {
					attached.rotateQuarterTurn(360);
				}
				Model[] parts = {model, attached};
				model = new Model(2, -819, true, parts);
				if (orientation == 512) {
					attached.rotateQuarterTurn(360);
				} else if (orientation == 1024) {
					attached.rotateQuarterTurn(360);
					attached.rotateQuarterTurn(360);
				} else if (orientation == 1536) {
					attached.rotateQuarterTurn(360);
					attached.rotateQuarterTurn(360);
					attached.rotateQuarterTurn(360);
				}
				// Reverses the first translate, so attachedModel keeps its own coordinates for the
				// next call.
				attached.translate(worldX - posX, offsetY - posY, 16384, worldY - posZ);
			}
		}
		model.singleTile = true;
		return model;
	}

	/**
	 * Builds an uncached head model from the same slots, ignoring animation overrides: returns
	 * null while any head part is not ready, uses the NPC head for an NPC appearance, and
	 * recolours like buildModel.
	 */
	public final Model getBaseModel(byte check)
	{
		if (check != -41) {
			shadowSize = 132;
		}
		if (!loaded) {
			return null;
		}
		if (npcOverride != null) {
			return npcOverride.getHeadModel(true);
		}
		boolean missing = false;
		for (int slot = 0; slot < 12; slot++) {
			int itemId = equipIds[slot];
			if (itemId >= 256 && itemId < 512 && !IdentityKit.cache[itemId - 256].isHeadReady(false)) {
				missing = true;
			}
			if (itemId >= 512 && !ItemType.forId(itemId - 512).isHeadModelReady(-2836, animSeed)) {
				missing = true;
			}
		}
		if (missing) {
			return null;
		}
		Model[] parts = new Model[12];
		int count = 0;
		for (int slot = 0; slot < 12; slot++) {
			int itemId = equipIds[slot];
			if (itemId >= 256 && itemId < 512) {
				Model kitModel = IdentityKit.cache[itemId - 256].getHeadModel(0);
				if (kitModel != null) {
					parts[count++] = kitModel;
				}
			}
			if (itemId >= 512) {
				Model itemModel = ItemType.forId(itemId - 512).getHeadModel(-705, animSeed);
				if (itemModel != null) {
					parts[count++] = itemModel;
				}
			}
		}
		Model model = new Model(count, parts, -38);
		for (int part = 0; part < 5; part++) {
			if (colorIndices[part] != 0) {
				model.recolour(SettingsBase.bodyColours[part][0], SettingsBase.bodyColours[part][colorIndices[part]]);
				if (part == 1) {
					model.recolour(SettingsBase.secondaryHairColours[0], SettingsBase.secondaryHairColours[colorIndices[part]]);
				}
			}
		}
		return model;
	}

	/**
	 * Shared by every Player, keyed by cacheHash plus any override bits.
	 */
	static MemCache modelCache = new MemCache(false, 260);

	/**
	 * -1 means no model has been built yet, so the missing-parts fallback has nothing to return.
	 */
	long cachedKey = -1L;
	NpcType npcOverride;
	boolean skipDraw = false;
	/**
	 * Per-part indices into SettingsBase.bodyColours, kept in range by decode.
	 */
	int[] colorIndices = new int[5];
	int team;
	int animSeed;
	String nameText;
	int animDelay;
	int colorB;
	int colorC;
	int colorD;

	int startTick;
	int endTick;
	int offsetY;
	boolean loaded = false;
	int posX;
	int posY;
	int posZ;
	Model attachedModel;

	private int shadowSize = 9;
	private boolean flip = true;

	/**
	 * Per slot: 0 empty, 256 to 511 identity kit, 512 and up item; in slot 0, 65535 marks an NPC
	 * appearance.
	 */
	int[] equipIds = new int[12];
	long cacheHash;

	int frameTime;
	int lastTick;
	int pendingFrames;
	int pendingTicks;
	int extraParam;
	public int turnSpeed;
}
