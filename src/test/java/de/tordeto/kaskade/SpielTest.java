/*
 * Plays games through the shown window: Mensch vs. Computer with clicks during the computer's turn
 * and on the opponent's field, the Zugvorschlag dialog with its preview and its move, and the menu
 * entries for About and a new game. Menu items are found by menu and entry index and clicked on
 * the event thread.
 */
package de.tordeto.kaskade;

import static de.tordeto.kaskade.KaskadeTestHilfe.*;
import static org.junit.Assert.*;

import de.tordeto.kaskade.panels.Field;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Mensch vs. Computer, the Zugvorschlag and the menu. */
public class SpielTest {

	@After
	public void aufraeumen() throws Exception {
		schliesseAlles();
	}

	/**
	 * Clicked with invokeLater because the item may open a modal dialog that would block the
	 * caller.
	 */
	private static void menue(Kaskade k, int menue, int eintrag) {
		SwingUtilities.invokeLater(((JMenuItem) k.getJMenuBar().getMenu(menue).getMenuComponent(eintrag))::doClick);
	}

	@Test
	public void menschGegenComputer() {
		optionen(0, 5);
		Kaskade k = starteSpiel();
		klickeFeld(k, 2, 2);
		// Waiting for the notice makes sure the next click falls inside the computer's turn.
		dialog("Bitte warten");
		// a click on another field while the computer answers is dropped
		klickeFeld(k, 0, 0);
		warte(() -> steine(k, 1) == 1 && offen("Bitte warten") == null, "Antwort des Computers");
		// The clicked centre field stays red, so the computer's stone went to another field.
		assertEquals(-1, k.getPanels()[2][2].getPlayer());
		assertEquals("1", k.getInfofeld().player_one_steine_value.getText());
		assertEquals("1", k.getInfofeld().player_two_felder_value.getText());

		for (Field[] reihe : k.getPanels()) {
			for (Field f : reihe) {
				if (f.getPlayer() == 1) {
					// Clicking the one blue field is an invalid move for red and opens a notice.
					klickeFeld(k, f.getMyX(), f.getMyY());
				}
			}
		}
		klicke(dialog("Ungueltiger Zug"), "Schliessen");
		warte(() -> offen("Ungueltiger Zug") == null, "Dialog geschlossen");
		// Gives a click that was wrongly accepted time to show up before the stone counts are
		// checked.
		schlafe(300);
		assertEquals(1, steine(k, -1));
		assertEquals(1, steine(k, 1));
	}

	@Test
	public void zugvorschlagVorschauUndAusfuehren() {
		optionen(1, 4);
		Kaskade k = starteSpiel();
		// Sets the fields directly to make a position with one stone for each side.
		k.getPanels()[0][0].setPlayerOne();
		k.getPanels()[0][0].setSteine((byte) 1);
		k.getPanels()[3][3].setPlayerTwo();
		k.getPanels()[3][3].setSteine((byte) 1);
		menue(k, 0, 1);
		JDialog vorschlag = dialog("Zugvorschlag");
		assertTrue(labelText(vorschlag).matches("Zugvorschlag ist x=\\d und +y=\\d"));

		klicke(vorschlag, "Vorschau");
		JDialog vorschau = dialog("Zugvorschau");
		Container brett = finde(vorschau, Field.class, null).getParent();
		String erwartet = "";
		// Records the 16 fields of the 4 by 4 preview in component order and compares them with
		// getPanels read row by row.
		for (int i = 0; i < 16; i++) {
			Field f = (Field) brett.getComponent(i);
			erwartet += f.getPlayer() + ":" + f.getSteine() + " ";
		}
		assertEquals(1, steine(k, -1));
		klicke(vorschau, "Schliessen");
		warte(() -> !vorschau.isShowing(), "Vorschau geschlossen");

		klicke(vorschlag, "Zug ausführen");
		// Blue being to move shows that the suggested red move was played.
		warte(() -> k.getAktuellerSpieler() == 1, "Blau am Zug");
		String gespielt = "";
		for (Field[] reihe : k.getPanels()) {
			for (Field f : reihe) {
				gespielt += f.getPlayer() + ":" + f.getSteine() + " ";
			}
		}
		assertEquals(erwartet, gespielt);
	}

	@Test
	public void menueNeuesSpielUndAbout() {
		optionen(1, 3);
		Kaskade k = starteSpiel();
		menue(k, 1, 0);
		JDialog about = dialog("About Kaskade");
		assertEquals("Kaskade Version 1.0", labelText(about));
		klicke(about, "Schliessen");
		warte(() -> !about.isShowing(), "About geschlossen");
		menue(k, 0, 0);
		dialog("Neues Spiel starten");
	}
}
