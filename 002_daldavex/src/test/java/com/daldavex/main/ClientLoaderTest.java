/*
 * Starts the client in two ways, through ClientLoader.main and through a GameClient's applet init.
 * Each way must yield a running GameClient whose applet, parameters and code base are set from
 * Settings. stopClient stops the client and joins its thread, so each test ends with no client
 * thread left running.
 */
package com.daldavex.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;

import org.junit.jupiter.api.Test;

import net.runelite.client.RuneLite;
import rs2.client.scene.GameClient;

class ClientLoaderTest {

	static void stopClient(GameClient client) throws InterruptedException {
		Thread thread = client.thread;
		client.stop();
		thread.join();
	}

	@Test
	void mainHandsTheHostARunningClientWithTheLoadersParameters() throws Exception {
		ClientLoader.main(new String[0]);
		GameClient client = ClientLoader.getClient();
		try {
			assertSame(client, RuneLite.clientA);
			assertSame(client, client.applet);
			assertFalse(ClientLoader.splash.isDisplayable());
			assertTrue(RuneLite.frame.isVisible());
			assertTrue(client.thread.isAlive());
			assertEquals(Settings.SERVER_IP, client.parameters.getProperty("20"));
			assertEquals("1378752098", client.parameters.getProperty("25"));
			assertEquals(new URL("http://" + Settings.SERVER_IP), client.codeBase);
		} finally {
			stopClient(client);
			// The host frame is disposed as well, so the next test does not start with a leftover
			// window.
			RuneLite.frame.dispose();
		}
	}

	@Test
	void appletEntryStartsOneClientWithTheLoaderAsItsApplet() throws Exception {
		GameClient loader = new GameClient();
		loader.init();
		assertSame(loader, ClientLoader.instance);
		// The loader adds the started client as its only child component, which is how the test
		// reaches it.
		assertEquals(1, loader.getComponentCount());
		GameClient client = (GameClient) loader.getComponent(0);
		try {
			assertSame(loader, client.applet);
			assertTrue(client.thread.isAlive());
			assertEquals(Settings.SERVER_IP, client.parameters.getProperty("20"));
			assertEquals(loader.getCodeBase(), client.codeBase);
		} finally {
			stopClient(client);
		}
	}
}
