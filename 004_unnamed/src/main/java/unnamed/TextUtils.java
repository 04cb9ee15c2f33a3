package unnamed;

/**
 * Text helpers for player names, which travel packed in a long: base 37 over '_', 'a'-'z' and
 * '0'-'9', the last character in the lowest digit.
 */
final class TextUtils
{
	private static final String NAME_CHARS = "_abcdefghijklmnopqrstuvwxyz0123456789";

	static String longToName(long packed, byte check)
	{
		// Zero and negative values are refused with a fixed placeholder name.
		if (packed <= 0L)
			return "invalid_name";
		StringBuilder name = new StringBuilder();
		while (packed != 0L) {
			name.append(NAME_CHARS.charAt((int) (packed % 37L)));
			packed /= 37L;
		}
		// Digits come out lowest first, so they are reversed. Example: 39 = 1*37 + 2 gives "b"
		// then "a", so "ab".
		return name.reverse().toString();
	}

	/** Underscores become spaces and each word starts with a capital letter. */
	static String formatName(int check, String name)
	{
		char[] chars = name.replace('_', ' ').toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Example: "bob_smith" becomes "Bob Smith". An empty name stays empty.
			if (i == 0 || chars[i - 1] == ' ')
				chars[i] = Character.toUpperCase(chars[i]);
		}
		return new String(chars);
	}
}
