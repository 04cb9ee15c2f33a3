package com.daldavex.game.world.entity;

import java.util.regex.Pattern;

public class WallDecoration {

	// splits text at each separator, keeping empty pieces
	public static String[] method4508(String text, char separator, int i) {
		// Quoted so that '.' or '|' split literally; limit -1 keeps trailing empties: "a,,b,"
		// gives 4 pieces.
		return text.split(Pattern.quote(String.valueOf(separator)), -1);
	}
}
