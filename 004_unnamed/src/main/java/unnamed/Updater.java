package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * Checks the site for a newer client: the code base file holds the latest version number.
 */
public class Updater {

	/**
	 * A newer version offers the download page. Only a check that is not silent says that the
	 * client is current or shows an error.
	 */
	public void checkForUpdate(boolean silent) {
		double latest;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(NetworkClient.applet.getCodeBase()
				.openStream()))) {
			// Only the first line counts. An empty file (readLine gives null) or a non-numeric
			// line ends up in the catch as a failed check.
			latest = Double.parseDouble(in.readLine().trim());
		} catch (Exception e) {
			Gui.log("Updater: cannot check for update: " + e);
			if (!silent) Gui.showError("Cannot check for updates.\nPlease try again later.");
			return;
		}
		Gui.log("Updater: latest version " + latest + ", this version " + Gui.version);
		// Compared as doubles: an equal version is current, and only a strictly higher one offers
		// the download page.
		if (latest > Gui.version) {
			Gui.promptDownloadPage();
		} else if (!silent) {
			JOptionPane.showMessageDialog(Gui.mainFrame, "You have the latest version (" + Gui.version + ").",
					"No Update", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
