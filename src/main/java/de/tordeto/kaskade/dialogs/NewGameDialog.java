/*
 * Modal dialog for starting a game, with game, network and player tabs built on the main window's
 * shared Option object. Its start button copies every selection into that Option object, checks
 * both ports, saves the options and restarts the local server when the move time or local port
 * changed. It then rebuilds the board through init and closes itself. Because setVisible is called
 * last in the constructor, creating the dialog blocks until it is disposed.
 */
package de.tordeto.kaskade.dialogs;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.listner.ExitListner;
import de.tordeto.kaskade.panels.GameOptions;
import de.tordeto.kaskade.panels.NetworkOptions;
import de.tordeto.kaskade.panels.UserOptions;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Erzeuge einen neuen JDialog mit allen Optionen, um ein neue Spiel zu starten.
 */
public class NewGameDialog extends JDialog {

	private static final long serialVersionUID = 2036493299703182824L;

	private GameOptions game;
	private NetworkOptions network;
	private UserOptions user;
	private Kaskade main;
	/**
	 * Reference to the dialog itself, needed because inside the anonymous listener this refers to
	 * the listener, not the dialog.
	 */
	private NewGameDialog ngd;

	public NewGameDialog(Kaskade hauptfenster) throws HeadlessException {

		super(hauptfenster, "Neues Spiel starten", true);

		addWindowListener(new ExitListner());
		main = hauptfenster;
		game = new GameOptions(main.getOptions());
		network = new NetworkOptions(main.getOptions());
		user = new UserOptions(main.getOptions());
		ngd = this;

		//definiere Panels
		JTabbedPane jtp = new JTabbedPane(
				javax.swing.JTabbedPane.TOP);
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		setResizable(true);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;

		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		GraphicsDevice gd = gs[0];
		GraphicsConfiguration gc = gd.getDefaultConfiguration();
		Rectangle bounds = gc.getBounds();
		setLocation(bounds.width / 2 - 100,
				bounds.height / 2 - 150);

		//add Options-Pages
		jtp.add("Spiel", game);
		jtp.add("Netzwerk", network);
		jtp.add("Spieler", user);

		top.add(jtp);

		JPanel button = new JPanel(new FlowLayout());
		JButton spiel_starten = new JButton("Spiel starten");
		spiel_starten.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// ////////////////////////////////////////////
				// Spiele-Modus
				// ////////////////////////////////////////////
				// Lokaler Server muss neu gestartet werden
				boolean server_restart = false;
				// If no mode button is selected, the previous mode stays.
				if (game.mensch_vs_local_computer.isSelected()) {
					main.getOptions().setMode(main.getOptions().MODE_MENSCH_VS_LOKAL_COMPUTER);
				} else if (game.mensch_vs_mensch.isSelected()) {
					main.getOptions().setMode(main.getOptions().MODE_MENSCH_VS_MENSCH);
				} else if (game.mensch_vs_server.isSelected()) {
					main.getOptions().setMode(main.getOptions().MODE_MENSCH_VS_ENTFERNTER_COMPUTER);
				} else if (game.local_computer_vs_local_computer
						.isSelected()) {
					main.getOptions().setMode(main.getOptions().MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER);
				} else if (game.local_computer_vs_server.isSelected()) {
					main.getOptions().setMode(main.getOptions().MODE_LOKAL_COMPUTER_VS_ENTFERNTER_COMPUTER);
				}

				// ////////////////////////////////////////////
				// Spielfeld-Groesse
				// ////////////////////////////////////////////
				if (game.sechs_x_sechs.isSelected()) {
					main.getOptions().setXDim(6);
					main.getOptions().setYDim(6);
				} else if (game.acht_x_acht.isSelected()) {
					main.getOptions().setXDim(8);
					main.getOptions().setYDim(8);
				} else if (game.zehn_x_zehn.isSelected()) {
					main.getOptions().setXDim(10);
					main.getOptions().setYDim(10);
				} else if (game.frei.isSelected()) {
					main.getOptions().setXDim(game.maxX.getValue());
					main.getOptions().setYDim(game.maxY.getValue());
				}

				// ////////////////////////////////////////////
				// Zugzeit
				// ////////////////////////////////////////////
				int zugzeit = game.zugzeit.getValue();
				// Compared before the new value is stored, otherwise the change could not be
				// detected.
				if (zugzeit != main.getOptions().getZugzeit()) {
					server_restart = true;
				}
				
				main.getOptions().setZugzeit(game.zugzeit.getValue());

				// ////////////////////////////////////////////
				// Animation
				// ////////////////////////////////////////////
				if (game.ani.isSelected()) {
					main.getOptions().setAnimation(1);
				} else {
					main.getOptions().setAnimation(0);
				}
				// ////////////////////////////////////////////
				// Host
				// ////////////////////////////////////////////
				main.getOptions().setHost(network.host_text.getText());

				// ////////////////////////////////////////////
				// Ports
				// ////////////////////////////////////////////
				try {
					//Remote-Port
					int re_port = Integer.parseInt(network.remote_port_text
							.getText());
					main.getOptions().setPort(re_port);

				} catch (Exception portex) {
					new ErrorDialog(main,
							"Kein gueltiger Port!");
					return;
				}

				try {
					//Local-Port
					int lo_port = Integer.parseInt(network.local_port_text
							.getText());
					// A new local port requires a new server, which is restarted below.
					if (lo_port != main.getOptions().getLocalPort()) {
						server_restart = true;
					}
					main.getOptions().setLocalPort(lo_port);
					
				} catch (Exception portex) {
					new ErrorDialog(main,
							"Kein gueltiger Port!");
					return;
				}

				// ////////////////////////////////////////////
				// Start
				// ////////////////////////////////////////////
				if (user.client.isSelected()) {
					main.getOptions().setBegin(main.getOptions().BEGIN_CLIENT);
				} else if (user.server.isSelected()) {
					main.getOptions().setBegin(main.getOptions().BEGIN_SERVER);
				}

				// ////////////////////////////////////////////
				// Spieler / Server
				// ////////////////////////////////////////////
				main.getOptions().setUser(user.user_text.getText());
				main.getOptions().setUser2(user.user2_text.getText());
				main.getOptions().setServer(user.server_text.getText());

				// Order matters: values are saved first, the server restarts with them, then init
				// builds the board for the new size and mode, and only then is the dialog
				// disposed.
				main.getOptions().saveOptions();
				if (server_restart) {
					main.starteServer();
				}
				main.init();

				ngd.dispose();
			}
		});
		button.add(spiel_starten);

		bottom.add(button);

		getContentPane().add(top, constraints);
		getContentPane().add(bottom, constraints);

		pack();
		// Modal, so the caller, for example the main window constructor, waits here until a game
		// is started or the dialog is closed.
		setVisible(true);
	}

}
