package de.tordeto.kaskade.engine;

import static org.junit.Assert.*;

import org.junit.Test;

/** The engine's board rules on StrategyFields: overflow and winner. */
public class TreeStrategyTest {

	/**
	 * A board from rows of two characters a field, "r2" red with two stones, "b1" blue with one,
	 * ".." empty; capacity is one less than the number of neighbours.
	 */
	private static StrategyFields[][] brett(String... reihen) {
		StrategyFields[][] felder = new StrategyFields[reihen.length][reihen[0].length() / 2];
		for (int y = 0; y < felder.length; y++) {
			for (int x = 0; x < felder[y].length; x++) {
				StrategyFields f = new StrategyFields();
				f.maxsteine = (byte) ((y > 0 ? 1 : 0) + (y < felder.length - 1 ? 1 : 0) + (x > 0 ? 1 : 0)
						+ (x < felder[y].length - 1 ? 1 : 0) - 1);
				char c = reihen[y].charAt(2 * x);
				if (c != '.') {
					f.player = (byte) (c == 'r' ? -1 : 1);
					f.steine = (byte) (reihen[y].charAt(2 * x + 1) - '0');
				}
				felder[y][x] = f;
			}
		}
		return felder;
	}

	private static String text(StrategyFields[][] felder) {
		String b = "";
		for (StrategyFields[] reihe : felder) {
			for (StrategyFields f : reihe) {
				b += f.steine == 0 ? ".." : (f.player == -1 ? "r" : "b") + f.steine;
			}
			b += "/";
		}
		return b;
	}

	@Test
	public void ueberlaufWieAufDemSpielbrett() {
		// the cases of RegelnTest: corner, edge, and an inner field whose upper neighbour overflows
		// in the next round; the blue stone in the far corner keeps the game open
		assertEquals("..r2..../r1....../......../......b1/",
				text(TreeStrategy.ueberlauf(brett("r2b1....", "........", "........", "......b1"))));
		assertEquals("..r1..r1/....r3../......../......b1/",
				text(TreeStrategy.ueberlauf(brett("....r3..", "....b2..", "........", "......b1"))));
		assertEquals("..r1..../r1..r1../r1r1r2../..r1..b1/",
				text(TreeStrategy.ueberlauf(brett("........", "..r3....", "..r4b1..", "......b1"))));
	}

	@Test
	public void gewonnenErstAbZweiSteinenUndWennEineSeiteKeineHat() {
		assertEquals(0, TreeStrategy.gewonnen(brett("....", "....")));
		assertEquals(0, TreeStrategy.gewonnen(brett("r1..", "....")));
		assertEquals(0, TreeStrategy.gewonnen(brett("r1..", "..b1")));
		assertEquals(-1, TreeStrategy.gewonnen(brett("r1r1", "....")));
		assertEquals(1, TreeStrategy.gewonnen(brett("..b2", "....")));
	}

	@Test
	public void wertungHaengtNichtVonDerVorigenAb() {
		// the blue field next to the full red corner is threatened
		StrategyFields[][] felder = brett("r1b1..", "......", "....b1");
		assertEquals(TreeStrategy.wichte(felder, (byte) -1), TreeStrategy.wichte(felder, (byte) -1), 0);
	}
}
