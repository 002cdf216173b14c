/*
 * Checks the start of the program and of a new game: the defaults written on a first start, the
 * tabs of the options dialog, the board size and capacities chosen there, the rejection of a port
 * that is not a number, and the restart of the built-in game server on a new local port. Saved
 * options are checked through a fresh Option, which reads options.properties. The last test counts
 * handler threads by their stack traces.
 */
package de.tordeto.kaskade;

import static de.tordeto.kaskade.KaskadeTestHilfe.*;
import static org.junit.Assert.*;

import de.tordeto.kaskade.dialogs.NewGameDialog;
import de.tordeto.kaskade.engine.GameServer;
import de.tordeto.kaskade.option.Option;
import de.tordeto.kaskade.panels.Field;
import de.tordeto.kaskade.panels.GameOptions;
import de.tordeto.kaskade.panels.NetworkOptions;

import java.io.BufferedReader;
import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** The start, a new game and the game server's restart. */
public class SpielstartTest {

	@After
	public void aufraeumen() throws Exception {
		schliesseAlles();
	}

	@Test
	public void startSchreibtDieOptionenUndDerServerBegruesst() throws Exception {
		// Without the file, the start has to write the defaults checked below.
		new File("options.properties").delete();
		starte();
		JDialog d = dialog("Neues Spiel starten");
		JTabbedPane reiter = finde(d, JTabbedPane.class, null);
		assertEquals("Spiel", reiter.getTitleAt(0));
		assertEquals("Netzwerk", reiter.getTitleAt(1));
		assertEquals("Spieler", reiter.getTitleAt(2));

		assertTrue(new File("options.properties").exists());
		Option o = new Option();
		assertEquals(4711, o.getLocalPort());
		assertEquals(6, o.getXDim());
		assertEquals(0, o.getMode());
		// The server on the default local port 4711 must accept a connection and send its
		// greeting.
		verbinde(4711, new BufferedReader[1]).close();
	}

	@Test
	public void neuesSpielNimmtDieWahlUndLehntEinenFalschenPortAb() throws Exception {
		optionen(0, 6);
		Kaskade k = starte();
		JDialog d = dialog("Neues Spiel starten");
		GameOptions spiel = finde(d, GameOptions.class, null);
		klicke(d, "Mensch vs. Mensch");
		// "Frei konfigurieren" makes the size settable, and the spinner values are then set on the
		// event thread.
		klicke(d, "Frei konfigurieren");
		SwingUtilities.invokeAndWait(() -> {
			spiel.maxX.setValue(5);
			spiel.maxY.setValue(4);
		});
		klicke(d, "Spiel starten");
		warte(() -> !d.isShowing(), "Spiel gestartet");

		Field[][] brett = k.getPanels();
		assertEquals(4, brett.length);
		assertEquals(5, brett[0].length);
		// Capacity is the number of neighbours less one: corners 1, edge fields 2, inner fields 3
		// on this 5 by 4 board.
		int[][] kapazitaet = { { 1, 2, 2, 2, 1 }, { 2, 3, 3, 3, 2 }, { 2, 3, 3, 3, 2 }, { 1, 2, 2, 2, 1 } };
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 5; x++) {
				assertEquals("Feld " + x + "," + y, kapazitaet[y][x], brett[y][x].getMax_steine());
			}
		}
		Option o = new Option();
		assertEquals(1, o.getMode());
		assertEquals(5, o.getXDim());
		assertEquals(4, o.getYDim());

		// the menu's "Neues Spiel", another mode, and a port that is no number
		SwingUtilities.invokeLater(((JMenuItem) k.getJMenuBar().getMenu(0).getMenuComponent(0))::doClick);
		JDialog neu = dialog("Neues Spiel starten");
		// The menu opens a new dialog object, not the earlier one shown again.
		assertTrue(neu instanceof NewGameDialog && neu != d);
		klicke(neu, "Computer vs. Computer");
		SwingUtilities.invokeAndWait(() -> finde(neu, NetworkOptions.class, null).remote_port_text.setText("abc"));
		klicke(neu, "Spiel starten");
		JDialog fehler = dialog("Fehler");
		assertEquals("Kein gueltiger Port!", labelText(fehler));
		klicke(fehler, "Schliessen");
		warte(() -> !fehler.isShowing(), "Fehlerdialog geschlossen");
		// The bad port stops the start: the dialog stays open, the saved mode is still 1 and the
		// board array is the same object.
		assertTrue(neu.isShowing());
		assertEquals(1, new Option().getMode());
		assertSame(brett, k.getPanels());
	}

	/** The threads that run a GameServer handler. */
	private static Set<Thread> handler() {
		Set<Thread> threads = new HashSet<>();
		// getAllStackTraces gives a snapshot, and a thread counts when any frame belongs to a
		// class whose name ends in GameServer$Handler.
		Thread.getAllStackTraces().forEach((t, stapel) -> {
			if (Arrays.stream(stapel).anyMatch(e -> e.getClassName().endsWith("GameServer$Handler"))) {
				threads.add(t);
			}
		});
		return threads;
	}

	@Test
	public void neuerLokalerPortStartetDenServerNeu() throws Exception {
		// handlers that still serve a client of an earlier test are not this test's business
		Set<Thread> frueher = handler();
		optionen(0, 3);
		starte();
		JDialog d = dialog("Neues Spiel starten");
		SwingUtilities.invokeAndWait(() -> finde(d, NetworkOptions.class, null).local_port_text.setText("4813"));
		klicke(d, "Spiel starten");
		warte(() -> !d.isShowing(), "Spiel gestartet");

		// verbinde retries while the new server may still be binding port 4813.
		verbinde(4813, new BufferedReader[1]).close();
		try {
			// The old server must have released the tests' port, so this connect has to be
			// refused.
			new Socket("localhost", PORT).close();
			fail("der alte Server antwortet noch");
		} catch (ConnectException e) {
		}
		warte(() -> {
			Set<Thread> jetzt = handler();
			jetzt.removeAll(frueher);
			// Once the earlier tests' threads are removed, exactly MAX_THREADS must remain; any
			// more would mean handlers of the old server are still alive.
			return jetzt.size() == GameServer.MAX_THREADS;
		}, "nur die Handler des neuen Servers");
	}
}
