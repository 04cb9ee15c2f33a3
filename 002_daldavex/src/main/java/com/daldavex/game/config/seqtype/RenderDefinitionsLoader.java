package com.daldavex.game.config.seqtype;

import com.daldavex.Class405;

/**
 * Owns the render animation definitions; its slots size their per-slot arrays.
 */
public class RenderDefinitionsLoader {
	/**
	 * Null until assigned; nothing here creates it.
	 */
	public Class405 aClass405_3707;
}
