/*
 * Acts as the applet base for the game client: it supplies a fixed parameter table, a code base
 * and abstract scene accessors. There are two start paths. From main, it fills the shared
 * parameter table, builds a GameClient that is handed itself as its applet, shows a splash window,
 * stores the client in RuneLite.clientA, closes the splash and then calls RuneLite.main. As an
 * applet, init records the instance, fills the same table and starts a GameClient backed by this
 * loader. getParameter reads from the static table, so setParams must run before the client asks
 * for any parameter.
 */
package com.daldavex.main;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Toolkit;
import java.math.BigInteger;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.runelite.client.RuneLite;

import rs2.client.scene.GameClient;
import rs2.client.scene.entities.Player;

public abstract class ClientLoader extends Applet {

	/**
	 * This table is static and shared by every instance; getParameter answers from it, so a name
	 * that setParams never stored comes back as null.
	 */
	public static Properties clientParameters = new Properties();
	public static BigInteger LOGIN_RSA_EXPONENT = Settings.LOGIN_RSA_EXPONENT;
	public static BigInteger LOGIN_RSA_MODULUS = Settings.LOGIN_RSA_MODULUS;
	public static BigInteger ONDEMAND_RSA_EXPONENT = Settings.GRAB_RSA_EXPONENT;
	public static BigInteger ONDEMAND_RSA_MODULUS = Settings.GRAB_RSA_MODULUS;
	public static boolean forceLoadMaps = false;
	public static boolean usingRS = false;
	public static boolean useIsaac = false;
	public static boolean useRoute = false;
	public static boolean useMapsTest = false;
	public static final String CACHE_SUB_NAME = "Runite";
	public static boolean LOBBY_ENABLED = false;
	public static boolean DISABLE_XTEA_CRASH = true;
	public static boolean DISABLE_USELESS_PACKETS = false;
	public static boolean DISABLE_RSA = false;
	public static boolean DISABLE_CS_MAP_CHAR_CHECK = true;
	public static boolean DISABLE_SOFTWARE_MODE = true;
	public static final long serialVersionUID = 7639088664641445302L;
	/**
	 * Set only by init, so it stays null when the program starts through main.
	 */
	public static ClientLoader instance;
	public static final String SERVER_NAME = "Runite";
	public JFrame client_frame;
	public static JFrame splash;
	public static boolean isShifting;

	public static void main(String[] args) throws Exception {
		// These are set before any client object exists, so network code that runs later sees the
		// IPv4 preference.
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");
		setParams();
		GameClient client = new GameClient();
		// On this path the client is handed itself as its applet, while startClient hands it this
		// loader; init and start are not called here.
		client.supplyApplet(client);
		showSplash();

		// getClient reads this field back, so it returns null until this assignment has run.
		RuneLite.clientA = client;
		if (splash != null) {
			// The splash is disposed before RuneLite.main is called, so it is on screen only while
			// the client is being constructed.
			splash.dispose();
		}
		RuneLite.main(new String[0]);
	}

	@Override
	public void init() {
		instance = this;
		// instance is assigned before the client starts, so code that runs during startClient can
		// already reach this loader.
		doApplet();
	}

	public void doApplet() {
		setParams();
		startClient();
	}

