/*
 * Modal about box showing version and credit labels over a close button. Constructing it shows it
 * at once, and because it is modal the caller waits until the button or window close disposes it.
 */
package de.tordeto.kaskade.dialogs;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AboutDialog extends JDialog {
	
	private static final long serialVersionUID = 2036493299703182824L;

	public AboutDialog(JFrame hauptfenster) throws HeadlessException {

		super(hauptfenster, "About Kaskade", true);

		GraphicsEnvironment ge = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		GraphicsDevice gd = gs[0];
		GraphicsConfiguration gc = gd.getDefaultConfiguration();
		Rectangle bounds = gc.getBounds();
		// Placed relative to the centre of the first screen device.
		setLocation(bounds.width / 2 - 150, bounds.height / 2 - 50);
		setSize(450, 120);

		// Four rows hold the three labels and the close button.
		GridLayout layout = new GridLayout(4, 1);
		setLayout(layout);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		//Info Bereich
		add(new JLabel("Kaskade Version 1.0"));
		add(new JLabel("Programmiert von: Erika Muster"));
		add(new JLabel("im Rahmen des Programmierpraktikums Sommersemester 2006"));
        
		//Button den Dialog zu schliessen
		JButton close = new JButton("Schliessen");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		add(close);

		// Blocks here until the dialog is disposed, because it is modal.
		setVisible(true);
	}

}
