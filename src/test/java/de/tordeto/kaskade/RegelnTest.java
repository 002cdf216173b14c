package de.tordeto.kaskade;

import static de.tordeto.kaskade.KaskadeTestHilfe.*;
import static org.junit.Assert.*;

import de.tordeto.kaskade.engine.LokalPlayer;
import de.tordeto.kaskade.panels.Field;

import java.awt.Point;

import org.junit.After;
import org.junit.Test;

/** The overflow on the shown board, and the computer's choice of a winning move. */
public class RegelnTest {

	@After
	public void aufraeumen() throws Exception {
		schliesseAlles();
	}

	private static void setze(Kaskade k, int x, int y, int spieler, int steine) {
		Field f = k.getPanels()[y][x];
		if (spieler == -1) {
			f.setPlayerOne();
		} else {
			f.setPlayerTwo();
		}
		f.setSteine((byte) steine);
	}

	/** The board as rows of owner and stones, "r2" red with two, "b1" blue with one, ".." empty. */
	private static String brett(Kaskade k) {
		String b = "";
		for (Field[] reihe : k.getPanels()) {
			for (Field f : reihe) {
				b += f.getSteine() == 0 ? ".." : (f.getPlayer() == -1 ? "r" : "b") + f.getSteine();
			}
			b += "/";
		}
		return b;
	}

	private static Kaskade leeresBrett(int dim) {
		optionen(1, dim);
		return starteSpiel();
	}

	/** Empties the board but for a blue stone in the far corner, so that no case ends the game. */
	private static void leere(Kaskade k) {
		for (Field[] reihe : k.getPanels()) {
			for (Field f : reihe) {
				f.reset();
			}
		}
		setze(k, 3, 3, 1, 1);
	}

	@Test
	public void ueberlaufAnEckeRandUndInnenfeldUndKette() {
		Kaskade k = leeresBrett(4);
		// a full corner gives a stone to each of its two neighbours and takes the blue one over
		leere(k);
		setze(k, 0, 0, -1, 2);
		setze(k, 1, 0, 1, 1);
		k.ueberlauf();
		assertEquals("..r2..../r1....../......../......b1/", brett(k));

		// an edge field gives to its three neighbours
		leere(k);
		setze(k, 2, 0, -1, 3);
		setze(k, 2, 1, 1, 2);
		k.ueberlauf();
		assertEquals("..r1..r1/....r3../......../......b1/", brett(k));

		// an inner field gives to its four neighbours and fills the one above, which overflows in
		// the next round
		leere(k);
		setze(k, 1, 2, -1, 4);
		setze(k, 1, 1, -1, 3);
		setze(k, 2, 2, 1, 1);
		k.ueberlauf();
		assertEquals("..r1..../r1..r1../r1r1r2../..r1..b1/", brett(k));
	}

	@Test
	public void computerNimmtDenGewinnzug() {
		Kaskade k = leeresBrett(3);
		setze(k, 0, 0, -1, 1);
		setze(k, 1, 0, 1, 1);
		assertEquals(new Point(0, 0), new LokalPlayer(k, (byte) -1).getMove());
	}

	@Test
	public void computerLaesstDemGegnerKeinenGewinnzug() {
		Kaskade k = leeresBrett(3);
		setze(k, 2, 0, 1, 1);
		setze(k, 0, 1, 1, 2);
		setze(k, 2, 1, -1, 2);
		setze(k, 0, 2, 1, 1);
		// a red stone in the free corner (2,2) would let blue overflow at (2,0) and take every red
		// stone; the full red edge field overflows first and takes that corner
		assertEquals(new Point(2, 1), new LokalPlayer(k, (byte) -1).getMove());
	}
}
