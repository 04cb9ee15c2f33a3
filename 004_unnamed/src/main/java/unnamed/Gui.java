/*
 * Builds and runs the desktop window for the game client. main moves onto the event thread, and
 * the constructor shows an indeterminate splash dialog, resolves the server host and calls
 * createMenus. createMenus loads saved settings, builds the frame, menu bar and applet panel,
 * disposes the splash and starts the game with init(). After that, menu clicks arrive in
 * actionPerformed and check box toggles arrive in itemStateChanged; both dispatch on the item's
 * label text and save settings afterwards while autoSaveSettings is on. Settings live in public
 * static fields shared with UserSettings, MusicPlayer and the dialogs here, and diagnostics are
 * appended to a log file by log.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * The GUI for the RoxoScape client.
 */
public class Gui extends SettingsBase implements ActionListener, ComponentListener, ItemListener,
		WindowListener {

	private static final long serialVersionUID = 7526471155622776147L;
	private static boolean started = false;
	/**
	 * Read by itemStateChanged, actionPerformed and confirmQuit to decide whether to call
	 * UserSettings.save() after a change; the matching check box is created ticked to agree with
	 * this default.
	 */
	public static boolean autoSaveSettings = true;
	public static boolean savePassword = false;
	public static boolean playMusicOnStart = false;
	public static boolean debugFlag = false;
	/**
	 * Created in createMenus before UserSettings.load() and before any menu listener is attached,
	 * so the music handlers here find it set once the menus exist.
	 */
	public static MusicPlayer musicPlayer; // the music player
	public static JCheckBoxMenuItem repeatCheckBox; // for repeat feature
	public static JCheckBoxMenuItem autoSaveCheckBox;
	public static JCheckBoxMenuItem savePasswordCheckBox;
	public static JMenuItem playMenuItem;
	public static JMenuItem stopMenuItem;
	/**
	 * Matched by prefix in applyTheme, so a value whose start matches none of its branches leaves
	 * the current look and feel unchanged.
	 */
	public static String themeColour = "Brown (Default)"; // Default Colour
	/**
	 * Matched by prefix in applyNameColour; a value matching no branch there is reported as black.
	 */
	public static String nameColour = "Black (Default)";
	public static String chatColour = "Blue (Default)";
	/**
	 * Starting folder of the screenshot save dialog; after each successful save it is replaced by
	 * the canonical parent folder of the saved file.
	 */
	public static String screenshotDirectory = "%userprofile%";
	public static boolean saveSettingsOnTrackChange = false;
	/**
	 * Shown by the constructor while the server is resolved and the menus are built; createMenus
	 * disposes it just before showing the main frame.
	 */
	public static JDialog splashDialog;
	public static JPanel appletPanel;
	/**
	 * Added at the right end of the menu bar and hidden when built; only its setup is done here.
	 */
	public static JProgressBar musicProgressBar; // music progress bar
	/**
	 * Cleared in createMenus once the menus and the music progress bar exist.
	 */
	public static boolean startingUp = true; // Boolean to check if client is starting up
	public static boolean loadingBarEnabled = false;
	/**
	 * Cleared in createMenus when a 773 x 552 rectangle at windowX, windowY fits on no screen
	 * configuration, which makes the frame fall back to platform placement.
	 */
	public static boolean useSavedLocation = false;
	public static boolean isWindows = false;
	/**
	 * Top-left corner of the saved frame position, used only while useSavedLocation is true.
	 */
	public static int windowX = 0;
	public static int windowY = 0;

	/**
	 * Starts the client.
	 * @param args command line arguments
	 */
	public static void main(String args[]) {
		// The Substance look and feel must be set, and every component made, on the event thread.
		if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
			// Re-enters main on the event thread with the same arguments and returns at once, so
			// the rest of this method runs only on that thread.
			javax.swing.SwingUtilities.invokeLater(() -> main(args));
			return;
		}
		try {
			// Apply the default Substance theme.
			try {
				// If the Substance library is missing, the empty catch below leaves the default
				// Swing look in place.
				UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceRavenLookAndFeel");
				JDialog.setDefaultLookAndFeelDecorated(true);
			} catch (Exception e) {
				// If theme cannot be loaded, use default Java Swing theme.
			}
			// All startup happens inside this constructor call; the returned reference is not kept
			// here, and later code reaches the client through static fields such as mainFrame.
			new Gui(args);
		} catch (Exception s) {
			log("Cannot start program: " + s.getMessage());
			// When mainFrame was never built, showError has no owner window and shows the message
			// on its own.
			showError("Failed to start up RoxoScape.\nPlease re-download the client from our website.");
		}
	}

	/**
	 * Class Constructor. Shows the startup dialog, resolves the server and builds the menus.
	 * @param s String array.
	 */
	private Gui(String s[]) {
		try {
			// Sets the flag that the About box uses to add a Windows suffix.
			if (System.getProperty("os.name").startsWith("Windows")) isWindows = true;
			log("Starting RoxoScape Client v" + version);

			// Loading Diag Frame
			splashDialog = new JDialog();
			splashDialog.setTitle("RoxoScape");
			// The icon is applied only when ./sprites/icon.png exists relative to the working
			// directory, so starting from another folder shows the default icon.
			if (new File("./sprites/icon.png").isFile()) splashDialog.setIconImage(Toolkit.getDefaultToolkit()
					.getImage("./sprites/icon.png"));
			splashDialog.setLayout(new BorderLayout());
			GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
					.getDefaultScreenDevice().getDefaultConfiguration();
			// Center frame to screen
			int locx = (gc.getBounds().width / 2) - 160;
			// The offsets are half of the 320 x 70 startup panel; on a 1920 x 1080 default screen
			// the dialog's corner lands at 800, 505.
			int locy = (gc.getBounds().height / 2) - 35;
			splashDialog.setLocation(new Point(locx, locy));
			splashDialog.setResizable(false);
			// With DO_NOTHING_ON_CLOSE, closing only triggers the confirmation
			// dialog through WindowCloseListener.
			splashDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			splashDialog.addWindowListener(new WindowCloseListener());

			// Progressbar
			JProgressBar progressBar = new JProgressBar(0, 100);
			progressBar.setValue(0);
			progressBar.setStringPainted(true);
			progressBar.setString("Starting up RoxoScape...");
			// Indeterminate mode animates continuously, so the value set above does not drive what
			// is drawn.
			progressBar.setIndeterminate(true);
			progressBar.setPreferredSize(new Dimension(300, 30));

			// Panel
			JPanel startupPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 20));
			startupPanel.setPreferredSize(new Dimension(320, 70));
			// A 15-pixel-high rigid area sits before the bar inside the centred flow layout, which
			// has 20-pixel vertical gaps.
			startupPanel.add(Box.createRigidArea(new Dimension(0, 15)));
			startupPanel.add(progressBar);

			// Add objects and make them visible
			splashDialog.getContentPane().add(startupPanel, BorderLayout.CENTER);
			splashDialog.setAlwaysOnTop(true);
			splashDialog.pack();
			// The splash becomes visible before the blocking host lookup below, so it is on screen
			// while startup waits.
			splashDialog.setVisible(true);

			// Needing to resolve server host in advance
			serverHost = "game.example";
			NetworkClient.connect(InetAddress.getByName(serverHost));

			// Start creation of menus
			createMenus();

			// If started successfully, check for update.
			checkForUpdate(true);

		} catch (Exception e) {
			log("Cannot start GUI: " + e.getMessage());
			showError("Failed to start up RoxoScape.\nPlease re-download the client from our website.");
		}
	}

	/**
	 * Create menus for the GUI.
	 */
	private void createMenus() {
		try {
			// These items are built before UserSettings.load() runs, so the static check box and
			// menu item fields are non-null by the time any later code reads them.
			repeatCheckBox = new JCheckBoxMenuItem("Repeat", false); // creation of checkbox
			autoSaveCheckBox = new JCheckBoxMenuItem("Automatically Save Settings", true);
			savePasswordCheckBox = new JCheckBoxMenuItem("Save Password", false);
			playMenuItem = new JMenuItem("Play");
			stopMenuItem = new JMenuItem("Stop");

			// Init stuff before anything
			musicPlayer = new MusicPlayer();
			// Order matters: the location, music-on-start and colour fields read further down are
			// only looked at after this load.
			UserSettings.load(); // Load user settings before doing anything further.

			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
			// From here on, menus open as heavyweight popups instead of lightweight ones.
			JPopupMenu.setDefaultLightWeightPopupEnabled(false);
			NetworkClient.applet = this;
			// mainFrame is assigned only here; until this line showError and confirmQuit have no
			// owner window.
			mainFrame = new JFrame(title);
			// Application window icon
			if (new File("./sprites/icon.png").isFile()) mainFrame.setIconImage(Toolkit.getDefaultToolkit()
					.getImage("./sprites/icon.png"));
			mainFrame.setLayout(new BorderLayout());

			try {
				/**
				 * Checks that the saved window location lies on one of the screens.
				 */
				if (useSavedLocation) {
					boolean ok = false;
					GraphicsEnvironment gossie = GraphicsEnvironment.getLocalGraphicsEnvironment();
					GraphicsDevice[] gdevs = gossie.getScreenDevices();
					for (int a = 0; a < gdevs.length; a++) {
						GraphicsConfiguration[] confs = gdevs[a].getConfigurations();
						for (int b = 0; b < confs.length; b++) {
							// Rectangle.contains needs the whole 773 x 552 frame inside the
							// configuration's bounds. For example, on a 1920 x 1080 screen at the
							// origin, windowX 1200 reaches 1973 and fails, while windowX 1000 fits
							// if windowY is at most 528.
							if (confs[b].getBounds().contains(new Rectangle(windowX, windowY, 773, 552))) {
								ok = true;
							}
						}
					}
					if (ok == false) {
						log("Saved window location is out of bound, using system default.");
						useSavedLocation = false;
					}
				}
			} catch (Exception e) {
				// On failure useSavedLocation keeps its loaded value, so the saved position is
				// used without the bounds check.
				log("Cannot get screen bounds.");
			}

			/**
			 * Loads saved location for the Applet location. Loads default if not saved.
			 */
			if (useSavedLocation) {
				mainFrame.setLocationByPlatform(false);
				mainFrame.setLocation(windowX, windowY);
			} else mainFrame.setLocationByPlatform(true);

			// Makes frame non-resizable and sets the close operation
			mainFrame.setResizable(false);
			// DO_NOTHING_ON_CLOSE leaves closing to WindowCloseListener, which exits only after
			// the user confirms.
			mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			mainFrame.addWindowListener(new WindowCloseListener());

			appletPanel = new JPanel();
			// Resizes of this panel update gameWidth and gameHeight through componentResized.
			appletPanel.addComponentListener(this);
			appletPanel.setLayout(new BorderLayout());
			// The Gui object itself is the game component, placed in the centre of the panel's
			// BorderLayout.
			appletPanel.add(this); // Add main RoxoScape game applet
			appletPanel.setPreferredSize(new Dimension(765, 503));

			// Menu Bar stuff
			JMenuBar menuBar = new JMenuBar();

			// Create Menus
			JMenu clientMenu = new JMenu("Client");
			JMenu optionsMenu = new JMenu("Options");
			JMenu musicMenu = new JMenu("Music");
			JMenu otherMenu = new JMenu("Other");

			// Managing menu labels and sub-menu labels
			String musicMenuLabels[] = { "Play", "Stop", "Next", "Previous" };
			String otherMenuLabels[] = {
					"Check For Update",
					"-",
					"Help",
					"Map",
					"High Scores",
					"Online Chat",
					"Forums",
					"Website",
					"-",
					"About"
			};
			// Used to declare submenus for the Options menu.
			String optionsSubLabels[] = { "Name Colour", "Chat Colour", "Chat Effect", "Theme Colour", "-",
					"CheckboxSavePass", "CheckboxAutoSave", "Save Settings", "Delete Settings" };
			String clientMenuLabels[] = {
					"Detail Level",
					"-",
					"Take Screen Shot",
					"-",
					"Item IDs",
					"NPC IDs",
					"Object IDs",
					"-",
					"Quit"
			};

			// Create the menus and add it unto the menubar for the GUI.
			// ======================= Client Menu =============================
			for (String s1 : clientMenuLabels) {
				JMenuItem menuItem = new JMenuItem(s1);
				// A "-" entry becomes a separator, and the item created above for it is dropped.
				if (s1.equalsIgnoreCase("-")) {
					clientMenu.addSeparator();
					// Interpret separator
				} else {
					menuItem.addActionListener(this);
					clientMenu.add(menuItem);
				}
			}

			// ======================= Music Menu =============================
			for (String s1 : musicMenuLabels) {
				// Play and Stop reuse the shared static items instead of new ones, so those fields
				// refer to the very items placed in this menu.
				if (s1.equalsIgnoreCase("-")) musicMenu.addSeparator();
				else if (s1.equalsIgnoreCase("Play")) {
					playMenuItem.addActionListener(this);
					musicMenu.add(playMenuItem);
				} else if (s1.equalsIgnoreCase("Stop")) {
					stopMenuItem.addActionListener(this);
					musicMenu.add(stopMenuItem);
				} else {
					JMenuItem menuItem = new JMenuItem(s1);
					menuItem.addActionListener(this);
					musicMenu.add(menuItem);
				}
			}
			// Repeat is handled by itemStateChanged rather than actionPerformed, where it switches
			// looping on or off.
			repeatCheckBox.addItemListener(this);
			musicMenu.add(repeatCheckBox);

			// ======================= Other Menu =============================
			for (String s1 : otherMenuLabels) {
				JMenuItem nameItem = new JMenuItem(s1);
				if (s1.equalsIgnoreCase("-")) otherMenu.addSeparator();
				else {
					nameItem.addActionListener(this);
					otherMenu.add(nameItem);
				}
			}

			// ======================= Options Menu =============================
			// Client options sub-menu
			for (String s1 : optionsSubLabels) {
				JMenuItem nameItem = new JMenuItem(s1);
				if (s1.equalsIgnoreCase("-")) {
					optionsMenu.addSeparator();
				} else {
					// The two Checkbox placeholder labels are never displayed; they only mark
					// where the shared check box items go in the menu.
					if (s1.equalsIgnoreCase("CheckboxAutoSave")) {
						autoSaveCheckBox.addItemListener(this);
						optionsMenu.add(autoSaveCheckBox);
					} else if (s1.equalsIgnoreCase("CheckboxSavePass")) {
						savePasswordCheckBox.addItemListener(this);
						optionsMenu.add(savePasswordCheckBox);
					} else {
						nameItem.addActionListener(this);
						optionsMenu.add(nameItem);
					}
				}
			}

			menuBar.add(clientMenu); // Client Menu
			menuBar.add(musicMenu); // Music Menu
			menuBar.add(optionsMenu); // Options Menu
			menuBar.add(otherMenu); // Other Menu
			// The glue pushes the music progress bar added next to the right end of the bar.
			menuBar.add(Box.createHorizontalGlue());

			// ==================== Music ProgressBar =====================//
			// Create the progressbar for music loading
			musicProgressBar = new JProgressBar(0, 100);
			Dimension d = new Dimension(200, 20);
			musicProgressBar.setMinimumSize(d);
			musicProgressBar.setPreferredSize(d);
			musicProgressBar.setMaximumSize(d);
			musicProgressBar.setStringPainted(true);
			musicProgressBar.setString("Loading Music");
			musicProgressBar.setIndeterminate(true);
			musicProgressBar.setValue(0);
			musicProgressBar.setVisible(false);
			// Startup is marked finished here, before the frame is shown or init() runs.
			startingUp = false;
			loadingBarEnabled = true;
			menuBar.add(musicProgressBar);

			// Start the music player if flag is enabled
			if (playMusicOnStart) musicPlayer.startPlayback();

			mainFrame.getContentPane().add(menuBar, BorderLayout.NORTH);
			mainFrame.getContentPane().add(appletPanel, BorderLayout.CENTER);
			mainFrame.pack();
			mainFrame.setPreferredSize(new Dimension(773, 552));

			// Apply theme for client
			applyTheme();

			splashDialog.dispose(); // Loading done. Destroy diag
			mainFrame.setVisible(true);
			// The two colour calls after init() post their confirmation messages through
			// addMessage once init() has returned.
			init();

			applyNameColour();
			applyChatColour();

		} catch (Exception e) {
			// Failures here are only logged, without the error dialog that the constructor shows.
			log("Cannot init GUI: " + e.getMessage());
		}
	}

	@Override
	public void componentHidden(ComponentEvent componentevent) {
	}

	@Override
	public void componentMoved(ComponentEvent componentevent) {
	}

	/**
	 * Stores the new size of the applet panel.
	 */
	@Override
	public void componentResized(ComponentEvent componentevent) {
		// Width and height come from the panel's bounds after layout, for example 765 and 503 when
		// the frame honours the preferred size.
		gameWidth = (int) appletPanel.getBounds().getWidth();
		gameHeight = (int) appletPanel.getBounds().getHeight();
		log("GUI: Resized to: W" + gameWidth + ", H" + gameHeight);
	}

	@Override
	public void componentShown(ComponentEvent componentevent) {
	}

	/**
	 * Listens to item state change activity
	 */
	@Override
	public void itemStateChanged(ItemEvent itemevent) {
		// The cast holds because only the JMenuItem check boxes register this listener. Dispatch
		// is by the item's text, so the labels given in createMenus must match the strings below.
		JMenuItem change = (JMenuItem) itemevent.getSource();
		log("Change detected: From " + change.getText() + ", State: " + itemevent.getStateChange());
		if (change.getText().equals("Repeat")) { // If repeat checkbox is clicked
			// Any state change other than SELECTED is treated as deselected.
			if (itemevent.getStateChange() == ItemEvent.SELECTED) {
				musicPlayer.setLooping(true); // music will play back continuously
			} else {
				musicPlayer.setLooping(false); // music will play back once
			}
		}
		if (change.getText().equals("Automatically Save Settings")) { // If Auto Save is clicked
			if (itemevent.getStateChange() == ItemEvent.SELECTED) {
				autoSaveSettings = true; // flag is set to true.
			} else {
				autoSaveSettings = false; // flag is false.
				// This explicit save records the switch to off, because the trailing save below is
				// skipped once autoSaveSettings is false.
				UserSettings.save(); // Save User Settings one more time
			}
		}
		if (change.getText().equals("Save Password")) { // If save password is clicked
			if (itemevent.getStateChange() == ItemEvent.SELECTED) {
				savePassword = true;
			} else {
				savePassword = false;
			}
		}
		// Makes sure auto save works
		if (autoSaveSettings) {
			// Runs after every toggle while auto save is on, including the toggle that just turned
			// it on.
			UserSettings.save();
		}
	}

	/**
	 * Offers to open the download page in the browser.
	 */
	public static void promptDownloadPage() {
		// Only a Yes answer opens the browser; No, or closing the dialog, shows the reminder
		// message instead.
		int option = JOptionPane.showConfirmDialog(mainFrame,
				"Do you want to visit the download page on our website now?", "Download Page",
				JOptionPane.YES_NO_OPTION);
		if (option == JOptionPane.YES_OPTION) {
			openBrowser("http://game.example/download");
		} else {
			JOptionPane.showMessageDialog(mainFrame,
					"You can always access the download page in the future by\n opening http://game.example/download in your browser.",
					"Download Page", JOptionPane.PLAIN_MESSAGE);
		}
	}

	/**
	 * Asks the user to confirm quitting, saves the settings if auto save is on and exits.
	 */
	public static void confirmQuit() {
		int option;
		// Before createMenus builds mainFrame, the dialog is shown with no owner; the close button
		// of the splash dialog reaches this path.
		if (mainFrame != null) {
			option = JOptionPane.showConfirmDialog(mainFrame, "Are you sure you want to quit RoxoScape?", "Quit?",
					JOptionPane.YES_NO_OPTION);
		} else {
			option = JOptionPane.showConfirmDialog(null, "Are you sure you want to quit RoxoScape?", "Quit?",
					JOptionPane.YES_NO_OPTION);
		}
		// Only Yes exits; No, or closing the dialog, leaves the client running. Settings are saved
		// first when auto save is on, and System.exit(0) ends the process without returning.
		if (option == JOptionPane.YES_OPTION) {
			if (autoSaveSettings) UserSettings.save();
			log("Quit client");
			System.exit(0);
		}
	}

	/**
	 * Check for updates. This calls the Updater class to do so.
	 */
	private void checkForUpdate(boolean silent) {
		// A new Updater is created for each check, and no state is kept here between checks.
		new Updater().checkForUpdate(silent);
	}

	/**
	 * Applies the theme for the GUI. <br>
	 * Supports the new Substance theme.
	 */
	public static void applyTheme() {
		// Null or empty values leave the look and feel alone; otherwise the first prefix that
		// matches picks the Substance skin class.
		if (themeColour != null && themeColour.length() > 0) {
			try {
				// Prefix matching lets "Brown (Default)" and a plain "Blue" from the dialog both
				// match.
				if (themeColour.startsWith("Brown (Default)")) {
					UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceRavenLookAndFeel");
				} else if (themeColour.startsWith("Blue")) {
					UIManager
							.setLookAndFeel("org.jvnet.substance.skin.SubstanceBusinessBlueSteelLookAndFeel");
				} else if (themeColour.startsWith("Black")) {
					UIManager
							.setLookAndFeel("org.jvnet.substance.skin.SubstanceBusinessBlackSteelLookAndFeel");
				} else if (themeColour.startsWith("Grey")) {
					UIManager
							.setLookAndFeel("org.jvnet.substance.skin.SubstanceRavenGraphiteGlassLookAndFeel");
				} else if (themeColour.startsWith("White")) {
					UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceCremeLookAndFeel");
				} else if (themeColour.startsWith("Green")) {
					UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceEmeraldDuskLookAndFeel");
				} else if (themeColour.startsWith("Red")) {
					UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceMagmaLookAndFeel");
				} else if (themeColour.startsWith("Yellow")) {
					UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceAutumnLookAndFeel");
				}
			} catch (Exception e) { // go default if applying of theme fail
				try {
					UIManager.setLookAndFeel("org.jvnet.substance.skin.SubstanceRavenLookAndFeel");
				} catch (Exception e1) {
					// use java swing.
				}
			}
		}
	}

	/**
	 * Applies the name colour chosen by the user.
	 */
	public void applyNameColour() {
		// The second argument is a 0xRRGGBB colour, so 255 is pure blue and 0 is black. The first
		// argument is 1 for name messages here and 2 for chat messages in applyChatColour, and
		// every branch passes the same final tag.
		if (nameColour != null && nameColour.length() > 0) {
			// A value matching none of these prefixes, a plain "Black" included, is reported as
			// black.
			if (nameColour.startsWith("Red")) addMessage(1, 0xff0000, "Name colour set to red", "@cr3@");
			else if (nameColour.startsWith("Green")) addMessage(1, 0x99ff00, "Name colour set to green",
					"@cr3@");
			else if (nameColour.startsWith("Yellow")) addMessage(1, 0xffff00, "Name colour set to yellow",
					"@cr3@");
			else if (nameColour.startsWith("Black (Default)")) addMessage(1, 0, "Name colour set to black",
					"@cr3@");
			else if (nameColour.startsWith("Blue")) addMessage(1, 255, "Name colour set to blue", "@cr3@");
			else if (nameColour.startsWith("White")) addMessage(1, 0xffffff, "Name colour set to white",
					"@cr3@");
			else if (nameColour.startsWith("Pink")) addMessage(1, 0xff00ff, "Name colour set to pink", "@cr3@");
			else addMessage(1, 0, "Name colour set to black", "@cr3@");
		}
	}

	/**
	 * Applies the chat colour chosen by the user.
	 */
	public void applyChatColour() {
		// Mirrors applyNameColour with 2 as the first argument. "Blue (Default)" is tested before
		// "Black", and an unmatched value falls back to blue (255).
		if (chatColour != null && chatColour.length() > 0) {
			if (chatColour.startsWith("Red")) addMessage(2, 0xff0000, "Chat colour set to red", "@cr3@");
			else if (chatColour.startsWith("Green")) addMessage(2, 0x99ff00, "Chat colour set to green",
					"@cr3@");
			else if (chatColour.startsWith("Yellow")) addMessage(2, 0xffff00, "Chat colour set to yellow",
					"@cr3@");
			else if (chatColour.startsWith("Blue (Default)")) addMessage(2, 255, "Chat colour set to blue",
					"@cr3@");
			else if (chatColour.startsWith("Black")) addMessage(2, 0, "Chat colour set to black", "@cr3@");
			else if (chatColour.startsWith("White")) addMessage(2, 0xffffff, "Chat colour set to white", "@cr3@");
			else if (chatColour.startsWith("Pink")) addMessage(2, 0xff00ff, "Chat colour set to pink", "@cr3@");
			else addMessage(2, 255, "Chat colour set to blue", "@cr3@");
		}
	}

	/**
	 * Log everything to file in case if an exception is shown or error.
	 * @param message Log message
	 */
	public static synchronized void log(Object message) {
		// Each call opens ./files/core/client.log, appends one line and closes it. synchronized
		// keeps lines from the screenshot thread and the event thread from interleaving.
		BufferedWriter buffWriter = null;
		try {
			File logDir = new File("./files/core/");
			// If the folder is missing and cannot be created, the entry is dropped without any
			// console output.
			if (!logDir.exists() && !logDir.mkdirs()) return;
			// Passing true opens the file in append mode, so the log grows across runs.
			buffWriter = new BufferedWriter(new FileWriter(new File(logDir, "client.log"), true));
			// Each line starts with the bracketed year, short month name, day, time and zone
			// offset, followed by the message.
			final String date = "[" + new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss Z").format(new Date())
					+ "] ";
			// The message must be a String; anything else fails the cast, and the catch prints it
			// to the console instead.
			String line = date + (String) message;
			buffWriter.write(line, 0, line.length());
			buffWriter.newLine();
			System.out.println("Logged: " + line); // In case if the logging to file fails.
		} catch (Exception e) {
			System.out.println("Cannot log entry (" + message + ") to file because of " + e.getMessage());
		} finally {
			try {
				// Any failure here is ignored, including a writer that was never opened.
				buffWriter.close();
			} catch (Exception e) {
				// ignore.
			}
		}
	}

	/**
	 * Take a screenshot of the current canvas and re-adjust it.
	 */
	class ScreenshotThread extends Thread {

		/**
		 * getLocationOnScreen, getWidth and getHeight are not Thread methods, so they resolve to
		 * the enclosing Gui component. The capture therefore covers exactly the game area on
		 * screen.
		 */
		public void run() {
			BufferedImage screenshot = null;

			try {
				// The capture is taken half a second after the menu command; an interrupt only
				// shortens the wait.
				sleep(500);
			} catch (Exception e) {
				// ignore.
			}

			try {
				Robot robot = new Robot();
				Point p = getLocationOnScreen();
				screenshot = robot.createScreenCapture(new Rectangle(p.x, p.y, getWidth(), getHeight()));
				Graphics graph = screenshot.getGraphics();
				graph.setFont(new Font("Verdana", Font.BOLD, 20));
				graph.setColor(new Color(3, 240, 240, 180));
				// The text starts 130 pixels left of the right edge at baseline 20, for example x
				// 635 on a 765-wide component, drawn in translucent cyan with alpha 180.
				graph.drawString("RoxoScape", getWidth() - 130, 20);
			} catch (Exception e) {
				// On failure the save dialog is never shown.
				log("GUI: Cannot create screen shot: " + e.getMessage());
				showError("An error occured while trying to create a screenshot");
				return;
			}
			// Substance allows components to be made on the event thread only.
			final BufferedImage captured = screenshot;
			javax.swing.SwingUtilities.invokeLater(() -> showSaveDialog(captured));
		}

		void showSaveDialog(BufferedImage image) {
			log("GUI: Showing choose file diag");
			final JFileChooser chooser = new JFileChooser();
			// The chooser sits inside a modal dialog instead of using JFileChooser.showSaveDialog,
			// so its buttons are handled by the action listener below. setVisible at the end
			// blocks until that listener disposes the dialog.
			final JDialog dialog = new JDialog(mainFrame, "Save Screen Shot", true);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.add(chooser);
			dialog.pack();
			dialog.setLocationRelativeTo(mainFrame);

			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.addChoosableFileFilter(new PngFileFilter());
			chooser.setCurrentDirectory(new File(screenshotDirectory));
			// The proposed name is worked out for the chooser's current directory, for example
			// screenshot-3.png when screenshot-1.png and screenshot-2.png already exist there.
			chooser.setSelectedFile(new File(getScreenshotFileName(chooser.getCurrentDirectory()
					.getAbsolutePath())));
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					String action = ae.getActionCommand();
					if (action.equals(JFileChooser.APPROVE_SELECTION)) {
						File dest = chooser.getSelectedFile();
						// Only an existing regular file triggers the prompt. Choosing Cancel
						// returns with the dialog still open, so another name can be picked.
						if (dest != null && dest.isFile()) {
							log("GUI: Save file already exist.");
							int result = JOptionPane
									.showConfirmDialog(
											dialog,
											dest.getName() + " already exists.\nDo you want to replace it?",
											"Replace Existing File?", JOptionPane.OK_CANCEL_OPTION);
							if (result != JOptionPane.OK_OPTION) return;
							else log("GUI: Save file will be replaced");
						}
						try {
							ImageIO.write(image, "png", dest);
							// The next save dialog opens in this folder.
							screenshotDirectory = dest.getParentFile().getCanonicalPath();
							log("GUI: Screenshot saved as " + dest.getName());
						} catch (IOException e) {
							log("GUI: IO error occured while saving screen shot");
							showError("An error occured while trying to save the screenshot!\nPlease make sure you have write access to the file.");
						}
						// The dialog closes after a save attempt whether it worked or not.
						dialog.dispose();
					} else if (action.equals(JFileChooser.CANCEL_SELECTION)) {
						dialog.dispose();
						log("GUI: Save Screenshot Canceled");
					}
				}
			});
			dialog.setVisible(true);
		}

	}

	/**
	 * Finds the first unused screenshot file name in the given directory.
	 */
	public static String getScreenshotFileName(String screenshotDirectory) {

		try {
			File screenshotDir = new File(screenshotDirectory).getCanonicalFile();
			// Tries screenshot-1.png up to screenshot-9999.png and returns the first name that is
			// not an existing file; a directory with that name counts as free.
			for (int i = 1; i < 10000; i++) {
				String name = "screenshot-" + i + ".png";
				if (!new File(screenshotDir, name).isFile()) return name;
			}
		} catch (Exception e) {
			// Nothing to do
		}
		// Reached when all 9999 names exist or the path cannot be resolved.
		return "screenshot.png";
	}

	/**
	 * Listens to a title bar 'X' close button detection.
	 */
	class WindowCloseListener extends WindowAdapter {

		public void windowClosing(WindowEvent windowevent) {
			// Shared by the splash dialog and the main frame. Both use DO_NOTHING_ON_CLOSE, so
			// their close buttons end the client only through this confirmation.
			Gui.confirmQuit();
		}
	}

	/**
	 * Filter images by file extension.
	 */
	class PngFileFilter extends FileFilter {

		public boolean accept(File file) {
			String name = file.getName();
			// && binds tighter than ||, so directories always pass. A file passes when its name
			// ends in .png in any case and contains no '$'; for example, Shot.PNG passes and
			// a$b.png does not.
			return file.isDirectory() || name.toLowerCase().endsWith(".png") && name.indexOf("$") == -1;
		}

		public String getDescription() {
			return "PNG Image File (*.png)";
		}

	}

	/**
	 * Gets the code base replacement function.
	 */
	public URL getCodeBase() {
		try {
			// Resolve the address for future use
			NetworkClient.connect(InetAddress.getByName(serverHost));
			log("Connected to RoxoScape Server.");
			// The returned URL is fixed and does not depend on the resolved address.
			return new URL("http://game.example/updater/updater.hex");
		} catch (Exception e) {
			// Fall back to the parent implementation.
			return super.getCodeBase();
		}
	}

	/**
	 * Gets the document base replacement function.
	 */
	public URL getDocumentBase() {
		// Goes through getCodeBase, so each call also reconnects.
		return getCodeBase();
	}

	/**
	 * Static method to show a error message to the client.
	 * @param error Error string message
	 */
	public static void showError(String error) {
		if (error == null) error = "Sorry, an error has occured.";
		JOptionPane.showMessageDialog(mainFrame, error, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Supplies the applet parameters.
	 */
	public String getParameter(String key) {
		// Gives fixed answers for the five keys here; any other key gets an empty string rather
		// than null.
		if (key.equals("nodeid")) {
			return "10";
		} else if (key.equals("portoff")) {
			return "0";
		} else if (key.equals("lowmem")) {
			return "0";
		} else if (key.equals("free")) {
			return "0";
		} else if (key.equals("music")) {
			return "0";
		}
		return "";
	}

	/**
	 * Listens for activity from clicking on menu items.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		// The command is the menu item's label, compared ignoring case, so "chat colour" below
		// matches the Chat Colour item. Each branch is a separate if, but the labels are distinct,
		// so at most one runs.
		String action = actionevent.getActionCommand();
		log("Action detected from toolbar: " + action);
		if (action != null) {
			if (action.equalsIgnoreCase("Quit")) {
				confirmQuit();
			}

			if (action.equalsIgnoreCase("Next")) {
				MusicPlayer.nextTrack();
			}
			if (action.equalsIgnoreCase("Previous")) {
				MusicPlayer.previousTrack();
			}

			if (action.equalsIgnoreCase("Play")) {
				musicPlayer.startPlayback();
			}

			if (action.equalsIgnoreCase("Stop")) {
				musicPlayer.stopMusic();
			}

			if (action.equalsIgnoreCase("Save Settings")) {
				UserSettings.save();
				JOptionPane.showMessageDialog(mainFrame, "Your settings have been saved.", "Settings Saved",
						JOptionPane.INFORMATION_MESSAGE);
			}

			if (action.equalsIgnoreCase("Take Screen Shot")) {
				new ScreenshotThread().start();
			}

			// Resets the in-memory settings and saves them, then empties the settings file, so the
			// file ends up blank rather than holding defaults.
			if (action.equalsIgnoreCase("Delete Settings")) {
				try {
					/**
					 * Reset to the default settings
					 */
					nameColour = "Black (Default)";
					chatColour = "Blue (Default)";

					/**
					 * Apply the settings to the client and UI.
					 */
					addMessage(1, 0, "Name colour reseted to black.", "@cr1@");
					addMessage(2, 255, "Chat colour reseted to blue.", "@cr2@");
					setChatEffect(0);
					setChatMotion(0);
					musicPlayer.setLooping(false);
					musicPlayer.setCurrentTrack(0);
					repeatCheckBox.setState(false);
					setHighDetail(false);
					detailChanged = true;
					detailLevel = 1;
					setRenderDetail((byte) 0x8);
					UserSettings.detail = 1;
					themeColour = "Brown (Default)";
					applyTheme();
					savePassword = false;
					// Auto save is switched off and its box unticked. The trailing auto save at
					// the end of this method also skips this action, so nothing rewrites the
					// emptied file.
					autoSaveSettings = false;
					autoSaveCheckBox.setState(false);
					savePasswordCheckBox.setState(false);
					UserSettings.save();

					/**
					 * Empties the settings file.
					 */
					File settingsFile = UserSettings.getSettingsFile();
					// Opening the FileWriter without append truncates the file, and writing zero
					// characters leaves it empty.
					BufferedWriter write = new BufferedWriter(new FileWriter(settingsFile));
					write.write("", 0, 0);
					write.close();

					JOptionPane.showMessageDialog(mainFrame, "Your settings have been deleted.",
							"Settings Deleted", JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception e) {
					showError("Cannot delete all settings.");
					log("Failed to delete settings: " + e.getMessage());
				}
			}

			if (action.equalsIgnoreCase("Theme Colour")) {
				String[] items = new String[8]; // Declare how many options
				items[0] = "Brown (Default)";
				items[1] = "Blue";
				items[2] = "Black";
				items[3] = "Grey";
				items[4] = "White";
				items[5] = "Green";
				items[6] = "Red";
				items[7] = "Yellow";
				String defaultItem = "Brown (Default)";
				// A theme not in the list preselects "Brown (Default)".
				int index = Arrays.asList(items).indexOf(themeColour);
				if (index >= 0) defaultItem = items[index];
				// Cancelling the dialog returns null, which keeps the current theme.
				String choice = (String) JOptionPane.showInputDialog(mainFrame,
						"Select a colour for the theme:", "Theme Colour", JOptionPane.QUESTION_MESSAGE,
						null, items, defaultItem);
				if (choice != null) themeColour = choice;
				// applyTheme runs even when the dialog was cancelled, re-applying the unchanged
				// theme.
				applyTheme();
			}

			/**
			 * Name colour menu option code. <br>
			 * Allows the user to set a different colour for their name.
			 */
			if (action.equalsIgnoreCase("Name Colour")) {
				String[] items = new String[7]; // Declare how many options
				items[0] = "Black (Default)";
				items[1] = "Red";
				items[2] = "Yellow";
				items[3] = "Blue";
				items[4] = "Green";
				items[5] = "Pink";
				items[6] = "White";
				String defaultItem = "Black (Default)";
				String choice;

				// An exact match in the list preselects the current colour; otherwise "Black
				// (Default)" is preselected.
				int index = Arrays.asList(items).indexOf(nameColour);
				if (index >= 0) defaultItem = items[index];
				choice = (String) JOptionPane.showInputDialog(mainFrame,
						"Select a colour for your chat name:", "Name Colour", JOptionPane.QUESTION_MESSAGE,
						null, items, defaultItem);
				// Cancelling returns null and keeps the current colour; a real choice is both
				// stored and announced in chat.
				if (choice != null && choice.length() > 0) {
					nameColour = choice;
					applyNameColour();
				}
			}

			/**
			 * Chat text colour option code. <br>
			 * Allows the user to set a colour for the text box (Chat lines in chatbox).
			 */
			if (action.equalsIgnoreCase("chat colour")) {
				String[] items = new String[7]; // Declare how many options
				items[0] = "Blue (Default)";
				items[1] = "Red";
				items[2] = "Yellow";
				items[3] = "Green";
				items[4] = "Pink";
				items[5] = "White";
				items[6] = "Black";
				String defaultItem = "Blue (Default)";
				String choice;

				int index = Arrays.asList(items).indexOf(chatColour);
				if (index >= 0) defaultItem = items[index];
				choice = (String) JOptionPane.showInputDialog(mainFrame,
						"Select a colour for your chat text in the chat box:", "Chat Colour",
						JOptionPane.QUESTION_MESSAGE, null, items, defaultItem);
				// Same rule as for the name colour: cancelling keeps the stored chat colour.
				if (choice != null && choice.length() > 0) {
					chatColour = choice;
					applyChatColour();
				}
			}

			/**
			 * Chat effect menu option code. <br>
			 * Allows the user to set a effect for their own chat text above their head.
			 */
			if (action.equalsIgnoreCase("Chat effect")) {
				String[] items = new String[18]; // Declare how many options
				items[0] = "Yellow (Default)";
				items[1] = "Red";
				items[2] = "Green";
				items[3] = "Cyan";
				items[4] = "Purple";
				items[5] = "White";
				items[6] = "Flash 1";
				items[7] = "Flash 2";
				items[8] = "Flash 3";
				items[9] = "Glow 1";
				items[10] = "Glow 2";
				items[11] = "Glow 3";
				items[12] = "Wave 1";
				items[13] = "Wave 2";
				items[14] = "Shake";
				items[15] = "Scroll";
				items[16] = "Slide";
				items[17] = "Reset";

				// The current chatEffect is the preselected entry. Each recognised choice below
				// resets it to null, so later dialogs open with no preselection, and cancelling
				// also stores null.
				chatEffect = (String) JOptionPane.showInputDialog(mainFrame,
						"Select a effect for your chat text above your head:", "Chat Effect",
						JOptionPane.QUESTION_MESSAGE, null, items, chatEffect);

				if (chatEffect != null && chatEffect.length() > 0) {
					// Colours and flashes go to setChatEffect as 0 to 11, and motions go to
					// setChatMotion as 1 to 5, so picking one kind keeps the other. For example,
					// "Glow 2" calls setChatEffect(10) and leaves the motion unchanged; only Reset
					// clears both.
					if (chatEffect.startsWith("Yellow (Default)")) {
						setChatEffect(0);
						chatEffect = null;
					} else if (chatEffect.startsWith("Red")) {
						setChatEffect(1);
						chatEffect = null;
					} else if (chatEffect.startsWith("Green")) {
						setChatEffect(2);
						chatEffect = null;
					} else if (chatEffect.startsWith("Cyan")) {
						setChatEffect(3);
						chatEffect = null;
					} else if (chatEffect.startsWith("Purple")) {
						setChatEffect(4);
						chatEffect = null;
					} else if (chatEffect.startsWith("White")) {
						setChatEffect(5);
						chatEffect = null;
					} else if (chatEffect.startsWith("Flash 1")) {
						setChatEffect(6);
						chatEffect = null;
					} else if (chatEffect.startsWith("Flash 2")) {
						setChatEffect(7);
						chatEffect = null;
					} else if (chatEffect.startsWith("Flash 3")) {
						setChatEffect(8);
						chatEffect = null;
					} else if (chatEffect.startsWith("Glow 1")) {
						setChatEffect(9);
						chatEffect = null;
					} else if (chatEffect.startsWith("Glow 2")) {
						setChatEffect(10);
						chatEffect = null;
					} else if (chatEffect.startsWith("Glow 3")) {
						setChatEffect(11);
						chatEffect = null;
					} else if (chatEffect.startsWith("Wave 1")) {
						setChatMotion(1);
						chatEffect = null;
					} else if (chatEffect.startsWith("Wave 2")) {
						setChatMotion(2);
						chatEffect = null;
					} else if (chatEffect.startsWith("Shake")) {
						setChatMotion(3);
						chatEffect = null;
					} else if (chatEffect.startsWith("Scroll")) {
						setChatMotion(4);
						chatEffect = null;
					} else if (chatEffect.startsWith("Slide")) {
						setChatMotion(5);
						chatEffect = null;
					} else if (chatEffect.startsWith("Reset")) {
						setChatEffect(0);
						setChatMotion(0);
						chatEffect = null;
					}
				}
			}

			if (action.equalsIgnoreCase("About")) {
				JOptionPane
						.showMessageDialog(
								mainFrame,
								"<html><span style=\"color:#2288D7;font-size:25px;font-weight:bold;\">RoxoScape</span><br/><b>Version "
										+ version + (isWindows ? " for Windows" : "")
										+ "</b></html>"
										+ "\n\nWebsite: http://game.example"
										+ "\n\nCopyrights \u00A9 2008-"
										+ (Calendar.getInstance().get(Calendar.YEAR) >= 2009 ? Calendar
												.getInstance().get(Calendar.YEAR) : 2009)
										+ " Example Studio & Contributors. All rights reserved.\n",
								"About RoxoScape", JOptionPane.PLAIN_MESSAGE);
			}
			if (action.equalsIgnoreCase("Check For Update")) {
				checkForUpdate(false);
			}

			if (action.equalsIgnoreCase("Help")) {
				openBrowser("http://game.example/help");
			}
			if (action.equalsIgnoreCase("High Scores")) {
				openBrowser("http://game.example/highscores");
			}
			if (action.equalsIgnoreCase("Online Chat")) {
				openBrowser("http://game.example/chat");
			}
			if (action.equalsIgnoreCase("Forums")) {
				openBrowser("http://game.example/forums");
			}
			if (action.equalsIgnoreCase("Website")) {
				openBrowser("http://game.example/");
			}
			if (action.equalsIgnoreCase("Map")) {
				// When mapAvailable is set, the server is asked for the map instead of opening the
				// map page.
				if (mapAvailable) {
					// Ask the server for the map URL.
					String roxo = "::map";
					// Written in order: (byte) 6 with 103, then 4 (the length of "::map" minus
					// one), then the text "map" without its two colons.
					packetWriter.write((byte) 6, 103);
					packetWriter.write(roxo.length() - 1);
					packetWriter.write(roxo.substring(2));
					log("Client: Map URL request sent.");
				} else openBrowser("http://game.example/map");
			}
			/**
			 * Menu item code for Detail settings
			 */
			if (action.equalsIgnoreCase("Detail level")) {
				Object[] possibilities = { "High Detail", "Low Detail" }; // Object array for
				// possible options
				Object s;
				// Detail 1 preselects High Detail; any other value preselects Low Detail.
				if (UserSettings.detail == 1) {
					s = possibilities[0];
				} else {
					s = possibilities[1];
				}
				// Confirmation dialog box for detail level
				int option = JOptionPane.showOptionDialog(mainFrame,
						"Please select a detail level for the client.", "Detail Level",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, possibilities, s);
				// The return value is the index of the pressed button in possibilities, so 0 is
				// High Detail and 1 is Low Detail. Closing the dialog returns -1 and changes
				// nothing.
				if (option == 0) {
					setHighDetail(false);
					detailChanged = true;
					detailLevel = 1;
					setRenderDetail((byte) 0x8); // Renders high detail mode
					UserSettings.detail = 1;
				} else if (option == 1) {
					setRenderDetailLow((byte) 0x4d); // Renders low detail mode
					detailChanged = true;
					detailLevel = 1;
					setLowDetail(false);
					UserSettings.detail = 0;
				}
			}

			/**
			 * List Downloader feature.
			 */
			try {
				// These three commands are matched with equals, so case matters here, unlike the
				// branches above. A malformed URL or a download failure shows one error dialog.
				if (actionevent.getActionCommand().equals("Item IDs")) {
					ListDownloader downloader = new ListDownloader();
					downloader.download(new URL("http://game.example/client/lists/Items.xml"),
							"Item IDs");
				}
				if (actionevent.getActionCommand().equals("NPC IDs")) {
					ListDownloader downloader = new ListDownloader();
					downloader.download(new URL("http://game.example/client/lists/Npcs.xml"),
							"NPC IDs");
				}
				if (actionevent.getActionCommand().equals("Object IDs")) {
					ListDownloader downloader = new ListDownloader();
					downloader.download(new URL("http://game.example/client/lists/Objects.xml"),
							"Object IDs");
				}
			} catch (Exception mfurle) {
				log("GUI: Cannot create URL to list - " + mfurle.toString());
				showError("Unable to load list.");
			}
		}
		// Runs after every command while auto save is on, including commands that changed nothing,
		// except Delete Settings.
		if (autoSaveSettings) {
			if (!action.equalsIgnoreCase("Delete Settings")) UserSettings.save();
		}
	}

	/**
	 * Open webpages using a browser from Java.
	 * @param URL address of the page to open
	 */
	public static void openBrowser(String URL) {
		try {
			// java.awt.Desktop is reached through reflection; if it is missing or its call fails,
			// the catch falls back by operating system name.
			Class desktop = Class.forName("java.awt.Desktop");
			Method getDesktop = desktop.getDeclaredMethod("getDesktop");
			Object desktopInstance = getDesktop.invoke(null);
			Method browse = desktop.getDeclaredMethod("browse", new Class[] { URI.class });
			browse.invoke(desktopInstance, new Object[] { URI.create(URL) });
		} catch (Exception e) {
			String osName = System.getProperty("os.name");
			try {
				// Mac OS uses the platform FileManager class, Windows hands the address to
				// rundll32, and any other system searches a list of browsers.
				if (osName.startsWith("Mac OS")) {
					Class fileMgr = Class.forName("com.apple.eio.FileManager");
					Method openURL = fileMgr.getDeclaredMethod("openURL",
							new Class[] { String.class });
					openURL.invoke(null, new Object[] { URL });
				} else if (osName.startsWith("Windows")) Runtime.getRuntime().exec(
						"rundll32 url.dll,FileProtocolHandler " + URL);
				else { // assume Unix or Linux
					String BROWSE_ALTERNATIVES[] = { "firefox", "google-chrome", "opera", "epiphany",
							"konqueror", "conkeror", "midori", "kazehakase", "mozilla" };
					String browser = null;
					for (String b : BROWSE_ALTERNATIVES) {
						// which prints a path only for an installed program, so a first byte other
						// than -1 means it was found. Assigning browser inside the exec call
						// launches that one, and the null check skips the rest.
						if (browser == null
								&& Runtime.getRuntime().exec(new String[] { "which", b }).getInputStream()
										.read() != -1) Runtime.getRuntime().exec(new String[] { browser = b,
								URL });
					}
					// When no browser is found, this throws with the list of names, which the
					// catch below turns into a log line and an error dialog.
					if (browser == null) throw new Exception(Arrays.toString(BROWSE_ALTERNATIVES));
				}
			} catch (Exception e1) {
				log("GUI: Cannot opne browser to URL: " + URL);
				showError("Cannot open webpage: \n" + URL);
			}
		}
	}

	public static String pendingUrl = null;
	int rateLimit = 1;
	public static String loginName = null;
	public static String sessionToken = null;
	/**
	 * Holds the preselected chat effect for the next Chat Effect dialog; it is set to null after a
	 * recognised choice.
	 */
	public static String chatEffect = "Yellow (Default)";
	public static String pendingSetting = null;

	public static String lastMessage = null;
	/**
	 * Owner window of the client's dialogs; null until createMenus builds it.
	 */
	public static JFrame mainFrame;
	/**
	 * Set to the server name in the constructor and resolved again by getCodeBase.
	 */
	public String serverHost;
	/**
	 * Shown in the startup log line and in the About box.
	 */
	public static double version = 1.32;
	/**
	 * Used as the main frame's title.
	 */
	public static String title = "RoxoScape";
}
