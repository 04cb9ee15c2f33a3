package unnamed;

import java.net.InetAddress;

/**
 * Keeps the resolved address of the game server and the client applet that talks to it.
 */
public class NetworkClient {

	public static InetAddress server;
	public static SettingsBase applet;

	public static void connect(InetAddress address) {
		server = address;
		// getHostName may do a reverse lookup and so can block.
		Gui.log("Network: server " + address.getHostName() + " at " + address.getHostAddress());
	}
}
