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

	public static JDialog dialog(String titel) {
		JDialog[] gefunden = new JDialog[1];
		warte(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && titel.equals(((JDialog) w).getTitle())) {
					gefunden[0] = (JDialog) w;
					return true;
				}
			}
			return false;
		}, "Dialog " + titel);
		return gefunden[0];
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
