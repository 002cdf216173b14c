/*
 * Opens a new-game dialog on the stored frame each time the attached action fires, for example
 * from a menu item.
 */
package de.tordeto.kaskade.listner;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.dialogs.NewGameDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class NewGameListner implements ActionListener {

	private Kaskade frame;

	/**
	 * The frame is kept so that every later dialog opens on it.
	 */
	public NewGameListner(Kaskade frame) {
		this.frame = frame;
	}
	
	public void actionPerformed(ActionEvent e) {
		new NewGameDialog(frame);
	}

}
