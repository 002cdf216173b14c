/*
 * Main game window that holds the board as a grid of Field panels, the shared Option object, the
 * current player and the network client, plus one static game server for all instances. The
 * constructor starts the server, lays out the window and opens the modal new-game dialog, whose
 * start button calls init to build a board for the chosen size and mode. Move handling outside
 * this class adds stones and then calls ueberlauf, which spreads overflowing fields pass by pass.
 * After each pass it calls refreshInfo, which counts stones, repaints and decides whether a winner
 * or a new-game dialog appears.
 */
package de.tordeto.kaskade;

import de.tordeto.kaskade.dialogs.NewGameDialog;
import de.tordeto.kaskade.dialogs.WinnerDialog;
import de.tordeto.kaskade.engine.GameServer;
import de.tordeto.kaskade.engine.GameSimulator;
import de.tordeto.kaskade.listner.ExitListner;
import de.tordeto.kaskade.listner.FieldMouseListner;
import de.tordeto.kaskade.menu.KaskadeMenu;
import de.tordeto.kaskade.network.TelnetClient;
import de.tordeto.kaskade.option.Option;
import de.tordeto.kaskade.panels.Field;
import de.tordeto.kaskade.panels.Info;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Kaskade ist die Hauptklasse des Kaskade Spiels und extendet JFrame.
 * Sie startet den Server fuer Netzwerkspiele und baut das Spielfeld
 * samt Menueleiste der Anwendung auf.
 */
public class Kaskade extends JFrame {

	/**
	 * Single options object for the window, handed out by getOptions; NewGameDialog writes the
	 * chosen settings into it before calling init.
	 */
	private Option options = new Option();
	private TelnetClient telnetclient;
	private Field panels[][];
	/**
	 * Player encoding used throughout: -1 is player one and 1 is player two, matching the owner
	 * values counted in refreshInfo.
	 */
	private byte akt_spieler = -1;
	private JPanel spielfeld = new JPanel();
	private Info infofeld;
	/**
	 * Static, so at most one server is referenced at a time; starteServer stops the previous one
	 * before creating another.
	 */
	private static GameServer server;
	private static final long serialVersionUID = 7148927009682067182L;
	/**
	 * Pixel size of one field; the constructor centres the window with the initial 90, and init
	 * recomputes it from the board width.
	 */
	private int FIELD_SIZE = 90;

	/**
	 * Bounds of the first screen device, used to size and centre the window.
	 */
	private GraphicsEnvironment ge = GraphicsEnvironment
			.getLocalGraphicsEnvironment();
	private GraphicsDevice[] gs = ge.getScreenDevices();
	private GraphicsDevice gd = gs[0];
	private GraphicsConfiguration gc = gd.getDefaultConfiguration();
	private Rectangle bounds = gc.getBounds();

	public void starteServer() {
		// Stops a running server first so a restart after changed settings does not leave the old
		// one behind.
		if (server != null) {
			server.stopServer();
			server.stop();
			server = null;
		}

		server = new GameServer();
		// The server runs on its own thread so the Swing thread is not blocked.
		new Thread(server).start();

		System.out.print("Starte Spieleserver ..");
		while (server == null) {
			try {
				Thread.sleep(100);
				System.out.print(".");
			} catch (Exception e) {
			}
		}
		System.out.println(" gestarted");
	}

