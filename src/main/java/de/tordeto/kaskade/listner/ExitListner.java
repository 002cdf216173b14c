/*
 * Ends the program with exit status zero as soon as its window starts closing.
 */
package de.tordeto.kaskade.listner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ExitListner extends WindowAdapter{

	@Override
	public void windowClosing(WindowEvent e) {
		System.exit(0);
	}

}
