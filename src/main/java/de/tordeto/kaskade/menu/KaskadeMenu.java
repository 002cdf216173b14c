/*
 * Builds the menu bar with a game menu (new game, move suggestion, quit) and a help menu (about),
 * wiring each item to its listener on the given frame. The suggestion item starts disabled, and
 * only aktiviereZugvorschlag switches it later.
 */
package de.tordeto.kaskade.menu;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.dialogs.AboutDialog;
import de.tordeto.kaskade.listner.CloseGameListner;
import de.tordeto.kaskade.listner.NewGameListner;
import de.tordeto.kaskade.listner.ZugvorschlagListner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class KaskadeMenu extends JMenuBar {
	
	private static final long serialVersionUID = -8979163955743482131L;
	private Kaskade main;
	
	private JMenu spiel = new JMenu("Spiel");
	private JMenu hilfe = new JMenu("Hilfe");
	private JMenuItem neues_spiel = new JMenuItem("Neues Spiel");
	private JMenuItem zugvorschlag = new JMenuItem("Zugvorschlag");
	private JMenuItem spiel_beenden = new JMenuItem("Spiel beenden");
	private JMenuItem about_kaskade = new JMenuItem("About Kaskade");

	public KaskadeMenu(Kaskade frame) {
		this.main = frame;
		
		neues_spiel.addActionListener(new NewGameListner(main));
		zugvorschlag.addActionListener(new ZugvorschlagListner(main));
		// Stays disabled until aktiviereZugvorschlag(true) is called, so no suggestion can be
		// requested before the frame allows it.
		zugvorschlag.setEnabled(false);
		spiel_beenden.addActionListener(new CloseGameListner());
		about_kaskade.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				new AboutDialog(main);
			}
		});
		
		spiel.add(neues_spiel);
		spiel.add(zugvorschlag);
		spiel.add(spiel_beenden);
		hilfe.add(about_kaskade);
		add(spiel);
		add(hilfe);
	}
	
	/**
	 * True enables the suggestion item and false disables it.
	 */
	public void aktiviereZugvorschlag(boolean b) {
		if (b) {
			zugvorschlag.setEnabled(true);
		}
		else {
			zugvorschlag.setEnabled(false);
		}
	}
}
