package deob;

import java.lang.annotation.Documented;

/**
 * Records the name a member had before it was renamed.
 */
@Documented
public @interface ObfuscatedName {
	/**
	 * Default CLASS retention: kept in class files, not readable by reflection.
	 */
	String value();
}
