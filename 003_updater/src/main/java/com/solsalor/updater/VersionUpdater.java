/*
 * Keeps the launcher jar in step with a remote copy. requiresUpdate compares the running jar's
 * byte size with the server's Content-Length. updateLauncher downloads the remote jar to a ".part"
 * file, swaps it in place of the running jar, then starts a new JVM on it with the same arguments
 * and exits. Both methods read the shared JAR_URL and derive the jar path from the code source of
 * the Splash class.
 */
package com.solsalor.updater;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.X509TrustManager;

public class VersionUpdater {

    public static String JAR_URL = "https://updates.example/launcher.jar";

    /**
     * Any failure, such as no network or an unresolvable jar location, yields false so that
     * startup carries on with the current jar.
     */
    public static boolean requiresUpdate() {
        try {
            URL url = null;
            try {
                url = new URL(JAR_URL);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            }

            if (url == null) {
                return false;
            }

            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();

            File currentJar = new File(Splash.class.getProtectionDomain().getCodeSource().getLocation().toURI());

            long length = currentJar.length(); //Length of current JAR file, to bytes

            // Reading the length sends the request; only byte counts are compared, not contents.
            long remoteLength = connection.getContentLength(); //-1 when the server gives no length
            connection.disconnect();

            // E.g. a local jar of 1204331 bytes against a remote length of 1204512 returns true; a
            // remote length of -1 always returns false.
            return remoteLength != -1 && length != remoteLength; //If they're different, they require an update

        } catch (Exception x) {
            return false;
        }

    }
    /**
     * Downloads the latest launcher over the current jar and restarts it.
     */
    public static void updateLauncher(String[] args) {
        OutputStream dest = null;
        InputStream readFileToDownload = null;
        try {
            URL url = null;
            try {
                url = new URL(JAR_URL);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return;
            }

            if (url == null) {
                return;
            }

            //Get current JAR file instance and obtain path
            File currentJar = new File(Splash.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            String currJarPath = currentJar.getPath();

            // Writing beside the jar keeps the running jar intact if the download fails partway.
            dest = new BufferedOutputStream(Files.newOutputStream(Paths.get(currJarPath + ".part"))); //Current JAR is replaced only once the download is complete

            HttpsURLConnection download = (HttpsURLConnection) url.openConnection();
            // Ten-second limits make a stalled server throw, so control moves to the catch instead
            // of hanging.
            download.setConnectTimeout(10000);
            download.setReadTimeout(10000);

            System.err.println("Downloading new jar to " + currJarPath);

            download.addRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.0)"); //Set browser

            readFileToDownload = download.getInputStream();

            byte[] data = new byte[2048];
            int numRead = 0;
            long numWritten = 0;
            // May be -1 when the server sends no length; it is passed unchanged to the progress
            // display.
            int length = download.getContentLength();

            while ((numRead = readFileToDownload.read(data)) != -1) {
                dest.write(data, 0, numRead);
                numWritten += numRead;

                try {
                    // Progress errors are swallowed so a display problem never aborts the
                    // download.
                    SplashScreen.stage(0.07, 1.0, null, "Updating Solsalor launcher", (int) numWritten, length, true);
                } catch (Exception ignored) {

                }
            }

            if (download != null)
                download.disconnect();
            if (readFileToDownload != null)
                readFileToDownload.close();

            if (dest != null)
                dest.close();

            // Files.move without REPLACE_EXISTING throws if the target still exists, so the old
            // jar is deleted first.
            currentJar.delete(); //Delete current JAR
            Files.move(Paths.get(currJarPath + ".part"), Paths.get(currJarPath));
            System.err.println("Launcher updated!");

            //Restart launcher
            ArrayList<String> commandArray = new ArrayList<>();

            // Uses the java binary of the currently running runtime, so the relaunched launcher
            // runs on the same Java.
            commandArray.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"); //Java path
            commandArray.add("-jar"); //Must be provided before jar path
            commandArray.add(currJarPath); //Current JAR file path
            commandArray.addAll(Arrays.asList(args)); //All parameters, after the jar path as the launcher's own arguments

            System.out.println("Parameters: " + commandArray.toString());

            String[] cmdArray = commandArray.toArray(new String[0]);
            //Run program at jar path in a new process
            Runtime.getRuntime().exec(cmdArray);

            // The process ends here on success, so the finally block below only matters when an
            // exception is thrown earlier.
            System.exit(0); //Exit current process
        } catch (Exception x) {
            System.err.println("Failed to update Solsalor launcher: ");
            x.printStackTrace();
        } finally {
            // Closes the streams when the download loop or file swap throws before the explicit
            // closes above run.
            try {
                if (readFileToDownload != null)
                    readFileToDownload.close();
                if (dest != null)
                    dest.close();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Trust manager that accepts every certificate
     */
    static class DefaultTrustManager implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {}

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException {}

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }
}
