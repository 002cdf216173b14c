package de.tordeto.kaskade;

import de.tordeto.kaskade.option.Option;
import de.tordeto.kaskade.panels.Field;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertEquals;

/**
 * Drives a started Kaskade as a user does: options.properties in the working folder, the
 * program's own dialogs found among the open windows, their buttons pressed on the event thread.
 */
public class KaskadeTestHilfe {

	/** The tests' own local port, so that a Kaskade running on 4711 is left alone. */
	public static final int PORT = 4811;

	/** Writes options.properties for a short game against the tests' own server. */
	public static Option optionen(int mode, int dim) {
		Option o = new Option();
		o.setMode(mode);
		o.setXDim(dim);
		o.setYDim(dim);
		o.setZugzeit(1);
		o.setAnimation(0);
		o.setHost("localhost");
		o.setPort(PORT);
		o.setLocalPort(PORT);
		o.setBegin("c");
		o.saveOptions();
		return o;
	}

	/** Starts Kaskade as main() does and returns it once its new-game dialog shows. */
	public static Kaskade starte() {
		Kaskade.main(new String[0]);
		return (Kaskade) dialog("Neues Spiel starten").getOwner();
	}

	/** Starts Kaskade and presses "Spiel starten" with the options as they stand. */
	public static Kaskade starteSpiel() {
		Kaskade k = starte();
		JDialog d = dialog("Neues Spiel starten");
		klicke(d, "Spiel starten");
		warte(() -> !d.isShowing(), "Spiel gestartet");
		return k;
	}

	/** The newest showing dialog with that title, once there is one. */
	public static JDialog dialog(String titel) {
		warte(() -> offen(titel) != null, "Dialog " + titel);
		return offen(titel);
	}

	/** The newest showing dialog with that title, or null. */
	public static JDialog offen(String titel) {
		Window[] fenster = Window.getWindows();
		for (int i = fenster.length - 1; i >= 0; i--) {
			if (fenster[i] instanceof JDialog && fenster[i].isShowing()
					&& titel.equals(((JDialog) fenster[i]).getTitle())) {
				return (JDialog) fenster[i];
			}
		}
		return null;
	}

	/** The stones of a player (-1 red, 1 blue) on the board. */
	public static int steine(Kaskade k, int spieler) {
		int n = 0;
		for (Field[] reihe : k.getPanels()) {
			for (Field f : reihe) {
				n += f.getPlayer() == spieler ? f.getSteine() : 0;
			}
		}
		return n;
	}

	/**
	 * Starts a "Mensch vs. Mensch" game from the new-game dialog that follows a finished game, and
	 * checks that the finished game leaves it alone: the board stays empty and red moves first.
	 */
	public static void naechstesSpielBleibtUnberuehrt(Kaskade k) {
		JDialog neu = dialog("Neues Spiel starten");
		klicke(neu, "Mensch vs. Mensch");
		klicke(neu, "Spiel starten");
		warte(() -> !neu.isShowing(), "neues Spiel");
		schlafe(1500);
		assertEquals(0, steine(k, -1) + steine(k, 1));
		klickeFeld(k, 1, 1);
		warte(() -> steine(k, -1) == 1, "roter Stein");
		assertEquals(0, steine(k, 1));
	}

	/** Presses a button without waiting for it, since it may open a modal dialog. */
	public static void klicke(Container c, String text) {
		AbstractButton b = finde(c, AbstractButton.class, text);
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Clicks a field of the board as the mouse does. */
	public static void klickeFeld(Kaskade k, int x, int y) {
		Field f = k.getPanels()[y][x];
		SwingUtilities.invokeLater(() -> f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 1, false)));
	}

	/** The first component of that type, and with that text where one is given. */
	public static <T extends Component> T finde(Container c, Class<T> typ, String text) {
		for (Component k : c.getComponents()) {
			if (typ.isInstance(k) && (text == null || text.equals(text(k)))) {
				return typ.cast(k);
			}
			if (k instanceof Container) {
				T t = finde((Container) k, typ, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static String text(Component k) {
		if (k instanceof AbstractButton) {
			return ((AbstractButton) k).getText();
		}
		return k instanceof JLabel ? ((JLabel) k).getText() : null;
	}

	public static String labelText(Container c) {
		return finde(c, JLabel.class, null).getText();
	}

	public static void warte(BooleanSupplier bedingung, String was) {
		long ende = System.currentTimeMillis() + 60000;
		while (!bedingung.getAsBoolean()) {
			if (System.currentTimeMillis() > ende) {
				throw new AssertionError("Gewartet auf: " + was);
			}
			schlafe(20);
		}
	}

	public static void schlafe(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Connects to a game server that may still be binding its port, and reads its greeting. */
	public static Socket verbinde(int port, BufferedReader[] ein) throws Exception {
		for (int i = 0;; i++) {
			try {
				Socket s = new Socket("localhost", port);
				ein[0] = new BufferedReader(new InputStreamReader(s.getInputStream()));
				for (int j = 0; j < 5; j++) {
					String zeile = ein[0].readLine();
					if (!zeile.startsWith(">")) {
						throw new AssertionError("Keine Begruessung: " + zeile);
					}
				}
				return s;
			} catch (java.net.ConnectException e) {
				if (i > 100) {
					throw e;
				}
				schlafe(50);
			}
		}
	}

	/** Disposes of every window, so that the next test finds only its own dialogs. */
	public static void schliesseAlles() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}
}
