/*
 * Stand-in for the game client engine (not rebuilt here): the loader's applet subclass. Started
 * with no applet supplied it runs the loader's applet entry; supplied an applet, it reads its
 * parameters and code base from it, queues key presses, runs the console input every tick and
 * draws the console. It draws no scene and connects to nothing.
 */
package rs2.client.scene;

import com.daldavex.Class8;
import com.daldavex.Interface16;
import com.daldavex.QueuedKeyEvent;
import com.daldavex.game.config.seqtype.RenderAnimationDefinitions;
import com.daldavex.main.ClientLoader;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Properties;

import rs2.client.scene.entities.Player;

/**
 * Input listeners on the AWT event thread and the "client" daemon thread, which ticks about every
 * 20 ms, share the static key queue (at most 128 events, with extra presses dropped), the wheel
 * total and the console state, always under the GameClient class lock. init must run with an
 * applet supplied before start, or no thread starts; stop clears the thread, which ends the loop.
 * The scene, map and player queries return fixed null, zero or false values.
 */
public class GameClient extends ClientLoader implements Runnable {
	public static boolean aBoolean8666;
	// pending mouse wheel units
	public static int anInt8682;
	// queued key events
	public static int anInt8894;
	public static int anInt8687;
	public static Interface16[] anInterface16Array8710 = new Interface16[128];

	public Applet applet;
	public Properties parameters = new Properties();
	public URL codeBase;
	public volatile Thread thread;
	public final Canvas canvas = new Canvas() {
		@Override
		public void update(Graphics g) {
			paint(g);
		}

		@Override
		public void paint(Graphics g) {
			drawConsole(g);
		}
	};

	public void supplyApplet(Applet applet) {
		this.applet = applet;
	}

	@Override
	public void init() {
		if (applet == null) {
			super.init();
			return;
		}
		for (int name = -1; name <= 33; name++) {
			String value = applet.getParameter(String.valueOf(name));
			if (value != null) {
				parameters.setProperty(String.valueOf(name), value);
			}
		}
		codeBase = applet.getCodeBase();
		setLayout(new BorderLayout());
		add(canvas);
		canvas.setFocusTraversalKeysEnabled(false);
		canvas.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				synchronized (GameClient.class) {
					if (anInt8894 < anInterface16Array8710.length) {
						anInterface16Array8710[anInt8894++] = new QueuedKeyEvent(e);
					}
				}
			}
		});
		canvas.addMouseWheelListener(e -> {
			synchronized (GameClient.class) {
				anInt8682 += e.getWheelRotation();
			}
		});
		canvas.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				canvas.requestFocus();
			}
		});
		if (applet != this) {
			applet.setLayout(new BorderLayout());
			applet.add(this);
			applet.validate();
		}
	}

	@Override
	public void start() {
		if (applet != null && thread == null) {
			thread = new Thread(this, "client");
			thread.setDaemon(true);
			thread.start();
			canvas.requestFocus();
		}
	}

	@Override
	public void stop() {
		thread = null;
	}

	@Override
	public void run() {
		while (thread == Thread.currentThread()) {
			synchronized (GameClient.class) {
				RenderAnimationDefinitions.updateTextInput(0);
			}
			canvas.repaint();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void drawConsole(Graphics g) {
		int width = canvas.getWidth();
		int height = canvas.getHeight() / 2 * Math.min(Class8.anInt98, 100) / 100;
		g.setColor(Color.DARK_GRAY);
		g.fillRect(0, 0, width, canvas.getHeight());
		if (GameShell.messageUntil > System.currentTimeMillis()) {
			g.setColor(Color.YELLOW);
			g.drawString(GameShell.messageTitle + ": " + GameShell.messageText, 8, canvas.getHeight() - 8);
		}
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		synchronized (GameClient.class) {
			String input = "> " + Class8.aString101;
			g.drawString(input, 8, height - 8);
			int cursorX = 8 + g.getFontMetrics().stringWidth(input.substring(0, 2 + Class8.anInt99));
			g.drawLine(cursorX, height - 20, cursorX, height - 6);
			for (int line = Class8.anInt103, y = height - 26; line < Class8.anInt102 && y > 0; line++, y -= 14) {
				if (Class8.aStringArray107[line] != null) {
					g.drawString(Class8.aStringArray107[line], 8, y);
				}
			}
		}
	}

	@Override
	public byte[][][] getTileSettings() {
		return null;
	}

	@Override
	public int[][][] getTileHeights() {
		return null;
	}

	@Override
	public int getPlane() {
		return 0;
	}

	@Override
	public int getBaseX() {
		return 0;
	}

	@Override
	public int getBaseY() {
		return 0;
	}

	@Override
	public boolean isInInstancedRegion() {
		return false;
	}

	@Override
	public int[][][] getInstanceTemplateChunks() {
		return null;
	}

	@Override
	public int[][] getCollisionMaps(int index) {
		return null;
	}

	@Override
	public boolean isClientThread() {
		return Thread.currentThread() == thread;
	}

	@Override
	public Player getLocalPlayer() {
		return null;
	}

	@Override
	public Canvas getCanvas() {
		return canvas;
	}
}