	/**
	 * Keys are stored exactly as the client looks them up, and every value is a String. Calling
	 * this again writes the same values over the same keys.
	 */
	public static void setParams() {
		clientParameters.put("separate_jvm", "true");
		clientParameters.put("java_arguments",
				"-Xmx256m -Xss2m -Dsun.java2d.noddraw=true -XX:CompileThreshold=1500 -Xincgc -XX:+UseConcMarkSweepGC -XX:+UseParNewGC");
		clientParameters.put("boxbgcolor", "black");
		clientParameters.put("image", "http://www.runescape.com/img/game/splash2.gif");
		clientParameters.put("centerimage", "true");
		clientParameters.put("boxborder", "false");
		clientParameters.put("27", "0");
		clientParameters.put("1", "0");
		clientParameters.put("16", "false");
		clientParameters.put("17", "false");
		clientParameters.put("21", "1");
		clientParameters.put("30", "false");
		// The server address also builds the code base in getCodeBase, so the two stay consistent.
		clientParameters.put("20", Settings.SERVER_IP);
		clientParameters.put("29", "");
		clientParameters.put("11", "true");
		clientParameters.put("25", "1378752098");
		clientParameters.put("28", "0");
		clientParameters.put("8", ".runescape.com");
		clientParameters.put("23", "false");
		clientParameters.put("32", "0");
		clientParameters.put("15", "wwGlrZHF5gKN6D3mDdihco3oPeYN2KFybL9hUUFqOvk");
		clientParameters.put("0", "IjGJjn4L3q5lRpOR9ClzZQ");
		clientParameters.put("2", "");
		clientParameters.put("4", "1");
		clientParameters.put("14", "");
		clientParameters.put("5", "8194");
		clientParameters.put("-1", "QlwePyRU5GcnAn1lr035ag");
		clientParameters.put("6", "0");
		clientParameters.put("24",
				"true,false,0,43,200,18,0,21,354,-15,Verdana,11,0xF4ECE9,candy_bar_middle.gif,candy_bar_back.gif,candy_bar_outline_left.gif,candy_bar_outline_right.gif,candy_bar_outline_top.gif,candy_bar_outline_bottom.gif,loadbar_body_left.gif,loadbar_body_right.gif,loadbar_body_fill.gif,6");
		clientParameters.put("3", Settings.GRAB_SERVER_TOKEN);
		clientParameters.put("12", "false");
		clientParameters.put("13", "0");
		clientParameters.put("26", "0");
		clientParameters.put("9", "77");
		clientParameters.put("22", "false");
		clientParameters.put("18", "false");
		clientParameters.put("33", "");
		clientParameters.put("haveie6", "false");
	}

	public static void showSplash() {
		splash = new JFrame("© 2025 RSPS ~ Your best experience!");
		URL iconUrl = ClassLoader.getSystemResource("runelite.png");
		if (iconUrl != null) {
			splash.setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
			splash.add(new JLabel(new ImageIcon(Toolkit.getDefaultToolkit().getImage(iconUrl))));
		}
		// Undecorated must be set before the translucent background, because AWT rejects a
		// non-opaque background on a decorated frame.
		splash.setUndecorated(true);
		splash.setBackground(new Color(0, 0, 0, 0));
		splash.pack();
		splash.setLocationRelativeTo(null);
		splash.setAlwaysOnTop(true);
		// Closing the splash exits the whole JVM, not just this window.
		splash.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		splash.setVisible(true);
		splash.toFront();
	}

	/**
	 * Any exception from constructing, initialising or starting the client is printed and
	 * swallowed, so a failed start leaves the applet running with no client.
	 */
	public void startClient() {
		try {
			GameClient client = new GameClient();
			client.supplyApplet(this);
			client.init();
			client.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getParameter(String name) {
		// The cast holds because setParams stores only Strings.
		return (String) clientParameters.get(name);
	}

	@Override
	public URL getDocumentBase() {
		return getCodeBase();
	}

	@Override
	public URL getCodeBase() {
		try {
			// usingRS is false by default, so the code base is built from Settings.SERVER_IP. A
			// malformed address returns null instead of throwing.
			return usingRS ? new URL("http://world11.runescape.com") : new URL("http://" + Settings.SERVER_IP);
		} catch (Exception e) {
			return null;
		}
	}

	public static GameClient getClient() {
		// The cast fails with ClassCastException if RuneLite.clientA holds anything other than a
		// GameClient.
		return (GameClient) RuneLite.clientA;
	}

	/**
	 * The scene and player accessors that follow are left for subclasses to implement.
	 */
	public abstract byte[][][] getTileSettings();

	public abstract int[][][] getTileHeights();

	public abstract int getPlane();

	public abstract int getBaseX();

	public abstract int getBaseY();

	public abstract boolean isInInstancedRegion();

	public abstract int[][][] getInstanceTemplateChunks();

	public abstract int[][] getCollisionMaps(int index);

	public abstract boolean isClientThread();

	public abstract Player getLocalPlayer();

	public abstract Canvas getCanvas();
}
