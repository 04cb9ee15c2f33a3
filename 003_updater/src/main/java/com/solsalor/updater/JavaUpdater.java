/*
 * Locates or picks a Java runtime for the launcher. It can look for a bundled JDK folder in the
 * cache directory or next to the running Java, and it can choose a platform-specific runtime
 * archive URL by probing the OS and CPU. It can also check whether a cached archive matches the
 * server's size. acquireJre11Url records the chosen platform in the shared JAVA_OS field, so code
 * that reads JAVA_OS must run after it. The download URL comes from a remote versions list, with
 * each platform's built-in backup URL used when that lookup fails.
 */
package com.solsalor.updater;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class JavaUpdater {

    /**
     * Separates a platform title from its URL in each token of the versions file, e.g. a token
     * "WIN64_LINK=<url>" belongs to WINDOWS_64.
     */
    public static final String LINK_IDENTIFIER = "_LINK=";

    /**
     * Null until acquireJre11Url runs, and left unchanged by it when the OS is not macOS, Linux or
     * Windows.
     */
    public static OSJava JAVA_OS = null;

    public static final String JRE_VERSIONS_URL = "https://updates.example/jdk-versions.txt";
    /**
     * Each constant pairs the title key searched for in the versions file with the archive URL to
     * fall back on, plus the OS name and architecture it targets.
     */
    public enum OSJava {
        WINDOWS_32("WIN32", "https://updates.example/OpenJDK11U-jre_x86-32_windows_hotspot_11.0.19_7.zip", "Windows", "x86"),
        WINDOWS_64("WIN64", "https://updates.example/OpenJDK11U-jre_x64_windows_hotspot_11.0.19_7.zip", "Windows", "x86_64"),
        MAC("MAC_AMD64", "https://updates.example/OpenJDK11U-jre_x64_mac_hotspot_11.0.19_7.zip", "Darwin", "x86_64"),
        MAC_AARCH("MAC_AARCH64", "https://updates.example/OpenJDK17U-jre_aarch64_mac_hotspot_17.0.7_7.zip", "Darwin", "aarch64"),
        LINUX_64("LINUX_AMD64", "https://updates.example/OpenJDK11U-jre_x64_linux_hotspot_11.0.19_7.zip", "Linux", "x86_64"),
        LINUX_ARCH("LINUX_AARCH64", "https://updates.example/OpenJDK11U-jre_aarch64_linux_hotspot_11.0.19_7.zip", "Linux", "aarch64");

        String backupUrl;
        String title;

        String osName;

        String arch;

        OSJava(String title, String backupUrl, String osName, String arch) {
            this.backupUrl = backupUrl;
            this.title = title;
            this.osName = osName;
            this.arch = arch;
        }
    }


    /**
     * Returns the path of the first cache-directory entry whose name starts with "jdk-11" or
     * "jdk-17", or null if the directory is absent or has no such entry.
     */
    public static String getSolsalorDirJavaPath() {
        File saveDirectory = new File(Splash.cacheDirectory);

        if (!saveDirectory.exists()) {
            return null;
        }

        // listFiles gives no guaranteed order, so if several JDK folders exist, which one wins is
        // not fixed.
        for (File file : saveDirectory.listFiles()) {
            if (file != null && (file.getName().startsWith("jdk-11") || file.getName().startsWith("jdk-17"))) {
                return file.getPath();
            }
        }

        return null;
    }


    /**
     * Looks for a Java 11 folder four levels above the java.home directory.
     * @return true if java 11 jre/jdk is found.
     */
    public static boolean hasSuitableJavaInHomeDir() {
        try {
            String javaHome = System.getProperty("java.home");
            File java = new File(javaHome);
            if (java.exists()) {
                // Climbs four parents from java.home and scans that directory's children; a
                // missing parent or unreadable directory throws, which the catch turns into false.
                for (File file : java.getParentFile().getParentFile().getParentFile().getParentFile().listFiles()) {
                    if (file != null && JavaUpdater.isFolderJdk11(file.getName())) {
                        System.out.println("Found suitable Java version in home directory: " + file.getName());
                        return true;
                    }
                }

                return false;
            }
        } catch (Exception e) {
            System.err.println("Failed to find suitable java version in home directory.");
            return false;
        }
        return false;
    }

    /**
     * Reads the versions file and returns the text after the first LINK_IDENTIFIER in the first
     * token starting with this platform's title, falling back to backupUrl on any failure or when
     * no token matches.
     */
    private static String getJreLink(OSJava type) {
        Scanner s = null;
        try {
            URL url = new URL(JRE_VERSIONS_URL);
            s = new Scanner(url.openStream());
            // Scanner splits on whitespace, so each entry must be a single token with no spaces in
            // the URL.
            while (s.hasNext()) {
                String line = s.next();
                if (line.startsWith(type.title + LINK_IDENTIFIER)) {
                    s.close();
                    // For "LINUX_AMD64_LINK=<url>", splitting on "_LINK=" gives ["LINUX_AMD64",
                    // "<url>"], and index 1 is the URL.
                    return line.split(LINK_IDENTIFIER)[1];
                }
            }
        } catch (Exception e) {
            System.err.println("Failed to fetch JRE link, using default. Output:");
            e.printStackTrace();
        } finally {
            if (s != null)
                s.close();
        }
        return type.backupUrl;
    }

    /**
     * Chooses the runtime archive for the current machine, stores the choice in JAVA_OS and
     * returns its URL, which comes from getJreLink.
     */
    public static URL acquireJre11Url() throws IOException {
        if (OS.getOs() == OS.OSType.MacOS) {
            // get details about the M chip
            ProcessBuilder pb = new ProcessBuilder("sysctl", "-n", "machdep.cpu.brand_string");
            try {
                Process p = pb.start();
                BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String details = br.readLine();
                // The first output line is read before waiting; a non-zero exit status discards it
                // and takes the fallback below.
                int status = p.waitFor();
                if (status == 0 && details != null && details.contains("Apple M")) { // Apple silicon
                    JAVA_OS = OSJava.MAC_AARCH;
                    return new URL(getJreLink(OSJava.MAC_AARCH));
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
            // fallback to intel java 11
            JAVA_OS = OSJava.MAC;
            return new URL(getJreLink(OSJava.MAC));
        } else if (OS.getOs() == OS.OSType.Linux) {
            // get details about the arch
            ProcessBuilder pb = new ProcessBuilder("uname", "-m");
            try {
                Process p = pb.start();
                BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String details = br.readLine();
                int status = p.waitFor();
                // Only an exact x86_64 answer (any case) selects LINUX_64; any other architecture,
                // or a failure to run uname, selects the aarch64 build.
                if (status == 0 && details != null && details.equalsIgnoreCase("x86_64")) {
                    JAVA_OS = OSJava.LINUX_64;
                    return new URL(getJreLink(OSJava.LINUX_64));
                }
            } catch (Exception x) {
                x.printStackTrace();
            }
            // fallback to aarch64 java 11
            JAVA_OS = OSJava.LINUX_ARCH;
            return new URL(getJreLink(OSJava.LINUX_ARCH));
        } else if (OS.getOs() == OS.OSType.Windows) {
            if (!OS.is64BitWindows()) {
                JAVA_OS = OSJava.WINDOWS_32;
                return new URL(getJreLink(OSJava.WINDOWS_32));
            } else {
                JAVA_OS = OSJava.WINDOWS_64;
                return new URL(getJreLink(OSJava.WINDOWS_64));
            }
        } else {
            // Unknown OS: no URL and JAVA_OS is not touched.
            return null;
        }
    }


    /**
     * Optional letters and dashes, then an optional dash, then "11."; e.g. "jdk-11.0.19+7" and
     * "11.0.2" match, while "jdk-17.0.7" and "jdk-110" do not.
     */
    public static final Pattern JDK_MATCHER = Pattern.compile("^[A-Z-a-z]*(\\-)?11\\..*");
    public static boolean isFolderJdk11(String folderName) {
        return JDK_MATCHER.matcher(folderName).find();
    }

    /**
     * The archive counts as current when it exists and its byte length equals the server's
     * Content-Length, e.g. a 45000000-byte file and a header of 45000000 give true, and a header
     * of 44999999 gives false.
     */
    public static boolean isJavaUpToDate(HttpsURLConnection conn, URL javaUrl) throws NoSuchAlgorithmException {
        boolean isTar = javaUrl.toString().endsWith("tar.gz");
        // A URL ending in tar.gz selects the cached tar file name; every other URL selects the zip
        // name.
        File javaZipFile = new File(Splash.cacheDirectory + (isTar ? Splash.javaTar : Splash.javaZip));
        System.err.println("Java file size: " + javaZipFile.length() + ",  connection size: " + conn.getContentLength());
        return javaZipFile.exists() && (conn.getContentLength() == -1 || javaZipFile.length() == conn.getContentLength()); // -1: no length given, the archive is kept
    }
}
