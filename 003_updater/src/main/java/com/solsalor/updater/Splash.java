/*
 * Runs a desktop launcher that keeps a game client zip, and when JvmData.isLauncherJava8() holds a
 * separate Java runtime, up to date, then starts a chosen client jar in a new process. main may
 * first hand off to VersionUpdater; the constructor then builds an undecorated, draggable window
 * on the Swing event thread and starts a background thread that compares the local zip with the
 * remote one, asks the user through startUpdateConfirmation, downloads and extracts archives, and
 * ends by calling unlockButtons. The launch buttons stay disabled until then; each runs
 * startApplication on its own thread, which builds a command line from the saved settings, the
 * program arguments and the free memory, starts the jar and exits. Static fields such as MEMORY,
 * HW_ACCELERATION, DPI_SCALING, url, javaUrl and pbar are shared by the event thread, the update
 * thread and the launch threads. The remaining helpers paint the window's blurred drop shadow and
 * fetch a player count for the header.
 */
package com.solsalor.updater;

import com.jhlabs.image.GaussianFilter;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.rauschig.jarchivelib.Archiver;
import org.rauschig.jarchivelib.ArchiverFactory;

public class Splash
{
	/**
	 * When false, main skips the launcher self-update check and goes straight to the splash
	 * window.
	 */
	private static boolean AUTO_UPDATE_LAUNCHER = true;
	/**
	 * When true and JavaUpdater.hasSuitableJavaInHomeDir() reports a match, no runtime is
	 * downloaded, whatever the state of the copy in the launcher's own folder.
	 */
	private static boolean CHECK_HOME_DIR_FOR_JAVA = true;
	/**
	 * When false, launch adds the two flags that turn off the Java2D DirectDraw and OpenGL
	 * pipelines.
	 */
	public static boolean HW_ACCELERATION = true;
	/**
	 * When false on Windows, launch pins the UI scale to 1.0; the settings checkbox shows the
	 * inverse of this flag.
	 */
	public static boolean DPI_SCALING = false;
	/**
	 * Heap size in megabytes passed as -Xmx; a stored value of -1 makes the constructor pick one
	 * from total RAM, and anything under 512 is raised to 512.
	 */
	public static int MEMORY = 512;
	private static final Color GREEN = new Color(9, 255, 0);
	/**
	 * Program arguments kept for launch: any containing hw_acceleration become the two Java2D
	 * flags, the others are passed on to the client JVM.
	 */
	private static String[] arguments = null;

	/**
	 * Checks for a newer launcher first; the small splash is shown only while
	 * VersionUpdater.updateLauncher runs, and the main window is built afterwards in either case.
	 */
	public static void main(String[] args) {
		arguments = args;
		if (AUTO_UPDATE_LAUNCHER && VersionUpdater.requiresUpdate()) {
			SplashScreen.init();
			SplashScreen.stage(0, null, "Preparing for launcher update");
			VersionUpdater.updateLauncher(arguments);
			SplashScreen.stop();

			// Reached only when the update failed: a successful one restarts the launcher and exits.
			try {
				// invokeAndWait holds main until the notice is dismissed, so the main window
				// appears only after it; a missing skin class is rethrown and ends main through
				// the InvocationTargetException catch.
				SwingUtilities.invokeAndWait(() -> {
					try
					{
						// Set on the event thread before the dialog exists so the dialog takes the
						// skin; if the skin is unsupported the default look stays and the notice
						// still shows.
						UIManager.setLookAndFeel ( "org.jvnet.substance.skin.SubstanceRavenGraphiteGlassLookAndFeel" );
					}
					catch (UnsupportedLookAndFeelException e)
					{
						System.out.println("Look and feel isn't available: " + e.getMessage());
					}
					catch ( ClassNotFoundException | InstantiationException | IllegalAccessException e ) {
						throw new RuntimeException(e);
					}

					JOptionPane.showConfirmDialog(
							null,
							"Your launcher is out of date, we recommend you manually download the latest version.",
							"Launcher Outdated",
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.INFORMATION_MESSAGE);
				});
			} catch (InterruptedException | InvocationTargetException e) {
				throw new RuntimeException(e);
			}
		}
		new Splash();
	}

	/**
	 * Client zip sources: the update loop's first pass uses downloadUrl, the second
	 * backupDownloadUrl.
	 */
	private static String downloadUrl = "https://www.game-server.example/downloads/client.zip";
	/**
	 * Endpoint whose reply, fetched through curl by readStringFromURL, is shown as the online
	 * player count.
	 */
	private static String playercountUrl = "https://www.game-server.example/api/playercount";

	private static String backupDownloadUrl = "https://dl.dropboxusercontent.com/s/placeholder/client.zip?dl=0";
	/**
	 * Names appended to saveDirectory (client zip and the two launchable jars) or cacheDirectory
	 * (Java archives); javaTar is used when javaUrl ends in tar.gz, javaZip otherwise.
	 */
	private static String fileName = "client.zip";
	public static String javaZip = "java.zip";
	public static String javaTar = "java.tar.gz";
	private static String jarFileName = "client.jar";
	private static String jarFileNameRuneLite = "client_runelite.jar";

	private static String serverName = "Solsalor";
	/**
	 * Folder in the user's home where the client zip is saved and extracted and from which the
	 * jars are launched; it ends with a separator so names can be appended directly.
	 */
	public static String saveDirectory = System.getProperty("user.home") + File.separator + "solsalor" + File.separator;
	/**
	 * Target folder for the Java archive and its extraction, also probed by the constructor with
	 * mkdir.
	 */
	public static final String cacheDirectory = Settings.getWorkingDirectory();

	private JLabel backgroundLabel, logoLabel, announcement;
	private JFrame frame;
	private JDialog settingsDialog;
	/**
	 * url is the client zip source of the current pass, javaUrl the runtime archive; both are
	 * static so the update thread can reach them.
	 */
	public static URL url;
	public static URL javaUrl;
	/**
	 * Progress bar with range 0..1000, so values are tenths of a percent; written from the update
	 * thread only through invokeLater.
	 */
	public static JProgressBar pbar;

	/**
	 * Static so the static unlockButtons can enable them; each stays disabled until then.
	 */
	private static JButton playVanillaButton;
	private static JButton playRuneliteButton;

	private static JButton settingsButton;

	/**
	 * Window size in pixels; every component on backgroundLabel is placed with absolute bounds
	 * derived from it.
	 */
	private static final int FRAME_WIDTH = 700;
	private static final int FRAME_HEIGHT = 450;

	/**
	 * Logo size in pixels, centred horizontally at x = (700 - 541) / 2 = 79.
	 */
	private static final int LOGO_WIDTH = 541;
	private static final int LOGO_HEIGHT = 141;

