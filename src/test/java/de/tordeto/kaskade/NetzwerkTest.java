package de.tordeto.kaskade;

import static de.tordeto.kaskade.KaskadeTestHilfe.*;
import static org.junit.Assert.*;

import de.tordeto.kaskade.option.Option;
import de.tordeto.kaskade.panels.Field;

import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

/** J6 and J7: playing against the program's own game server. */
public class NetzwerkTest {

	@After
	public void aufraeumen() throws Exception {
		schliesseAlles();
	}

	@Test
	public void menschGegenServerZeigtEroeffnungUndAntwort() {
		Option o = optionen(4, 5);
		o.setBegin("s");
		o.saveOptions();
		Kaskade k = starteSpiel();
		assertEquals(1, steine(k, 1));
		assertEquals(0, steine(k, -1));
		assertEquals("1", k.getInfofeld().player_two_felder_value.getText());
		assertEquals("1", k.getInfofeld().player_two_steine_value.getText());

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
		o.setPort(4899);
		o.saveOptions();
		Kaskade k = starte();
		klicke(dialog("Neues Spiel starten"), "Spiel starten");
		JDialog fehler = dialog("Fehler");
		assertEquals("Connection refused", labelText(fehler));
		klicke(fehler, "Schliessen");
		naechstesSpielBleibtUnberuehrt(k);
		assertNull(k.getTelnetClient());
	}
}
