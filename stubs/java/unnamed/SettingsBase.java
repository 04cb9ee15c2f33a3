package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the client engine (the game applet), which is not part of this repository. It holds
 * the game state fields the client shell sets, paints the chat lines it is given in the game panel
 * and hands itself to the scene objects in init. It draws no game scene and speaks to no server.
 */
public class SettingsBase extends Applet {

	private static final long serialVersionUID = 1L;

	public static int loopCycle;
	/** bitMasks[n] keeps the n + 1 low bits. */
	public static int[] bitMasks = new int[32];
	/** Colour palettes of the five body parts (plain stand-in values); index 0 is the model's own colour. */
	public static int[][] bodyColours = new int[5][6];
	public static int[] secondaryHairColours = new int[6];

	static {
		for (int i = 0; i < 32; i++) bitMasks[i] = (int) ((2L << i) - 1);
		for (int part = 0; part < 5; part++)
			for (int i = 0; i < 6; i++) bodyColours[part][i] = (part + 1) * 1000 + i;
		for (int i = 0; i < 6; i++) secondaryHairColours[i] = 9000 + i;
	}

	public int[] varps = new int[2000];
	public int gameWidth;
	public int gameHeight;
	public boolean detailChanged;
	public int detailLevel;
	public boolean highDetail = true;
	public int renderDetail;
	public boolean mapAvailable;
	public PacketWriter packetWriter = new PacketWriter();
	public int chatEffect;
	public int chatMotion;
	/** Chat lines, oldest first, as "type", "colour", "prefix", "text". */
	public final List<String[]> chatLines = new ArrayList<String[]>();

	/** Starts the engine: the scene objects read the game state from here from now on. */
	@Override
	public void init() {
		LocEntity.gameState = this;
		repaint();
	}

	public void addMessage(int type, int rgbColour, String text, String prefix) {
		synchronized (chatLines) {
			chatLines.add(new String[] { "" + type, "" + rgbColour, prefix, text });
		}
		repaint();
	}

	public void setChatEffect(int effect) {
		chatEffect = effect;
	}

	public void setChatMotion(int motion) {
		chatMotion = motion;
	}

	public void setHighDetail(boolean check) {
		highDetail = true;
	}

	public void setLowDetail(boolean check) {
		highDetail = false;
	}

	public void setRenderDetail(byte check) {
		renderDetail = check;
	}

	public void setRenderDetailLow(byte check) {
		renderDetail = check;
	}

	/** The game panel: a plain background and the chat box with its last lines in their colours. */
	@Override
	public void paint(Graphics g) {
		g.setColor(new Color(0x5d5447));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(new Color(0xd8cfae));
		g.fillRect(8, getHeight() - 130, getWidth() - 16, 122);
		synchronized (chatLines) {
			int y = getHeight() - 16;
			for (int i = chatLines.size() - 1; i >= 0 && y > getHeight() - 124; i--, y -= 14) {
				String[] line = chatLines.get(i);
				g.setColor(new Color(Integer.parseInt(line[1])));
				g.drawString(line[3], 16, y);
			}
		}
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