	/**
	 * Set once a client zip or Java archive is fetched in this run; an up-to-date pass then sets
	 * the bar straight to full instead of animating it.
	 */
	private static boolean downloadedLatestClient = false;

	/**
	 * Prefix for image resources, which getResource looks up relative to this class's package.
	 */
	private static final String imageDir = "";

	/**
	 * Sets the dock icon on macOS, then builds the window on the event thread and hands all
	 * network and file work to a background thread so the window stays responsive during
	 * downloads. Unchecked warnings come from the raw Hashtable used for the slider labels.
	 */
	@SuppressWarnings("unchecked")
	public Splash() {
		URL location = getClass().getResource(imageDir + "solsalor_icon_large.png");
		if (isMac()) {
			// Reaches the macOS application class by reflection so the code also compiles and runs
			// elsewhere; any failure only costs the dock icon.
			try {
				String className = "com.apple.eawt.Application";
				Class<?> cls = Class.forName(className);
				Object application = cls.newInstance(); // Application application = new Application();
				Method m = application.getClass().getMethod("getApplication");
				application = m.invoke(null);
				m = application.getClass().getMethod("setDockIconImage", Image.class);
				m.invoke(application, Toolkit.getDefaultToolkit().getImage(location));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					frame = new JFrame("Launcher");
					try
					{
						UIManager.setLookAndFeel ( "org.jvnet.substance.skin.SubstanceRavenGraphiteGlassLookAndFeel" );
					}
					catch (UnsupportedLookAndFeelException e)
					{
						System.out.println("Look and feel isn't available: " + e.getMessage());
					}
					frame = new JFrame("Solsalor Launcher");
					// Undecorated with a fully transparent background, so only what ShadowPane
					// paints is visible and the window is moved by FrameDragListener instead of a
					// title bar.
					frame.setUndecorated(true);
					frame.setBackground(new Color(0,0,0,0));
					frame.setLayout(new GridBagLayout());
					frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					frame.setContentPane(new ShadowPane());
					// JFrame forwards setLayout to the content pane, so ShadowPane lays out the
					// background label with BorderLayout.
					frame.setLayout(new BorderLayout());

					if (isWindows()) {
						try {
							frame.setIconImage(Toolkit.getDefaultToolkit().getImage(location));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// One listener receives both press and drag events: the press records the grab
					// point that each drag uses to move the frame.
					FrameDragListener frameDragListener = new FrameDragListener(frame);
					frame.addMouseListener(frameDragListener);
					frame.addMouseMotionListener(frameDragListener);
					// backgroundLabel is the parent of every other widget; a JLabel has no layout
					// manager by default, so each child is positioned by its own setBounds call.
					URL imgURL = getClass().getResource(imageDir + "bg.gif");
					backgroundLabel = new JLabel(new ImageIcon(imgURL));

					frame.add(backgroundLabel);

					imgURL = getClass().getResource(imageDir + "logo.png");
					logoLabel = new JLabel(new ImageIcon(imgURL));
					backgroundLabel.add(logoLabel);

					// Fetched off the event thread because readStringFromURL waits on an external
					// curl process; the label is added back on the event thread.
					Thread playercountThread = new Thread(() -> {
						String playercount = "";
						// readStringFromURL returns an empty string for any over-long or
						// non-numeric reply, and an IOException leaves the initial empty value, so
						// both cases reach the fallback below.
						try {
							playercount = readStringFromURL(playercountUrl);
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (playercount.length() == 0) playercount = "600"; // fallback when no count was received

						final String finalPlayercount = playercount;
						SwingUtilities.invokeLater(() -> {
							announcement = new JLabel("<html>There are currently <b>" + finalPlayercount + "</b> players online.&nbsp;&nbsp;&nbsp;&nbsp;</html>", SwingConstants.RIGHT);

							// Spans the full width and is right-aligned, so the text ends at the
							// right edge; the trailing non-breaking spaces pull it inward.
							announcement.setBounds(0,10,FRAME_WIDTH,20);
							announcement.setBackground(new Color(255, 0, 0, 128));
							announcement.setFont(new Font("Trebuchet", Font.PLAIN, 14));
							announcement.setForeground(Color.WHITE);
							backgroundLabel.add(announcement);
						});
					});
					playercountThread.start();

					logoLabel.setPreferredSize(new Dimension(LOGO_WIDTH,LOGO_HEIGHT));
					logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
					logoLabel.setVerticalAlignment(SwingConstants.CENTER);
					// Top edge at 22% of the height: (int)(450 * 0.22f) = 99.
					logoLabel.setBounds(((FRAME_WIDTH-LOGO_WIDTH)/2),(int)(FRAME_HEIGHT*0.22f),LOGO_WIDTH,LOGO_HEIGHT);

					pbar = new JProgressBar();
					pbar.setMinimum(0);
					// Range 0..1000 so progress is kept in tenths of a percent; the download loops
					// set value = whole percent * 10.
					pbar.setMaximum(1000);
					pbar.setStringPainted(true);
					pbar.setString("Checking for updates...");
					pbar.setFont(new Font("Trebuchet",Font.PLAIN,12));
					pbar.setValue(0);
					pbar.setPreferredSize(new Dimension(FRAME_WIDTH,35));
					// Extends 2 pixels past each side and is 45 high; its top sits at 450 - 42 =
					// 408.
					pbar.setBounds(-2, FRAME_HEIGHT-(35+7), FRAME_WIDTH+4, 45);
					UIManager.put("ProgressBar.background", GREEN);

					playRuneliteButton = new JButton();
					playRuneliteButton.setText("<html>Play with <b>RuneLite</b> (Recommended)</html>");
					try {
						final Image img = ImageIO.read(getClass().getResource("rl_icon_small.png"));
						playRuneliteButton.setIcon(new ImageIcon(img));
					} catch (Exception ex) {
						System.out.println(ex);
					}
					// Disabled until unlockButtons runs near the end of the update thread, so a
					// client cannot be started while its files are being replaced.
					playRuneliteButton.setEnabled(false);
					backgroundLabel.add(playRuneliteButton);
					playRuneliteButton.setPreferredSize(new Dimension(FRAME_WIDTH,40));
					// Rows stacked from the bottom: this button at y = 450 - 109 = 341, the
					// vanilla and settings halves of 350 pixels at 381, and the progress bar at
					// 408.
					playRuneliteButton.setBounds(0, FRAME_HEIGHT-(102+7), FRAME_WIDTH, 40);

					playVanillaButton = new JButton();
					playVanillaButton.setText("<html>Play Regular Client</html>");
					playVanillaButton.setFont(new Font("Trebuchet",Font.PLAIN,12));
					try {
						final Image img = ImageIO.read(getClass().getResource("solsalor_icon_smaller.png"));
						playVanillaButton.setIcon(new ImageIcon(img));
					} catch (Exception ex) {
						System.out.println(ex);
					}
					playVanillaButton.setEnabled(false);
					backgroundLabel.add(playVanillaButton);
					playVanillaButton.setPreferredSize(new Dimension(FRAME_WIDTH/2,30));
					playVanillaButton.setBounds(0, FRAME_HEIGHT-(62+7), FRAME_WIDTH/2, 30);
					// Each launch gets a new thread so the event thread is not held while launch
					// queries memory, starts the process and sleeps before exiting.
					playVanillaButton.addActionListener((event) -> {
						Thread launchThread = new Thread(() -> {

							try {
								Splash.startApplication(jarFileName);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						});
						launchThread.start();
					});

					playRuneliteButton.addActionListener((event) -> {
						Thread launchThread = new Thread(() -> {
							try {
								Splash.startApplication(jarFileNameRuneLite);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						});
						launchThread.start();
					});

					settingsButton = new JButton();
					settingsButton.setText("<html>Advanced settings</html>");
					settingsButton.setFont(new Font("Trebuchet",Font.PLAIN,12));
					try {
						final Image img = ImageIO.read(getClass().getResource("settings_icon_small.png"));
						settingsButton.setIcon(new ImageIcon(img));
					} catch (Exception ex) {
						System.out.println(ex);
					}
					settingsButton.setEnabled(false);
					backgroundLabel.add(settingsButton);
					settingsButton.setPreferredSize(new Dimension(FRAME_WIDTH/2,30));
					settingsButton.setBounds(FRAME_WIDTH/2, FRAME_HEIGHT-(62+7), FRAME_WIDTH/2, 30);

					File cacheDirFile = new File(cacheDirectory);

					try {
						// A failure to create the folder is ignored here; mkdir simply returns
						// false when the folder already exists from an earlier run.
						cacheDirFile.mkdir();
					} catch(SecurityException e) {

					}

					System.out.println("Loading launcher settings..");
					// An error stops at the first value that fails to load or cast, and the fields
					// not yet read keep their defaults of true, false and 512.
					try {
						Settings.load();
						HW_ACCELERATION = (boolean) Settings.getSetting("hw_acceleration");
						DPI_SCALING = (boolean) Settings.getSetting("dpi_scaling");
						MEMORY = (int) Settings.getSetting("memory");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Pick a default memory setting from the total amount of RAM
					if (MEMORY == -1) {
						long totalRAM = OS.hardware.getMemory().getTotal();
						// When the total is unknown (zero or less) MEMORY stays -1, and the floor
						// below raises it to 512.
						if (totalRAM > 0) {
							int totalMb = (int) (totalRAM / (1000 * 1000));
							System.out.println("Total RAM: " + totalRAM + " // " + totalMb + "mb");
							if (totalMb >= 8000 && (!OS.getOs().equals(OS.OSType.Windows) || !OS.is32BitWindows())) {
								MEMORY = 2048;
								System.out.println("Setting default RAM to 2048mb");
							}
							else if (totalMb >= 4000) {
								MEMORY = 1024;
								System.out.println("Setting default RAM to 1024mb");
							}
							else {
								MEMORY = 512;
								System.out.println("Setting default RAM to 512mb");
							}
						}
					}
					if (MEMORY < 512) MEMORY = 512;

					// The dialog is built on the first click and kept in settingsDialog; later
					// clicks only re-show it. As it is modal, setVisible(true) blocks this
					// event-thread task until it is hidden.
					settingsButton.addActionListener((event) -> {
						SwingUtilities.invokeLater(() -> {
							if (settingsDialog == null) {
								settingsDialog = new JDialog();
								JPanel panel = new JPanel();
								settingsDialog.setModal(true);
								settingsDialog.setTitle("Advanced settings");
								settingsDialog.setLayout(new GridBagLayout());
								settingsDialog.setContentPane(panel);
								settingsDialog.setBounds(0,0,300,210);
								panel.setBounds(0,0,320,230);
								settingsDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

								final JSlider slider = new JSlider();
								slider.setPaintTicks(true);
								slider.setForeground(Color.WHITE);
								slider.setToolTipText("Select the amount of memory to allocate to the client.");
								// Dragging snaps to the 256 MB minor ticks, so releasing near 1000
								// gives 1024; a MEMORY above 4096 is shown at the end of the
								// range.
								slider.setMinimum(512);
								slider.setMaximum(4096);
								slider.setMajorTickSpacing(1024);
								slider.setMinorTickSpacing(256);
								slider.setPaintLabels(true);
								Hashtable labelTable = new Hashtable();
								labelTable.put(512, new JLabel("512mb"));
								labelTable.put(2048, new JLabel("2048mb"));
								labelTable.put(4096, new JLabel("4096mb"));
								slider.setSnapToTicks(true);
								slider.setLabelTable(labelTable);
								slider.setValue(MEMORY);
								slider.setBounds(10,30,FRAME_WIDTH/2 - 100,20);
								settingsDialog.setResizable(false);

								final JLabel sliderLabel = new JLabel("<html>Memory Allocation (<b>Currently: " + MEMORY + "mb</b>)</html>", SwingConstants.CENTER);
								sliderLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
								sliderLabel.setBounds(10,10,FRAME_WIDTH/2 - 100,20);
								// Acts only once the drag ends, so a drag is stored once with its
								// final value; each change is written straight to Settings, which
								// is why the Save button only hides the dialog.
								slider.addChangeListener((changeEvent) -> {
									SwingUtilities.invokeLater(() -> {
										if (!slider.getValueIsAdjusting()) {
											MEMORY = slider.getValue();
											System.out.println("Memory set to: " + MEMORY);
											sliderLabel.setText("<html>Memory Allocation (<b>Currently: " + MEMORY + "mb</b>)</html>");
											Settings.changeSetting("memory", MEMORY);
											Settings.save();
										}
									});
								});


								final JSeparator separator = new JSeparator();

								final JCheckBox checkBoxHWAcceleration = new JCheckBox("Hardware Acceleration");
								checkBoxHWAcceleration.setHorizontalAlignment(SwingConstants.CENTER);
								checkBoxHWAcceleration.setSelected(HW_ACCELERATION);
								checkBoxHWAcceleration.setToolTipText("Disabling HW Acceleration may fix artifacts or a glitchy UI.");
								checkBoxHWAcceleration.addActionListener((hwEvent) -> {
									SwingUtilities.invokeLater(() -> {
										HW_ACCELERATION = checkBoxHWAcceleration.isSelected();
										System.out.println("HW Acceleration set to: " + HW_ACCELERATION);
										Settings.changeSetting("hw_acceleration", HW_ACCELERATION);
										Settings.save();
									});
								});

								// Checked means DPI scaling is off, so the box is set from, and
								// written back as, the inverse of DPI_SCALING.
								final JCheckBox checkboxDPIScaling = new JCheckBox("Disable DPI Scaling");
								checkboxDPIScaling.setHorizontalAlignment(SwingConstants.CENTER);
								checkboxDPIScaling.setSelected(!DPI_SCALING);
								checkboxDPIScaling.setToolTipText("On Windows, DPI scaling may make your client larger but more pixelated. Disabling it is recommended.");
								checkboxDPIScaling.addActionListener((dpiEvent) -> {
									SwingUtilities.invokeLater(() -> {
										DPI_SCALING = !checkboxDPIScaling.isSelected();
										System.out.println("DPI Scaling set to: " + DPI_SCALING);
										Settings.changeSetting("dpi_scaling", DPI_SCALING);
										Settings.save();
									});
								});

								JButton saveButton = new JButton("Save");
								saveButton.setPreferredSize(new Dimension(200,30));
								saveButton.setAlignmentY(Component.BOTTOM_ALIGNMENT);
								// Nothing is written here: each control has already saved its own
								// change.
								saveButton.addActionListener((saveEvent) -> {
									SwingUtilities.invokeLater(() -> {
										settingsDialog.setVisible(false);
										System.out.println("Settings saved.");
									});
								});
								panel.add(sliderLabel);
								panel.add(slider);

								panel.add(separator);
								panel.add(checkBoxHWAcceleration);
								panel.add(checkboxDPIScaling);
								panel.add(saveButton);
								settingsDialog.toFront();
								settingsDialog.setLocationRelativeTo(frame);
								settingsDialog.setVisible(true);
							}
							else {
								settingsDialog.toFront();
								settingsDialog.setLocationRelativeTo(frame);
								settingsDialog.setVisible(true);
							}
						});
					});

					backgroundLabel.add(pbar);
					frame.pack();
					frame.toFront();
					frame.setLocationRelativeTo(null);
					frame.setVisible(true);

					// Up to two passes, the first against downloadUrl and the second against
					// backupDownloadUrl. A pass ends the loop with break attempt once the buttons
					// are unlocked or the user cancels; the loop reaches the second pass after a
					// failed first download, or when the remote check throws and leaves nothing to
					// download.
					Thread updateThread = new Thread(() -> {

					attempt:
						for (int attempt = 0; attempt < 2; attempt++) {
							System.out.println("ATTEMPT #" + (attempt + 1));
							boolean needsUpdate = false;
							boolean needsJavaDownload = false;

							File zipFile = new File(saveDirectory + fileName);

							try {
								// The source for this pass: attempt 0 uses the primary address,
								// attempt 1 the backup.
								url = new URL((attempt == 0 ? downloadUrl : backupDownloadUrl));
							} catch (MalformedURLException e2) {
								e2.printStackTrace();
							}

							try {
								// Resolved on every pass, even when no Java download turns out to
								// be needed; a failure is printed and leaves javaUrl as it was.
								javaUrl = JavaUpdater.acquireJre11Url();
							} catch (Exception e) {
								e.printStackTrace();
							}

							final File theDir = new File(saveDirectory);
							try {
								theDir.mkdir();
							} catch (SecurityException e) {
							}
							try {
								// No local zip: an update is needed without asking the server, and
								// in this branch the user is not asked before the downloads start.
								if (!zipFile.exists()) {
									System.out.println("Client zip does not exist.");
									needsUpdate = true;
									// Runtime decision: a suitable Java in the home folder wins;
									// otherwise a download is needed when the launcher folder has
									// none, when JvmData.isCorrectRelease() fails, or when
									// JavaUpdater.isJavaUpToDate reports the server copy as newer.
									if (JvmData.isLauncherJava8()) {
										if (CHECK_HOME_DIR_FOR_JAVA && JavaUpdater.hasSuitableJavaInHomeDir())
											needsJavaDownload = false;
										else {
											String solsalorDirPath = JavaUpdater.getSolsalorDirJavaPath();
											if (solsalorDirPath == null) {
												needsJavaDownload = true;
											} else if (!JvmData.isCorrectRelease()) {
												needsJavaDownload = true;
											} else {
												HttpsURLConnection javaConn = (HttpsURLConnection) javaUrl.openConnection();
												javaConn.setConnectTimeout(10000);
												javaConn.setReadTimeout(10000);
												javaConn.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
												javaConn.connect();
												if (!JavaUpdater.isJavaUpToDate(javaConn, javaUrl)) {
													needsJavaDownload = true;
													new File(cacheDirectory + (javaUrl.toString().endsWith("tar.gz") ? javaTar : javaZip)).delete(); // stale or partial archive: downloaded anew
												}
											}
										}
									}
								} else {
									// If the file exists locally then check the remote file
									System.out.println("Client zip exists.");
									try {
										// Installing a fresh default TLS context affects every
										// HTTPS connection opened afterwards in this JVM,
										// including the downloads below.
										SSLContext ctx = SSLContext.getInstance("TLS");
										ctx.init(null, null, new SecureRandom());
										SSLContext.setDefault(ctx);
										// Open a URL Stream
										HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
										connection.setConnectTimeout(10000);
										connection.setReadTimeout(10000);

										connection.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
										connection.connect();
										// getLastModified returns 0 when the server sends no
										// Last-Modified header; time then never exceeds the local
										// time stamp, and only the length check can flag an
										// update.
										long time = connection.getLastModified();
										// Check against the local file
										if (time > zipFile.lastModified()) {
											needsUpdate = true;
										}

										System.out.println("Remote zip timestamp: " + time + ", local zip timestamp: " + zipFile.lastModified() + ", needsUpdate: " + needsUpdate);
										System.out.println("Content length: " + connection.getContentLength() + ", local file length: " + zipFile.length());
										// A content length of -1 (unknown) skips the size
										// comparison. Example: a remote 52,000,000 bytes against a
										// local 51,900,000 flags an update.
										if (connection.getContentLength() > 0) {
											// Also check if the length of the downloaded file matches the length of the local file
											if (connection.getContentLength() != zipFile.length()) {
												needsUpdate = true;
												System.out.println("Content length mismatch. Needs update.");
											}
										}

										if (JvmData.isLauncherJava8()) {
											if (CHECK_HOME_DIR_FOR_JAVA && JavaUpdater.hasSuitableJavaInHomeDir())
												needsJavaDownload = false;
											else {
												String solsalorDirPath = JavaUpdater.getSolsalorDirJavaPath();
												if (solsalorDirPath == null) {
													needsJavaDownload = true;
												} else if (!JvmData.isCorrectRelease()) {
													needsJavaDownload = true;
													System.out.println("Incorrect release, need to re-download java.");
												} else {
													HttpsURLConnection javaConn = (HttpsURLConnection) javaUrl.openConnection();
													javaConn.setConnectTimeout(10000);
													javaConn.setReadTimeout(10000);
													javaConn.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
													javaConn.connect();
													if (!JavaUpdater.isJavaUpToDate(javaConn, javaUrl)) {
														needsJavaDownload = true;
														new File(cacheDirectory + (javaUrl.toString().endsWith("tar.gz") ? javaTar : javaZip)).delete(); // stale or partial archive: downloaded anew
														System.out.println("Java is outdated, need to download a new version.");
													}
												}
											}
										}

										if (time > zipFile.lastModified()) {
											needsUpdate = true;
											System.out.println("Newer remote file. Needs update.");
										}
										// Also checks the extracted library jar, so a deleted
										// extraction brings a fresh download even when the zip
										// itself matches the server.
										File libs = new File(saveDirectory+"clientlibs.jar");
										if (!libs.exists()) {
											needsUpdate = true;
											System.out.println("Libraries missing. Needs update.");
										}
										File client = new File(saveDirectory+fileName);
										if (!client.exists()) {
											needsUpdate = true;
											System.out.println("Client zip missing. Needs update.");
										}
										connection.disconnect();
										// We now know whether we need to download the file or not. either it doesnt exist or it's out of date
										if (needsUpdate || needsJavaDownload) {
											if (needsUpdate) {
												System.out.println("Local file is old. Asking to download update...");
											} else {
												System.out.println("Need to download java version...");
											}
											// The user is asked whenever the client zip is
											// outdated; a Java-only download proceeds without
											// asking, with updateSelection set to 1, which is not
											// CANCEL_OPTION.
											if (!needsJavaDownload || needsUpdate) {
												startUpdateConfirmation();
												// Polls every 10 ms until the dialog's task on the
												// event thread stores a choice; updateSelection is
												// volatile so this thread sees that write.
												while (updateSelection == -1) {
													Thread.sleep(10);
												}
											} else {
												updateSelection = 1;
											}
											System.out.println("Update Selection: " + (updateSelection == 1 ? "Yes" : "No"));
											// Cancel, or closing the dialog, which
											// startUpdateConfirmation maps to Cancel, skips all
											// downloads and unlocks the buttons for the files
											// already on disk.
											if (updateSelection == JOptionPane.CANCEL_OPTION) {
												unlockButtons();
												needsUpdate = false;
												break attempt;
											}

											// We should already have confirmed that the user wants to download the file at this point.
										} else {
											System.out.println("Local file is latest. Starting application.");
											if (!downloadedLatestClient) {
												// When nothing was fetched, the bar is animated from
												// 0 to 1000 in 251 steps of 4 with 2 ms pauses,
												// about half a second; the text changes only on the
												// last step.
												for (int i = 0; i <= 250; i++) {
													final int progressValue = i * 4;

													SwingUtilities.invokeLater(() -> {
														pbar.setValue(progressValue);
														if (progressValue == 1000) pbar.setString("Your client is up to date!");
													});
													Thread.sleep(2);
												}
												Thread.sleep(250);
											}
											else {
												SwingUtilities.invokeLater(() -> pbar.setValue(1000));
												Thread.sleep(250);
											}
											unlockButtons();
											break attempt;
										}


									} catch (Exception e) {
										e.printStackTrace();
										System.err.println("Failed to check remote file. Attempting second URL.");
										// The second pass has no further source, so the buttons
										// are unlocked for the local files; on the first pass the
										// loop goes on to the backup source.
										if (attempt == 1) {
											unlockButtons(); // the client zip is installed locally
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								System.err.println("Failed initial check. Attempting second URL.");
							}

							// Labelled blocks: break java leaves only the Java step and goes on to
							// the client download, while break attempt ends the whole update loop.
							java: if (needsJavaDownload) {
								InputStream readFileToDownload = null;
								OutputStream dest = null;
								final boolean isTar = javaUrl.toString().endsWith("tar.gz");
								final String javaFileName = isTar ? javaTar : javaZip;
								File javaCompressed = new File(cacheDirectory + javaFileName);
								boolean error = false;

								java_download:
								try {
									// An archive already in cacheDirectory is reused and only
									// extracted again; a broken one is deleted in the finally
									// block so the next pass downloads it anew.
									if (!javaCompressed.exists()) {
										System.err.println("downloading java from URL: " + javaUrl);
										SSLContext ctx = SSLContext.getInstance("TLS");
										ctx.init(null, null, new SecureRandom());
										SSLContext.setDefault(ctx);
										System.out.println("Downloading java " + (isTar ? "tar" : "zip") + "...");
										dest = new BufferedOutputStream(new FileOutputStream(cacheDirectory + javaFileName));
										HttpsURLConnection download = (HttpsURLConnection) javaUrl.openConnection();
										download.setConnectTimeout(10000);
										download.setReadTimeout(10000);
										download.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
										readFileToDownload = download.getInputStream();
										byte[] data = new byte[2048];
										int numRead = 0;
										long numWritten = 0;
										int length = download.getContentLength();

										while ((numRead = readFileToDownload.read(data)) != -1) {
											dest.write(data, 0, numRead);
											numWritten += numRead;
											// Tenths of a percent, truncated to a whole percent
											// first: 524,288 of 1,048,576 bytes gives (int)(50.0)
											// * 10 = 500.
											int percent = (int) ((numWritten / (double) length) * 100) * 10;
											final String completionString = ((needsUpdate) ? "Java Download complete! Preparing to download "+serverName+"..." : "Java Download complete! Preparing client...");
											try {
												final int newPercent = percent;
												SwingUtilities.invokeLater(() -> {
													pbar.setValue(newPercent);
													// The completion text appears from 990, that is from
													// 99%.
													pbar.setString(newPercent < 990 ? "Downloading Java - " + (newPercent / 10) + "%" : completionString);
												});
											} catch (Exception swingEx) {
												final int newPercent = percent;
												SwingUtilities.invokeLater(() -> {
													pbar.setValue(newPercent);
													pbar.setString(newPercent < 990 ? "Downloading Java - " + (newPercent / 10) + "%" : completionString);
												});
											}
										}
										if (download != null)
											download.disconnect();
										if (readFileToDownload != null)
											readFileToDownload.close();
										if (dest != null)
											dest.close();

										System.out.println("New zip file successfully downloaded.");
									}
									// Extraction runs whether the archive was just fetched or was
									// already present.
									try {
										// With no client update to follow, the run counts as
										// fetched so a later up-to-date pass shows the bar as
										// full.
										if (!needsUpdate) {
											downloadedLatestClient = true;
										}
										needsJavaDownload = false;
										if (isTar) {
											decompressTar(cacheDirectory+javaFileName, cacheDirectory);
											System.out.println("Decompressing " + javaFileName + " to " + cacheDirectory);
										}
										else {
											unzip(cacheDirectory+javaFileName, cacheDirectory);
											System.out.println("Unzipping " + javaFileName + " to " + cacheDirectory);
										}

										try {
											// Sets the owner's execute bit on the java binary
											// returned by JvmData.getJava() on macOS and Linux so
											// launch can run it.
											if (isMac() || OS.getOs().equals(OS.OSType.Linux)) {
												String javaExePath = JvmData.getJava();
												String cmd = "chmod u+x " + javaExePath;
												System.err.println("Executing command to modify JVM permissions: " + cmd);
												Runtime.getRuntime().exec(new String[] { "chmod", "u+x", javaExePath });
											}
										} catch (FileNotFoundException ex) {
											System.err.println("unable to get java path...");
										}
									} catch (Exception ex) {
										ex.printStackTrace();
										error = true;
										System.err.println("Failed to unzip. Attempting another URL.");
										break java_download;
									}
								}
								catch (Exception exception) {
									exception.printStackTrace();
									error = true;
									System.err.println("Failed to download new client. Attempting another URL.");
									break java_download;
								}
								finally {
									// Every exit from the try ends here and decides where the loop
									// goes: after a first-pass failure continue starts the backup
									// pass, with no client update pending the buttons are unlocked
									// and the loop ends, otherwise control passes to the client
									// download. A transfer here replaces the break that led in,
									// and any exception inside is swallowed.
									try {
										if (readFileToDownload != null) {
											readFileToDownload.close();
										}
										if (dest != null) {
											dest.close();
										}
										if (error) {
											javaCompressed.delete(); // a partial or broken archive is downloaded anew, not extracted again
										}
										if (error && attempt == 0) {
											continue;
										}
										if (!needsUpdate) {
											Thread.sleep(250);
											unlockButtons();
											break attempt;
										}
										else break java;
									}
									catch (Exception ex) {
									}
								}
							}

							// Reached with needsUpdate still true either after the Java step or
							// directly when no Java download was needed.
							if (needsUpdate) {
								InputStream readFileToDownload = null;
								OutputStream dest = null;
								boolean error = false;

								client_download:
								try {
									SSLContext ctx = SSLContext.getInstance("TLS");
									ctx.init(null, null, new SecureRandom());
									SSLContext.setDefault(ctx);
									System.out.println("Downloading zip...");
									// Writes straight over the existing zip; a partial file left
									// by a failure differs in length from the remote one at the
									// next check.
									dest = new BufferedOutputStream(new FileOutputStream(saveDirectory+fileName));
									HttpsURLConnection download = (HttpsURLConnection) url.openConnection();
									download.setConnectTimeout(10000);
									download.setReadTimeout(10000);

									download.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)");
									readFileToDownload = download.getInputStream();
									byte[] data = new byte[2048];
									int numRead = 0;
									long numWritten = 0;
									int length = download.getContentLength();

									while ((numRead = readFileToDownload.read(data)) != -1) {
										dest.write(data, 0, numRead);
										numWritten += numRead;
										// Same tenths-of-a-percent scale as the Java download.
										int percent = (int) ((numWritten / (double) length) * 100) * 10;
										try {
											final int newPercent = percent;
											SwingUtilities.invokeLater(() -> {
												pbar.setValue(newPercent);
												pbar.setString(newPercent < 990 ? "Downloading " + serverName + " - " + (newPercent / 10) + "%" : "Download complete! Preparing client...");
											});
										} catch (Exception swingEx) {
											final int newPercent = percent;
											SwingUtilities.invokeLater(() -> {
												pbar.setValue(newPercent);
												pbar.setString(newPercent < 990 ? "Downloading " + serverName + " - " + (newPercent / 10) + "%" : "Download complete! Preparing client...");
											});
										}
									}
									if (download != null)
										download.disconnect();
									if (readFileToDownload != null)
										readFileToDownload.close();
									if (dest != null)
										dest.close();
									System.out.println("New zip file successfully downloaded.");
									try {
										// Flags are set before extraction; an unzip failure is
										// recorded in error and handled by the finally block like
										// a download failure.
										downloadedLatestClient = true;
										needsUpdate = false;
										unzip(saveDirectory+fileName, saveDirectory);
										System.out.println("Unzipping " + fileName + " to " + saveDirectory);
									} catch (Exception ex) {
										ex.printStackTrace();
										error = true;
										System.err.println("Failed to unzip. Attempting another URL.");
									}
								}
								catch (Exception exception) {
									exception.printStackTrace();
									error = true;
									System.err.println("Failed to download new client. Attempting another URL.");
									break client_download;
								}
								finally {
									// After a first-pass failure the loop continues with the
									// backup source; in every other case the buttons are unlocked
									// and the loop ends, even when the second pass failed too.
									try {
										if (readFileToDownload != null) {
											readFileToDownload.close();
										}
										if (dest != null) {
											dest.close();
										}
										if (error && attempt == 0) {
											continue;
										}
										Thread.sleep(250);
										unlockButtons();
										break attempt;
									}
									catch (Exception ex) {
									}
								}
							}
						}
					});
					updateThread.start();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Decompress a tar.gz file.
	 *
	 * @param source The path of the compressed file.
	 * @param dest   The path of the output directory.
	 * @throws IOException Input/output error.
	 */
	public static void decompressTar(String source, String dest) throws IOException {
		// Used for runtime archives when javaUrl ends in tar.gz; every entry is extracted into
		// dest by the archive library, while zip archives go through unzip.
		File archive = new File(source);
		File destination = new File(dest);

		// Archiver for gzip-compressed tar archives
		Archiver archiver = ArchiverFactory.createArchiver("tar", "gz");
		archiver.extract(archive, destination);
	}

	/**
	 * Extracts the whole archive into destination with zip4j, printing and then rethrowing a
	 * ZipException so the caller's catch marks the pass as failed.
	 */
	public static void unzip(String source, String destination) throws ZipException {
		System.out.println("Zip file: " + source);
		System.out.println("Zip destination:  " + destination);

		try {
			ZipFile zipFile = new ZipFile(source);
			zipFile.extractAll(destination);
		} catch (ZipException e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * Answer of the update dialog: -1 while waiting, otherwise a JOptionPane result with a closed
	 * window mapped to CANCEL_OPTION. Volatile because the event thread writes it and the update
	 * thread polls it.
	 */
	volatile int updateSelection = -1;
	/**
	 * Read once from os.name when the class loads, by lower-case substring match.
	 */
	private static final boolean isMac = System.getProperty("os.name").toLowerCase().contains("mac");
	private static final boolean isWindows = System.getProperty("os.name").toLowerCase().contains("win");

	/**
	 * Headroom factor over the heap size: a 2048 MB heap needs 2048 * 1.2 = 2457.6 MB free.
	 */
	private static final double MEMORY_THRESHOLD = 1.2;

	public static boolean isMac() {
		return isMac;
	}

	public static boolean isWindows() {
		return isWindows;
	}

	/**
	 * Returns at once with true; the choice arrives later in updateSelection, which the update
	 * thread polls.
	 */
	public boolean startUpdateConfirmation() {
		SwingUtilities.invokeLater(() -> {
			int selection = JOptionPane.showConfirmDialog(
					null,
					"An update is available. Do you wish to download?",
					"Update Available",
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
			updateSelection = selection == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : selection; // closed with the window's button: as Cancel
		});
		return true;
	}

	/**
	 * Runs on the event thread because it is called from the update thread; it is the only place
	 * where the three buttons become enabled.
	 */
	public static void unlockButtons() {
		SwingUtilities.invokeLater(() -> {
			pbar.setString("Ready to launch. Select the client you wish to play above.");
			playVanillaButton.setEnabled(true);
			playRuneliteButton.setEnabled(true);
			settingsButton.setEnabled(true);
		});
	}

	public static void startApplication(String fileToLaunch) throws InterruptedException {
		// The parsed version is only printed; launch does all of the work.
		double version = getJavaVersion();
		System.out.println("Java version on runtime: " + version + ".");
		launch(fileToLaunch);
	}

	/**
	 * Builds the command for a new JVM: java path, flags from arguments, the other arguments,
	 * JvmData's JVM arguments, Java2D and DPI flags, -Xmx, then -jar with the jar in
	 * saveDirectory. If the java path cannot be found nothing is started.
	 */
	private static void launch(String fileToLaunch) {
		String javaExePath;
		try {
			javaExePath = JvmData.getJava();
		} catch (FileNotFoundException ex) {
			System.err.println("unable to get java path...");
			return;
		}
		boolean disabled_hw_acceleration = false;
		List<String> args = new ArrayList<>();
		args.add(javaExePath);

		// The first loop only looks for an argument containing hw_acceleration in any case and
		// turns it into the two Java2D flags; the second copies all other arguments. Example:
		// {"--HW_ACCELERATION", "-Dfoo=1"} yields the two flags, then -Dfoo=1.
		if(arguments != null) { //Check HW Acceleration before including other arguments
			for (String arg : arguments) {
				if(arg != null && arg.toLowerCase().contains("hw_acceleration")) {
					System.out.println("Manually disabling Hardware Acceleration. Added -Dsun.java2d.noddraw=true and -Dsun.java2d.opengl=false");
					args.add("-Dsun.java2d.noddraw=true");
					args.add("-Dsun.java2d.opengl=false");
					disabled_hw_acceleration = true;
				}
			}
		}

		if(arguments != null) {
			for (String arg : arguments) {
				if(arg != null && !arg.toLowerCase().contains("hw_acceleration")) {
					args.add(arg);
					System.out.println("Adding arg: " + arg);
				}
			}
		}

		String[] jvmArguments = JvmData.getJvmArguments(javaExePath);
		if(jvmArguments != null) {
			for(String jvmArg : jvmArguments) {
				if(jvmArg != null) {
					if (!jvmArg.startsWith("-Drunelite.launcher.blacklistedDlls=") || OS.getOs().equals(OS.OSType.Windows)) // the blacklisted DLL option is only passed on Windows
						args.add(jvmArg);
				}
			}
		}


		// Skipped when a program argument already added the same flags, so they are not repeated.
		if (!disabled_hw_acceleration && !HW_ACCELERATION) {
			System.out.println("Disabled HW Acceleration");
			args.add("-Dsun.java2d.noddraw=true");
			args.add("-Dsun.java2d.opengl=false");
		}

		if (!DPI_SCALING && OS.getOs().equals(OS.OSType.Windows)) {
			System.out.println("Disabled DPI Scaling");
			args.add("-Dsun.java2d.uiScale=1.0");
			args.add("-Dsun.java2d.dpiaware=true");
		}

		try {
			// Lowers MEMORY when free RAM is under 1.2 times it. Example: MEMORY 4096 with 2000 MB
			// free: 4915.2 > 2000, 2000 < 2457.6, 2000 >= 1228.8, so 1024. The lowered value stays
			// in MEMORY but is not written to Settings.
			long availableMemory = OS.hardware.getMemory().getAvailable();
			int freeMb = (int) (availableMemory / (1000 * 1000));
			System.out.println("Presumable free RAM: " + availableMemory + " // " + freeMb + "mb");

			if (MEMORY * MEMORY_THRESHOLD > freeMb) {
				if (freeMb >= (2048 * MEMORY_THRESHOLD)) {
					System.out.println("Not enough free memory for -Xmx" + MEMORY + "m. Setting -Xmx2048m");
					MEMORY = 2048;
				} else if (freeMb >= (1024 * MEMORY_THRESHOLD)) {
					System.out.println("Not enough free memory for -Xmx" + MEMORY + "m. Setting -Xmx1024m");
					MEMORY = 1024;
				} else {
					System.out.println("Not enough free memory for -Xmx" + MEMORY + "m. Setting -Xmx512m");
					MEMORY = 512;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		args.add("-Xmx" + MEMORY + "m");
		System.out.println("Memory set to: " + MEMORY + "mb");

		args.add("-jar"); 	// Start the .jar file
		// The jar is taken from saveDirectory, the folder the client zip is extracted into.
		String jarPath = saveDirectory+fileToLaunch;
		args.add(jarPath); 	// Add the file

		System.out.println("Parameters: " + args.toString());

		ProcessBuilder bldr = new ProcessBuilder(args);
		try {
			// After a one-second pause the launcher exits; the started client keeps running as its
			// own process.
			bldr.start();
			Thread.sleep(1000);
			System.exit( 0 );
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the major and minor parts: "1.8.0_292" gives 1.8 and "11.0.2" gives 11.0; a value with
	 * no dot, such as "17", is parsed as is.
	 */
	private static double getJavaVersion() {
		final String version = System.getProperty("java.version");
		if (version.contains(".")) {
			int pos = version.indexOf('.');
			pos = version.indexOf('.', pos+1);
			return Double.parseDouble(version.substring(0, pos));
		} else {
			return Double.parseDouble(version);
		}
	}

	private static boolean isJavaExecutableName(String paramString) {
		return paramString.equals("java") || paramString.equals("java.exe") || paramString.equals("java.sh") || paramString.equals("java.bat");
	}

	/**
	 * Content pane that paints a blurred black shadow in its 10-pixel border and fills the inner
	 * area with its background colour; as the frame is transparent, these pixels frame the
	 * background label.
	 */
	public class ShadowPane extends JPanel {

		private BufferedImage shadow;

		public ShadowPane() {
			setOpaque(false);
			setBorder(new EmptyBorder(10, 10, 10, 10));
		}

		@Override
		public void invalidate() {
			// Drops the cached shadow so the next paint builds one for the new size.
			shadow = null;
			super.invalidate();
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Insets insets = getInsets();
			int x = insets.left;
			int y = insets.top;
			int width = getWidth() - (insets.left + insets.right);
			int height = getHeight() - (insets.top + insets.bottom);

			if (shadow == null) {
				// Blur size is the smallest inset, which is 10 with the EmptyBorder set in the
				// constructor.
				int shadowWidth = Math.min(Math.min(insets.left, insets.top), Math.min(insets.right, insets.bottom));
				shadow = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2d = shadow.createGraphics();
				g2d.setColor(getBackground());
				g2d.fillRect(0, 0, width, height);
				g2d.dispose();
				// generateShadow returns an image larger than the inner area by shadowWidth on
				// each side, so drawn at 0,0 the inner part lines up under the fill at x, y = 10.
				shadow = generateShadow(shadow, shadowWidth, Color.BLACK, 0.8f);
			}

			g.drawImage(shadow, 0, 0, this);
			g.setColor(getBackground());
			// Filled last so it covers the shadow's dark centre, leaving only the blurred edge
			// showing.
			g.fillRect(x, y, width, height);
		}
	}

	/**
	 * Quality-over-speed hints for the offscreen drawing in generateBlur and generateShadow.
	 */
	public static void applyQualityRenderingHints(Graphics2D g2d) {

		g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

	}

	public static BufferedImage createCompatibleImage(int width, int height) {
		return createCompatibleImage(width, height, BufferedImage.TRANSLUCENT);
	}

	/**
	 * Image in the default screen's native format; coerceData(true) converts its pixel data to
	 * alpha-premultiplied form.
	 */
	public static BufferedImage createCompatibleImage(int width, int height, int transparency) {
		BufferedImage image = getGraphicsConfiguration().createCompatibleImage(width, height, transparency);
		image.coerceData(true);
		return image;
	}

	public static GraphicsConfiguration getGraphicsConfiguration() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	/**
	 * Draws the source, then with SRC_IN paints color at the given alpha over only its
	 * non-transparent pixels, giving a tinted silhouette that the Gaussian filter of radius size
	 * then softens.
	 */
	public static BufferedImage generateBlur(BufferedImage imgSource, int size, Color color, float alpha) {
		GaussianFilter filter = new GaussianFilter(size);

		int imgWidth = imgSource.getWidth();
		int imgHeight = imgSource.getHeight();

		BufferedImage imgBlur = createCompatibleImage(imgWidth, imgHeight);
		Graphics2D g2 = imgBlur.createGraphics();
		applyQualityRenderingHints(g2);
		g2.drawImage(imgSource, 0, 0, null);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN, alpha));
		g2.setColor(color);
		g2.fillRect(0, 0, imgSource.getWidth(), imgSource.getHeight());
		g2.dispose();

		return filter.filter(imgBlur, null);
	}

	/**
	 * Pads the source by size on every side so the blur has room to spread, centres it, and blurs
	 * with twice the padding. Example: a 680x430 source with size 10 becomes 700x450 with the
	 * source at 10,10.
	 */
	public static BufferedImage generateShadow(BufferedImage imgSource, int size, Color color, float alpha) {
		int imgWidth = imgSource.getWidth() + size * 2;
		int imgHeight = imgSource.getHeight() + size * 2;

		BufferedImage imgMask = createCompatibleImage(imgWidth, imgHeight);
		Graphics2D g2 = imgMask.createGraphics();
		applyQualityRenderingHints(g2);
		int x = Math.round((imgWidth - imgSource.getWidth()) / 2f);
		int y = Math.round((imgHeight - imgSource.getHeight()) / 2f);
		g2.drawImage(imgSource, x, y, null);
		g2.dispose();

		return generateBlur(imgMask, size * 2, color, alpha);
	}

	/**
	 * Moves an undecorated frame: the press point within the frame is kept so each drag puts that
	 * point under the cursor. Example: pressed at 30,5 and dragged to screen point 500,300 places
	 * the frame at 470,295.
	 */
	public static class FrameDragListener extends MouseAdapter {

		private final JFrame frame;
		private Point mouseDownCompCoords = null;

		public FrameDragListener(JFrame frame) {
			this.frame = frame;
		}

		public void mouseReleased(MouseEvent e) {
			mouseDownCompCoords = null;
		}

		public void mousePressed(MouseEvent e) {
			mouseDownCompCoords = e.getPoint();
		}

		public void mouseDragged(MouseEvent e) {
			Point currCoords = e.getLocationOnScreen();
			frame.setLocation(currCoords.x - mouseDownCompCoords.x,
					currCoords.y - mouseDownCompCoords.y);
		}
	}

	/**
	 * Runs curl as a child process and joins the lines of its standard output without separators.
	 * A reply longer than 4 characters or not parsable as a number gives an empty string, so
	 * "1234" passes while "12345" does not.
	 */
	public static String readStringFromURL(String requestURL) throws IOException {
		// fetched with the curl command
		String[] commands = { "curl", "-X", "GET", requestURL };
		Process process = Runtime.getRuntime().exec(commands);
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		String response = "";
		try {
			while ((line = reader.readLine()) != null) {
				response += line;
			}
		} finally {
			reader.close();
			process.destroy();
		}
		if(response.length() > 4 || !isNumeric(response)) {
			System.out.println("Failed to get playercount. Non-numeric curl response: " + response);
			return "";
		} else {
			return response;
		}
	}

	/**
	 * Accepts anything Double.parseDouble accepts, so "1e3", "-5" and " 12 " with surrounding
	 * spaces all count as numeric; null gives false.
	 */
	public static boolean isNumeric(String strNum) {
		if (strNum == null) {
			return false;
		}
		try {
			Double.parseDouble(strNum);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

}
