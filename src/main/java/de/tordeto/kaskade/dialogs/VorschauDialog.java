/*
 * Modal preview window that draws a given grid of StrategyFields as a checkerboard of Field
 * panels, with stone counts and owners from the states and a close button beneath it. Its size
 * follows the board dimensions in the main window's options. The fields get no mouse listener, so
 * the preview only shows a position.
 */
package de.tordeto.kaskade.dialogs;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.engine.StrategyFields;
import de.tordeto.kaskade.panels.Field;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JPanel;

/**
 * Zeigt ein Spielfeld als Vorschau fuer einen Zugvorschlag an.
 */
public class VorschauDialog extends JDialog {

	private static final long serialVersionUID = 2036493299703182824L;

	private int FIELD_SIZE = 90;
	private JPanel spielfeld = new JPanel();
	private Field panels[][];

	public VorschauDialog(Kaskade main, StrategyFields[][] states) throws HeadlessException {

		super(main, "Zugvorschau", true);
		
		GraphicsEnvironment ge = GraphicsEnvironment
		.getLocalGraphicsEnvironment();
		GraphicsDevice[] gs = ge.getScreenDevices();
		GraphicsDevice gd = gs[0];
		GraphicsConfiguration gc = gd.getDefaultConfiguration();
		Rectangle bounds = gc.getBounds();
		// This first size and position are replaced by the sizing below.
		setLocation(bounds.width/2-150,bounds.height/2-50);
		setSize(300,80);
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		
		spielfeld = new JPanel();
		GridLayout layout = new GridLayout(main.getOptions().getYDim(), main
				.getOptions().getXDim());
		spielfeld.setLayout(layout);
		
		// With the 90 px per field set above, an 8 x 8 board gives a 720 x 720 window centred on
		// screen if it fits; otherwise nearly the whole screen is used.
		if (bounds.getWidth() > FIELD_SIZE * main.getOptions().getXDim()
				&& bounds.getHeight() > FIELD_SIZE
						* main.getOptions().getYDim()) {
			this.setSize(new Dimension(FIELD_SIZE
					* main.getOptions().getXDim(), FIELD_SIZE
					* main.getOptions().getYDim()));
			this.setLocation(bounds.width / 2 - FIELD_SIZE
					* main.getOptions().getXDim() / 2,
					bounds.height / 2 - FIELD_SIZE
							* main.getOptions().getYDim() / 2);
		} else {
			
			setSize(bounds.width - 20, bounds.height - 200);
			setLocation(10, 10);

		}
		

		add(spielfeld,BorderLayout.CENTER);
		
		
		FIELD_SIZE=600/states[0].length;
		// The loop reads states by row and column up to the option dimensions, so states must be
		// at least that large.
		panels=new Field[main.getOptions().getYDim()][main.getOptions().getXDim()];
		
		Color col = Color.LIGHT_GRAY;
	

		for (int i = 0; i < main.getOptions().getYDim(); i++) {
			for (int j = 0; j < main.getOptions().getXDim(); j++) {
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

				panels[i][j] = new Field(col, main, (byte) j, (byte) i);

				
				// Every preview field gets capacity 3, unlike the edge and corner values of the
				// real board.
				panels[i][j].setMax_steine((byte) 3);
				panels[i][j].setSteine(states[i][j].steine);
				// -1 marks player one and 1 player two; any other value leaves the field without
				// an owner.
				if(states[i][j].player==-1){
					panels[i][j].setPlayerOne();
				}
				else if(states[i][j].player==1){
					panels[i][j].setPlayerTwo();
				}
				panels[i][j].repaint();
				spielfeld.add(panels[i][j]);
			}
		}
		this.repaint();

		JButton close = new JButton("Schliessen");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		add(close,BorderLayout.SOUTH);
		
		// Blocks until the close button or window close disposes the dialog.
		setVisible(true);
	}

}
