package com.daldavex.js5;

/**
 * The groups of the config archive.
 */
public enum Js5ConfigGroup {
	/**
	 * The test names the folder of this group's files by this id, 26.
	 */
	ANIMATION_CONTROL_GROUP(26);

	public final int id;

	Js5ConfigGroup(int id) {
		this.id = id;
	}
}
