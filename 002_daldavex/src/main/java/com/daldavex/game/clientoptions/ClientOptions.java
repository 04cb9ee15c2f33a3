package com.daldavex.game.clientoptions;

/**
 * The client's preferences. preset holds the display mode chosen, displayMode the one in use.
 */
public class ClientOptions {
	public static ClientOptions GAME_PREFERENCES = new ClientOptions();

	public ClientOption displayMode = new ClientOption(0, 2);
	public ClientOption preset = new ClientOption(0, 2);
	public ClientOption groundDecoration = new ClientOption(1, 1);

	public void setDisplayMode(ClientOption mode, int i) {
		// Copies only the value; it is not checked against maxValue, and preset stays as it is.
		displayMode.value = mode.value;
	}
}
