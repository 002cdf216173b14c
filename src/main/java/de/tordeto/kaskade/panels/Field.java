/*
 * A Swing panel for one board cell that stores its owner, its stone count and its fixed grid
 * position, and draws itself from them. paintComponent fills a diagonal gradient background,
 * scales to a 100 by 100 grid, and draws up to five stones in a dice-like pattern tinted by owner.
 * setSteine and reset trigger a repaint, but the player setters do not, so a new owner shows only
 * at the next repaint, for example after setSteine. The main reference is only kept and handed out
 * through getMain.
 */
package de.tordeto.kaskade.panels;

import de.tordeto.kaskade.Kaskade;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JPanel;

/**
 * <p>
 * This class represents one field of the game board, paints it with a gradient etc.
 * 
 */
public class Field extends JPanel {
	private static final long serialVersionUID = -1112977712312682440L;
	private Color color;									// Color which the field will have
	private Kaskade main; 									// Handle to the main class
	/**
	 * Set once in the constructor; as bytes, positions are limited to at most 127.
	 */
	private byte myX=0, myY=0;								// Position on board
	/**
	 * 0 means no owner, -1 player one and 1 player two, matching PLAYER_ONE and PLAYER_TWO.
	 */
	private byte player = 0;								// Which player owns the field?
	/**
	 * Painting handles counts 1 to 5; 0 or any other count shows only the background.
	 */
	private byte steine = 0;								// How much steine does the field hold?
	/**
	 * Defaults to 3; it is only stored and returned here, and painting does not read it.
	 */
	private byte max_steine = 3;							// Maximum allowed steine on the field
	public final byte PLAYER_ONE = -1;						// Player One says -1 is mine
	public final byte PLAYER_TWO = 1;						// Player Two says 1 is mine
	
	/**
	 * Creates this Field and sets its color
	 * 
	 * @param color The Background color for this field
	 * @param main Handle to the main class
	 * @param x Position of this field on board (x-axis)
	 * @param y Position of this field on board (y-axis)
	 */
	public Field(Color color, Kaskade main, byte x, byte y) {
		this.main = main;
		this.color = color;
		steine = 0;
		player = 0;
		
		myX = x;
		myY = y;
	}
	
