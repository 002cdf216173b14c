package de.tordeto.kaskade;

import static de.tordeto.kaskade.KaskadeTestHilfe.*;
import static org.junit.Assert.*;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

/** Computer vs. Computer and Mensch vs. Mensch: games that end, and the next game after them. */
public class SpielendeTest {

	@After
	public void aufraeumen() throws Exception {
		schliesseAlles();
	}

	@Test
	public void computerGegenComputerSpieltBisZumSieger() {
		optionen(2, 3);
		Kaskade k = starteSpiel();
		JDialog sieger = dialog("Gewonnen");
		assertTrue(labelText(sieger).matches("Spieler Computer Spieler [12] hat das Spiel gewonnen\\."));
		klicke(sieger, "Schliessen");
		naechstesSpielBleibtUnberuehrt(k);
	}

	@Test
	public void menschGegenMenschAbwechselndBisZumSieg() {
		optionen(1, 3);
		Kaskade k = starteSpiel();
		klickeFeld(k, 0, 0);
		warte(() -> steine(k, -1) == 1, "roter Stein");
		klickeFeld(k, 1, 0);
		warte(() -> steine(k, 1) == 1, "blauer Stein");
		klickeFeld(k, 1, 0);
		klicke(dialog("Ungueltiger Zug"), "Schliessen");
		warte(() -> offen("Ungueltiger Zug") == null, "Dialog geschlossen");
		assertEquals(1, steine(k, 1));

		// the red corner overflows and takes the blue field over
		klickeFeld(k, 0, 0);
		JDialog sieger = dialog("Gewonnen");
		assertEquals("Spieler Spieler 1 hat das Spiel gewonnen.", labelText(sieger));
		klicke(sieger, "Schliessen");
		naechstesSpielBleibtUnberuehrt(k);
	}
}