	public static void main(String args[]) {
		// Builds the window on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new Kaskade();
			} // run
		});
	}

	public void init() {

		// Resets counters and swaps in a fresh board panel so no fields from the previous game
		// remain in the window.
		infofeld.setSteine(0, 0, 0, 0);

		getContentPane().remove(spielfeld);
		spielfeld = new JPanel();
		getContentPane().add(spielfeld, BorderLayout.CENTER);

		akt_spieler = -1;
		telnetclient = null;

		// Example: an 8-wide board gives 800 / 8 = 100 px per field, an 800 px wide window.
		FIELD_SIZE = 800 / options.getXDim();
		GridLayout layout = new GridLayout(options.getYDim(), options.getXDim());
		panels = new Field[options.getYDim()][options.getXDim()];

		// Uses that exact size centred on screen only if it fits; otherwise nearly the whole
		// screen is used.
		if (bounds.getWidth() > FIELD_SIZE * options.getXDim()
				&& bounds.getHeight() > FIELD_SIZE * options.getYDim()) {
			this.setSize(new Dimension(FIELD_SIZE * options.getXDim(),
					FIELD_SIZE * options.getYDim()));
			this.setLocation(bounds.width / 2 - FIELD_SIZE
					* options.getXDim() / 2, bounds.height / 2 - FIELD_SIZE
					* options.getYDim() / 2);
		} else {
			setSize(bounds.width - 20, bounds.height - 200);
			setLocation(10, 10);
		}

		spielfeld.setLayout(layout);

		Color col = Color.LIGHT_GRAY;
		for (int i = 0; i < options.getYDim(); i++) {
			for (int j = 0; j < options.getXDim(); j++) {
				// Schachbrettmuster aus dunklen und hellen Feldern
				if (i % 2 == 0) {
					if (j % 2 == 0) {
						col = Color.DARK_GRAY;
					} else {
						col = Color.LIGHT_GRAY;
					}
				} else {
					if (j % 2 == 0) {
						col = Color.LIGHT_GRAY;
					} else {
						col = Color.DARK_GRAY;
					}
				}

				panels[i][j] = new Field(col, this, (byte) j, (byte) i);

				panels[i][j].addMouseListener(new FieldMouseListner());
				// Every field gets its neighbour count minus one as capacity: 3 inside, 2 on
				// edges, 1 in corners, so an overflow gives exactly one stone to each neighbour.
				panels[i][j].setMax_steine((byte) 3);

				if (i == 0 || j == 0 || i == options.getYDim() - 1
						|| j == options.getXDim() - 1) {
					if (i == 0 && j == 0
							|| i == 0 && j == options.getXDim() - 1
							|| i == options.getYDim() - 1 && j == 0
							|| i == options.getYDim() - 1
									&& j == options.getXDim() - 1) {
						// setze am ueberliegende Eck auf max_steine=1
						panels[i][j].setMax_steine((byte) 1);
					} else {
						// setze an Mauer auf max_steine=2
						panels[i][j].setMax_steine((byte) 2);
					}
				}
				spielfeld.add(panels[i][j]);
			}
		}// for i

		// The menu is rebuilt for each game; move suggestions stay off until the mode is known,
		// and in remote mode only after the connection succeeded.
		KaskadeMenu kmenu = new KaskadeMenu(this);
		kmenu.aktiviereZugvorschlag(false);
		setJMenuBar(kmenu);
		setVisible(true);

		if (options.getMode() == options.MODE_MENSCH_VS_ENTFERNTER_COMPUTER) {
			// Keeps the current board so the identity check below can see whether init ran again
			// while the client was being constructed.
			Field[][] brett = panels;
			TelnetClient client = new TelnetClient(this, options.getHost(), options
					.getBegin(), options.getPort());
			// A failed connection has already started the next game from the new-game dialog.
			if (brett != panels) {
				return;
			}
			telnetclient = client;
			infofeld.setPlayerTwo(telnetclient.getServerName());
			refreshInfo();
			kmenu.aktiviereZugvorschlag(true);
		} else if (options.getMode() == options.MODE_MENSCH_VS_LOKAL_COMPUTER) {
			infofeld.setPlayerOne(options.getUser());
			infofeld.setPlayerTwo(options.getServer());
			kmenu.aktiviereZugvorschlag(true);
		} else if (options.getMode() == options.MODE_MENSCH_VS_MENSCH) {
			infofeld.setPlayerOne(options.getUser());
			infofeld.setPlayerTwo(options.getUser2());
			kmenu.aktiviereZugvorschlag(true);
		}

		// In computer-only modes a GameSimulator thread plays the game; no player names are set
		// for these modes.
		if (options.getMode() == options.MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER
				|| options.getMode() == options.MODE_LOKAL_COMPUTER_VS_ENTFERNTER_COMPUTER) {
			new Thread(new GameSimulator(this)).start();
		}
	}

	/**
	 * Order matters: the server is started before the dialog so a game can use it, and init is
	 * only reached through the modal dialog.
	 */
	public Kaskade() throws HeadlessException {
		super("Kaskade");

		// Spieleserver starten
		starteServer();

		addWindowListener(new ExitListner());

		infofeld = new Info(options.getUser(), options.getServer());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(spielfeld, BorderLayout.CENTER);
		getContentPane().add(infofeld, BorderLayout.SOUTH);

		pack();
		setLocation(bounds.width / 2 - FIELD_SIZE * options.getXDim()
				/ 2, bounds.height / 2 - FIELD_SIZE * options.getYDim()
				/ 2);

		// Modal, so the constructor returns only after the dialog has been closed.
		new NewGameDialog(this);
	}

	/**
	 * Liefer die panels des Spielfeldes zurueck
	 * 
	 * @return Feld[][], bei dem jedes Feld zu einem Spieler bzw. leer gehoert
	 *         und die aktuelle Anzahl an Steinen haelt.
	 */
	public Field[][] getPanels() {
		return panels;
	}

	public int getAktuellerSpieler() {
		return akt_spieler;
	}

	/**
	 * Liefert die aktuellen Optionen zurueck.
	 * 
	 * @return options; die Spieloptionen
	 */
	public Option getOptions() {
		return options;
	}

	/**
	 * Sums stones and occupied fields per owner, repaints each field, and returns true only in the
	 * two remote modes once a winner exists, telling ueberlauf to stop; otherwise it returns
	 * false.
	 */
	public boolean refreshInfo() {
		// ----------------------------------------------------------------
		// get info
		// ----------------------------------------------------------------
		/* steine spieler 1 */
		int st1 = 0;
		/* steine spieler 2 */
		int st2 = 0;
		/* felder spieler 1 */
		int fe1 = 0;
		/* felder spieler 2 */
		int fe2 = 0;

		for (int i = 0; i < options.getYDim(); i++) {
			for (int j = 0; j < options.getXDim(); j++) {
				if (getPanels()[i][j].getPlayer() == -1
						&& getPanels()[i][j].getSteine() > 0) {
					st1 = st1 + getPanels()[i][j].getSteine();
					fe1++;
				} else if (getPanels()[i][j].getPlayer() == 1
						&& getPanels()[i][j].getSteine() > 0) {
					st2 = st2 + getPanels()[i][j].getSteine();
					fe2++;
				}
				getPanels()[i][j].repaint();
			}
		}

		// ----------------------------------------------------------------
		// check for winner
		// ----------------------------------------------------------------
		if (st1 + st2 > 2 && (st1 == 0 || st2 == 0)) {
			if (options.getMode() == options.MODE_MENSCH_VS_LOKAL_COMPUTER) {
				if (st1 == 0) {
					new WinnerDialog(this, getOptions()
							.getServer());
				} else {
					new WinnerDialog(this, getOptions()
							.getUser());
				}
				new NewGameDialog(this);
			} else if (options.getMode() == options.MODE_MENSCH_VS_MENSCH) {
				if (st1 == 0) {
					new WinnerDialog(this, getOptions()
							.getUser2());
				} else {
					new WinnerDialog(this, getOptions()
							.getUser());
				}
				new NewGameDialog(this);
			} else if (options.getMode() == options.MODE_MENSCH_VS_ENTFERNTER_COMPUTER) {
				// ich weiss ob ich gewonnen oder verloren habe,
				// macht also keinen Sinn, etwas zu eraehlen ...
				// ich erwarte eine Antwort vom Server auf der Tel.
				return true;
			} else if (options.getMode() == options.MODE_LOKAL_COMPUTER_VS_ENTFERNTER_COMPUTER) {
				/*
				 * der Kaskade client beendet den Geame Loop abhaengig von einem
				 * Server Feedback
				 */
				return true;
			} else if (options.getMode() == options.MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER) {
				if (st1 == 0) {
					new WinnerDialog(this,
							"Computer Spieler 2");
				} else {
					new WinnerDialog(this,
							"Computer Spieler 1");
				}
				new NewGameDialog(this);
			}
		}// if winner

		infofeld.setSteine(st1, st2, fe1, fe2);
		this.repaint();
		// ----------------------------------------------------------------

		return false;
	}

	/**
	 * Toggles between -1 and 1; any other value becomes -1.
	 */
	public void changePlayer() {
		if (getAktuellerSpieler() == -1) {
			akt_spieler = 1;
		} else {
			akt_spieler = -1;
		}
	}

	public TelnetClient getTelnetClient() {
		return telnetclient;
	}

	public void setPanels(Field[][] f) {
		this.panels = f;
	}

	public void setTelnetClient(TelnetClient c) {
		telnetclient = c;
	}

	public Info getInfofeld() {
		return infofeld;
	}

	/**
	 * ueberlauf() prueft + rechnet die Ueberlaeufe aus
	 */
	public void ueberlauf() {

		// schleife, die beendet wird, wenn nix mehr los ist
		boolean is_ueberlauf = false;

		// Repeats full board passes until one pass finds no overflowing field or refreshInfo
		// reports a finished remote game.
		do {
			is_ueberlauf = false;

			// Optional pause so each pass of the cascade is visible.
			if (options.getAnimation() == 1) {
				// 700 ms warten, damit der Ueberlauf sichtbar wird
				try {
					Thread.sleep(700);
				} catch (Exception e) {
				}
			}

			// mache fuer jede Reihe
			for (int i = 0; i < panels.length; i++) {
				Field feld_Reihe[] = panels[i];

				// mache fuer jede Spalte in dem Reihen-Array
				for (int j = 0; j < feld_Reihe.length; j++) {
					// A field overflows once it holds more than its capacity, e.g. 4 stones
					// inside, 3 on an edge, 2 in a corner.
					if (feld_Reihe[j].getSteine() > feld_Reihe[j]
							.getMax_steine()) {

						is_ueberlauf = true;
						// Each neighbour gains a stone and is taken over by the overflowing
						// field's owner; at the board border the index exception is caught,
						// skipping that side.
						try {
							panels[i][j + 1].setSteine((byte) (panels[i][j + 1]
									.getSteine() + 1));
						
							if (feld_Reihe[j].getPlayer() == -1) {
								panels[i][j + 1].setPlayerOne();
							} else {
								panels[i][j + 1].setPlayerTwo();
							}
						} catch (Exception e) {
						}

						try {
							panels[i][j - 1].setSteine((byte) (panels[i][j - 1]
									.getSteine() + 1));
							if (feld_Reihe[j].getPlayer() == -1) {
								panels[i][j - 1].setPlayerOne();
							} else {
								panels[i][j - 1].setPlayerTwo();
							}
						} catch (Exception e) {
						}

						try {
							panels[i + 1][j].setSteine((byte) (panels[i + 1][j]
									.getSteine() + 1));
							if (feld_Reihe[j].getPlayer() == -1) {
								panels[i + 1][j].setPlayerOne();
							} else {
								panels[i + 1][j].setPlayerTwo();
							}
						} catch (Exception e) {
						}

						try {
							panels[i - 1][j].setSteine((byte) (panels[i - 1][j]
									.getSteine() + 1));
							if (feld_Reihe[j].getPlayer() == -1) {
								panels[i - 1][j].setPlayerOne();
							} else {
								panels[i - 1][j].setPlayerTwo();
							}
						} catch (Exception e) {
						}

						// Removes capacity + 1 stones, one per neighbour reached; e.g. 5 stones
						// inside leaves 1, which stays with the owner.
						panels[i][j].setSteine((byte) (panels[i][j].getSteine() - (panels[i][j]
								.getMax_steine()
								+ 1)));

						// An emptied field is reset to have no owner.
						if (panels[i][j].getSteine() <= 0) {
							panels[i][j].reset();
						}
					}//if
				}//for j
			}//for i

			
			// Neighbours to the right or below can overflow again later in the same pass, so one
			// pass may already spread a cascade further.
			if (this.refreshInfo()) {
				is_ueberlauf = false;
			}

		} while (is_ueberlauf);// do
		

	}
}
