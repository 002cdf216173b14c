/*
 * Plays network games through the started program: against its own game server on the test port,
 * against no server at all, and against a scripted peer whose answers show how errors from the
 * other side end an attempt. Each test writes options, starts Kaskade through the helper, then
 * waits for dialogs by title and checks the board and the info panel.
 */
package de.tordeto.kaskade;

import static de.tordeto.kaskade.KaskadeTestHilfe.*;
import static org.junit.Assert.*;

import de.tordeto.kaskade.option.Option;
import de.tordeto.kaskade.panels.Field;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

/** Computer vs. Server and Mensch vs. Server: playing against the program's own game server. */
public class NetzwerkTest {

	@After
	public void aufraeumen() throws Exception {
		schliesseAlles();
	}

	/**
	 * A peer for one connection that answers each line it reads with the next of the answers, then
	 * only reads; returns its port.
	 */
	private static int gegenstelle(String... antworten) throws Exception {
		// Port 0 lets the system pick a free port, which is read back after the thread starts.
		// accept waits in that thread, so the method returns at once.
		ServerSocket server = new ServerSocket(0);
		new Thread(() -> {
			// Try-with-resources closes both the client and the server socket when the peer is
			// done, so only one connection is ever accepted.
			try (ServerSocket s = server; Socket client = s.accept()) {
				// lets go of a client that hangs once the test has failed, so the run goes on
				client.setSoTimeout(70000);
				BufferedReader ein = new BufferedReader(new InputStreamReader(client.getInputStream()));
				PrintStream aus = new PrintStream(client.getOutputStream(), true);
				for (String antwort : antworten) {
					// Each answer goes out only after a line has been read, so the n-th answer
					// replies to the n-th line the program sends.
					ein.readLine();
					aus.print(antwort + "\r\n");
				}
				// Drains further lines until the program closes its side, keeping the connection
				// open meanwhile.
				while (ein.readLine() != null) {
				}
			} catch (Exception e) {
			}
		}).start();
		return server.getLocalPort();
	}

	@Test
	public void menschGegenServerZeigtEroeffnungUndAntwort() {
		Option o = optionen(4, 5);
		// With begin=s the server opens, so the board starts with exactly one blue stone and no
		// red one.
		o.setBegin("s");
		o.saveOptions();
		Kaskade k = starteSpiel();
		assertEquals(1, steine(k, 1));
		assertEquals(0, steine(k, -1));
		assertEquals("1", k.getInfofeld().player_two_felder_value.getText());
		assertEquals("1", k.getInfofeld().player_two_steine_value.getText());

		// Looks for the blue opening stone, of which there is exactly one at this point.
		int sx = 0, sy = 0;
		for (Field[] reihe : k.getPanels()) {
			for (Field f : reihe) {
				if (f.getPlayer() == 1) {
					sx = f.getMyX();
					sy = f.getMyY();
				}
			}
		}
		// far from the server's stone, so that its answer cannot take the red stone over
		klickeFeld(k, sx <= 2 ? 4 : 0, sy <= 2 ? 4 : 0);
		// The answer counts as in once blue has a second stone and the wait notice has gone.
		warte(() -> steine(k, 1) == 2 && offen("Bitte warten") == null, "Antwort des Servers");
		assertEquals(1, steine(k, -1));
		assertNull(offen("Fehler"));
	}

	@Test
	public void computerGegenServerSpieltBisZumSieger() {
		optionen(3, 3);
		Kaskade k = starteSpiel();
		JDialog sieger = dialog("Gewonnen");
		assertTrue(labelText(sieger).matches("Spieler .+ hat das Spiel gewonnen\\."));
		assertNull(offen("Fehler"));
		klicke(sieger, "Schliessen");
		naechstesSpielBleibtUnberuehrt(k);
	}

	@Test
	public void ohneServerFehlerUndNeuesSpiel() {
		Option o = optionen(4, 3);
		// Nothing is expected to listen on 4899, so the connect is refused and the error label
		// carries the exception text.
		o.setPort(4899);
		o.saveOptions();
		Kaskade k = starte();
		klicke(dialog("Neues Spiel starten"), "Spiel starten");
		JDialog fehler = dialog("Fehler");
		assertEquals("Connection refused", labelText(fehler));
		klicke(fehler, "Schliessen");
		naechstesSpielBleibtUnberuehrt(k);
		// A refused connect leaves no telnet client on the frame.
		assertNull(k.getTelnetClient());
	}

	@Test
	public void fehlerAufInitBeendetDenVersuch() throws Exception {
		Option o = optionen(4, 3);
		// The peer answers the init line with an error, so the game never starts.
		o.setPort(gegenstelle("error(message=Brett zu klein)"));
		o.saveOptions();
		Kaskade k = starte();
		JDialog start = dialog("Neues Spiel starten");
		klicke(start, "Spiel starten");
		JDialog fehler = dialog("Fehler");
		assertEquals("Brett zu klein", labelText(fehler));
		klicke(fehler, "Schliessen");
		// Passes once the first start dialog is no longer the newest one showing.
		warte(() -> offen("Neues Spiel starten") != start, "neuer Dialog");
		naechstesSpielBleibtUnberuehrt(k);
		assertFalse(start.isShowing());
	}

	@Test
	public void unlesbareAntwortAufEinenZugEndetMitFehler() throws Exception {
		Option o = optionen(4, 3);
		// Each fake board row holds three empty fields, matching the 3 by 3 board, and the three
		// rows follow the init answer in one send.
		String reihe = "\r\nboard(row=0n0n0n)";
		// The second answer lacks its closing parenthesis, so the reply to the player's first move
		// cannot be read; "bye" answers whatever comes next.
		o.setPort(gegenstelle("initialized(user=Gegenstelle)" + reihe + reihe + reihe, "move(x=1;y=1", "bye"));
		o.saveOptions();
		Kaskade k = starteSpiel();
		klickeFeld(k, 0, 0);
		klicke(dialog("Fehler"), "Schliessen");
		naechstesSpielBleibtUnberuehrt(k);
	}
}
