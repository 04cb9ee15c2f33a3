package unnamed;

import java.io.InputStream;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Downloads an ID list, an XML file of entries with an id and a name, and shows it in a table.
 */
public class ListDownloader {

	public void download(URL url, String title) throws Exception {
		Gui.log("Lists: downloading " + url);
		NodeList entries;
		try (InputStream in = url.openStream()) {
			// The stream is closed once the document is parsed. Parse and network errors reach the
			// caller.
			entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("entry");
		}
		String[][] rows = new String[entries.getLength()][];
		for (int i = 0; i < rows.length; i++) {
			Element entry = (Element) entries.item(i);
			// A missing attribute shows as an empty string. No entries give an empty table.
			rows[i] = new String[] { entry.getAttribute("id"), entry.getAttribute("name") };
		}
		JDialog dialog = new JDialog(Gui.mainFrame, title);
		dialog.add(new JScrollPane(new JTable(rows, new String[] { "ID", "Name" })));
		dialog.setSize(360, 480);
		dialog.setLocationRelativeTo(Gui.mainFrame);
		// The dialog is modeless, so this returns at once.
		dialog.setVisible(true);
	}
}
