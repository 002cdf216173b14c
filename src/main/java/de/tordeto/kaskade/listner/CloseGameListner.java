/*
 * Ends the whole program with exit status zero whenever the attached action fires.
 */
package de.tordeto.kaskade.listner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseGameListner implements ActionListener {
	
	public CloseGameListner() {
	}
	
	public void actionPerformed(ActionEvent e) {
		System.exit(0);
	}
}
