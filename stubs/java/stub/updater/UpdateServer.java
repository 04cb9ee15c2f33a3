package stub.updater;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Executors;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.spi.ToolProvider;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the launcher's update and download server (003_updater): answers HTTPS on
 * 127.0.0.1:443 for the host names of the launcher's URLs (updates.example, www.game-server.example)
 * with the file <root>/<host name>/<path> of the first root that holds it.
 * It makes at run time its key (key.p12), the trust store for Java (truststore.p12) and the
 * certificate for curl (cert.pem), and the files that come from the built jar: the launcher
 * (launcher.jar, the same bytes; launcher-update.jar, another one to try the self-update) and
 * client.zip with client.jar, client_runelite.jar and the library jar clientlibs.jar.
 * Start: java -cp target/partes.jar stub.updater.UpdateServer [folder] [project jar]
 */
public class UpdateServer {

	public static final String PASSWORD = "changeit";
	public static final String UPDATES = "updates.example";
	public static final String DOWNLOADS = "www.game-server.example";

	public static void main(String[] args) throws Exception {
		Path folder = Paths.get(args.length > 0 ? args[0] : "target/003_updater");
		Path jar = Paths.get(args.length > 1 ? args[1] : "target/partes.jar");
		prepare(folder, jar, "unnamed.Gui", "com.daldavex.main.ClientLoader");
		start(folder, Paths.get("stubs/003_updater"));
		System.out.println("Serving https://" + UPDATES + "/ and https://" + DOWNLOADS + "/ from " + folder);
		System.out.println("Trust store: " + folder.resolve("truststore.p12").toAbsolutePath() + " (password " + PASSWORD + ")");
		System.out.println("For curl: CURL_CA_BUNDLE=" + folder.resolve("cert.pem").toAbsolutePath());
	}

	/** Makes the key and the served files that are missing from the folder or older than the jar. */
	public static void prepare(Path folder, Path projectJar, String clientMain, String loaderMain) throws Exception {
		Files.createDirectories(folder.resolve(UPDATES));
		Files.createDirectories(folder.resolve(DOWNLOADS).resolve("downloads"));
		if (!Files.exists(folder.resolve("key.p12"))) {
			keytool(folder, "-genkeypair", "-alias", "updates", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
					"-dname", "CN=" + UPDATES, "-ext", "SAN=dns:" + UPDATES + ",dns:" + DOWNLOADS, "-keystore", "key.p12");
			keytool(folder, "-exportcert", "-rfc", "-alias", "updates", "-keystore", "key.p12", "-file", "cert.pem");
			keytool(folder, "-importcert", "-noprompt", "-alias", "updates", "-file", "cert.pem", "-keystore", "truststore.p12");
		}
		Path launcher = folder.resolve(UPDATES).resolve("launcher.jar");
		if (stale(launcher, projectJar)) {
			Files.copy(projectJar, launcher, StandardCopyOption.REPLACE_EXISTING);
		}
		Path update = folder.resolve(UPDATES).resolve("launcher-update.jar");
		if (stale(update, projectJar)) {
			// the built jar, made runnable with -jar as the restart after an update starts it
			Files.copy(projectJar, update, StandardCopyOption.REPLACE_EXISTING);
			ToolProvider.findFirst("jar").get().run(System.out, System.err,
					"--update", "--file", update.toString(), "--main-class", "com.solsalor.updater.Splash");
		}
		Path zip = folder.resolve(DOWNLOADS).resolve("downloads").resolve("client.zip");
		if (stale(zip, projectJar)) {
			try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
				clientJar(out, "client.jar", clientMain);
				clientJar(out, "client_runelite.jar", loaderMain);
				out.putNextEntry(new ZipEntry("clientlibs.jar"));
				Files.copy(projectJar, out);
				out.closeEntry();
			}
		}
	}

	private static boolean stale(Path file, Path projectJar) throws IOException {
		return !Files.exists(file) || Files.getLastModifiedTime(file).compareTo(Files.getLastModifiedTime(projectJar)) < 0;
	}

	/** A jar that starts the main class from the library jar beside it. */
	private static void clientJar(ZipOutputStream zip, String name, String mainClass) throws IOException {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
		manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, "clientlibs.jar");
		zip.putNextEntry(new ZipEntry(name));
		JarOutputStream jar = new JarOutputStream(zip, manifest);
		jar.finish();
		zip.closeEntry();
	}

	private static void keytool(Path folder, String... arguments) throws Exception {
		String[] command = new String[arguments.length + 5];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		System.arraycopy(arguments, 0, command, 1, arguments.length);
		System.arraycopy(new String[] { "-storetype", "PKCS12", "-storepass", PASSWORD }, 0, command, arguments.length + 1, 4);
		Process process = new ProcessBuilder(command).directory(folder.toFile()).inheritIO().start();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed: " + String.join(" ", command));
		}
	}

	/** Serves the roots' files on 127.0.0.1:443 with the folder's key. */
	public static HttpsServer start(Path folder, Path... roots) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (var in = Files.newInputStream(folder.resolve("key.p12"))) {
			keys.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.setExecutor(Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "update-server");
			thread.setDaemon(true);
			return thread;
		}));
		Path[] served = new Path[roots.length + 1];
		served[0] = folder;
		System.arraycopy(roots, 0, served, 1, roots.length);
		server.createContext("/", exchange -> serve(exchange, served));
		server.start();
		return server;
	}

	private static void serve(HttpExchange exchange, Path[] roots) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath().substring(1);
		try (exchange) {
			for (Path root : roots) {
				Path file = root.resolve(host).resolve(path).normalize();
				if (path.contains("..") || !Files.isRegularFile(file)) {
					continue;
				}
				Instant modified = Files.getLastModifiedTime(file).toInstant();
				exchange.getResponseHeaders().set("Last-Modified",
						DateTimeFormatter.RFC_1123_DATE_TIME.format(modified.atOffset(ZoneOffset.UTC)));
				exchange.sendResponseHeaders(200, Files.size(file));
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file, out);
				}
				return;
			}
			exchange.sendResponseHeaders(404, -1);
		} catch (IOException e) {
			// the launcher often reads only the headers and drops the connection
		}
	}
}