	/* Just paints the field and shows its steine in the color of the owning player */
	protected void paintComponent(Graphics g) {
        super.paintComponent(g);    
        Graphics2D g2 = (Graphics2D)g;
        
        // Just setting up some Rendering hints (antialiasing etc.)
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
        g2.setColor(color);
        // The gradient runs from the field color at the top-left corner to gray at the
        // bottom-right, across the whole panel.
        GradientPaint gp = new GradientPaint(0,0, color, getWidth(), getHeight(), Color.GRAY); 
        g2.setPaint(gp);
        g2.fillRect(0, 0, getWidth(), getHeight());
        
        // Scaling all future drawings by getWidth / 100
        double scaleX = (double)getWidth()/100; // Must be 100 because 
        double scaleY = (double)getHeight()/100; // of the coordinates below
        g2.transform(AffineTransform.getScaleInstance(scaleX, scaleY));
        
        // The black dots that show special steine-numbers
        g2.setColor(Color.BLACK);
        if (steine == 1) { 
        	g2.fillOval(34, 34, 32, 32);
		}
		else if (steine == 2) {
			g2.fillOval(14, 34, 32, 32);
			g2.fillOval(54, 34, 32, 32);
		}
		else if (steine == 3) {
			g2.fillOval(14, 14, 32, 32);
			g2.fillOval(54, 14, 32, 32);
			g2.fillOval(34, 54, 32, 32);
		}
		else if (steine == 4) {
			g2.drawOval(14,14,32,32);
			g2.drawOval(54,14,32,32);
			g2.drawOval(14,54,32,32);
			g2.drawOval(54,54,32,32);
		}
		else if (steine == 5) {
			g2.drawOval(14,14,32,32);
			g2.drawOval(54,14,32,32);
			g2.drawOval(14,54,32,32);
			g2.drawOval(54,54,32,32);
			g2.fillOval(34,34,32,32);
		}
		
		/* The actual steine (Circles with gradient paint), uses
		 * player to determines which color to use (playerOne red, playerTwo blue) */
		Color stone1 = new Color(205,0,0); 
		Color stone2 = Color.PINK;
		if ((player == PLAYER_ONE) && (steine >0)) {
			stone1 = new Color(205,0,0); // ColorOne is Red
			stone2 = Color.PINK;
		}
		if ((player == PLAYER_TWO) && (steine >0)) {
			stone1 = new Color(0,0,128); // ColorTwo is Blue
			stone2 = Color.CYAN;
		}
		g2.setColor(stone1);
		if (steine == 1) {
			// Each gradient runs diagonally across the stone's own 30x30 box, from the dark color
			// at its top-left to the light color at its bottom-right.
			gp = new GradientPaint(35,35, stone1, 65,65, stone2); 
            g2.setPaint(gp);
            g2.fillOval(35, 35, 30, 30);
		}
		else if (steine == 2) {
			gp = new GradientPaint(15,35, stone1, 45,65, stone2); 
            g2.setPaint(gp);
            g2.fillOval(15, 35, 30, 30);
            gp = new GradientPaint(55,35, stone1, 85,65, stone2); 
            g2.setPaint(gp);
            g2.fillOval(55, 35, 30, 30);
		}
		else if (steine == 3) {
			gp = new GradientPaint(15,15, stone1, 45,45, stone2); 
            g2.setPaint(gp);
            g2.fillOval(15, 15, 30, 30);
            gp = new GradientPaint(55,15, stone1, 85,45, stone2); 
            g2.setPaint(gp);
            g2.fillOval(55, 15, 30, 30);
            gp = new GradientPaint(35,55, stone1, 65,85, stone2); 
            g2.setPaint(gp);
            g2.fillOval(35, 55, 30, 30);
		}
		else if (steine == 4) {
			gp = new GradientPaint(15,15, stone1, 45,45, stone2); 
            g2.setPaint(gp);
            g2.fillOval(15, 15, 30, 30);
            gp = new GradientPaint(55,15, stone1, 85,45, stone2); 
            g2.setPaint(gp);
            g2.fillOval(55, 15, 30, 30);
            gp = new GradientPaint(15,55, stone1, 45,85, stone2); 
            g2.setPaint(gp);
            g2.fillOval(15, 55, 30, 30);
            gp = new GradientPaint(55,55, stone1, 85,85, stone2); 
            g2.setPaint(gp);
            g2.fillOval(55, 55, 30, 30);
		}
		else if (steine == 5) {
			// Five stones are the four corner stones of the count-4 case, plus a centre stone
			// drawn last so it lies on top.
			gp = new GradientPaint(15,15, stone1, 45,45, stone2); 
            g2.setPaint(gp);
            g2.fillOval(15, 15, 30, 30);
            gp = new GradientPaint(55,15, stone1, 85,45, stone2); 
            g2.setPaint(gp);
            g2.fillOval(55, 15, 30, 30);
            gp = new GradientPaint(15,55, stone1, 45,85, stone2); 
            g2.setPaint(gp);
            g2.fillOval(15, 55, 30, 30);
            gp = new GradientPaint(55,55, stone1, 85,85, stone2); 
            g2.setPaint(gp);
            g2.fillOval(55, 55, 30, 30);
            gp = new GradientPaint(35,35, stone1, 65,65, stone2); 
            g2.setPaint(gp);
            g2.fillOval(35, 35, 30, 30);
		}
	}
	
	public byte getSteine() {
		return steine;
	}
	
	/**
	 * Set the amount of steine of this Field
	 * 
	 * @param steine Amount of steine
	 */
	public void setSteine(byte steine) {
		this.steine = steine;
		// Queues a redraw, which also makes a preceding setPlayerOne or setPlayerTwo visible.
		repaint();
	}

	public byte getMax_steine() {
		return max_steine;
	}

	public void setMax_steine(byte max_steine) {
		this.max_steine = max_steine;
	}

	public Kaskade getMain() {
		return main;
	}

	public byte getMyX() {
		return myX;
	}

	public byte getMyY() {
		return myY;
	}
	
	public byte getPlayer() {
		return player;
	}
	
	/**
	 * Set this field to the first player
	 * 
	 */
	public void setPlayerOne() {
		// No repaint here, so the new color appears only when the field is next painted.
		player = PLAYER_ONE;
	}

	/**
	 * Set this field to the second player
	 * 
	 */
	public void setPlayerTwo() {
		player = PLAYER_TWO;
	}
	
	/**
	 * Reset this field: No player, no steine
	 * 
	 */
	public void reset() {
		steine = 0;
		player = 0;
		repaint();
	}
}
