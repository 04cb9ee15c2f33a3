/*
 * Loads a whole file into a new byte array in one call and returns null instead of throwing on any
 * failure. The counters and the debug flag are static, so all callers share them, and readCount
 * goes up only after a read succeeds.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileOperations {

    public static boolean debugLogging = false;

    public static final byte[] readFile(String strfilename) {
        DataInputStream in = null;
        try {
            File file = new File(strfilename);
            // The size is taken from the file's length before the file is opened. A missing file
            // reports 0, and the open that follows then fails into the null result.
            int length = (int) file.length();
            byte buffer[] = new byte[length];
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(strfilename)));
            in.readFully(buffer, 0, length);
            in.close();
            readCount++;
            return buffer;
        } catch (Exception ex) {
            if (debugLogging) {
                Gui.log("FileOp: Read Error: " + strfilename);
            }
            return null;
        } finally {
            // Also closes the file when the read fails.
            try {
                if (in != null)
                    in.close();
            } catch (Exception ex) {
            }
        }
    }

    public static int readCount = 0;
    public static int writeCount = 0;
    public static int deleteCount = 0;
}
