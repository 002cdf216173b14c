/*
 * Answers a move-suggestion request by building a LokalPlayer for the frame's current player and
 * handing it to a suggestion dialog.
 */
package de.tordeto.kaskade.listner;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.dialogs.ZugvorschlagDialog;
import de.tordeto.kaskade.engine.LokalPlayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ZugvorschlagListner implements ActionListener {

	private Kaskade frame;

	public ZugvorschlagListner(Kaskade frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		// A fresh player is built on each request, with the current player value narrowed to a
		// byte.
		LokalPlayer lp = new LokalPlayer(frame, (byte)frame.getAktuellerSpieler());
		new ZugvorschlagDialog(frame, lp);
	}

}
