package de.tordeto.kaskade.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Information über das Spiel
 *
 */
public class Info extends JPanel {
	private static final long serialVersionUID = 1854978997133629485L;
	private JLabel player_one = new JLabel("Spieler Rot  :  ");
	private JLabel player_two = new JLabel("Spieler Blau :  ");
	public JLabel player_one_steine = new JLabel(" Steine : ");
	public JLabel player_two_steine = new JLabel(" Steine : ");
	public JLabel player_one_felder = new JLabel(" Felder : ");
	public JLabel player_two_felder = new JLabel(" Felder : ");
	public JLabel player_one_steine_value = new JLabel("0");
	public JLabel player_two_steine_value = new JLabel("0");
	public JLabel player_one_felder_value = new JLabel("0");
	public JLabel player_two_felder_value = new JLabel("0");
	
	/**
	 * Konstruktor des Info-Kontainers
	 * @param player1 String Name des ersten Spielers
	 * @param player2 String Name des zweiten Spielers
	 */
	public Info(String player1,String player2) {
		super();
		setLayout(new GridBagLayout());
		// The field initializers are replaced here, so the "Spieler Rot" and "Spieler Blau" texts
		// never reach the panel and the labels show only the given names.
		player_one = new JLabel(player1);
		player_two = new JLabel(player2);
		player_one.setForeground(Color.RED);
		player_two.setForeground(Color.BLUE);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridwidth = 1;
		// gridheight 5 applies to every cell added below, so each cell spans five grid rows.
		constraints.gridheight = 5;
		constraints.anchor = GridBagConstraints.WEST;
		
		
		// Each add copies the constraints, so changing ipadx afterwards affects only the
		// components added later.
		constraints.ipadx = 200;
		/* Player One */
		add(player_one,constraints);
		
		constraints.ipadx = 50;	
		add(player_one_felder,constraints);
		constraints.ipadx = 20;
		add(player_one_felder_value,constraints);
		constraints.ipadx = 50;
		add(player_one_steine,constraints);
		constraints.ipadx = 20;
		// REMAINDER ends the row after this cell, which puts player two on a new row.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(player_one_steine_value,constraints);
		/* Player Two */
		constraints.gridwidth = 1;
		constraints.ipadx = 200;
		add(player_two,constraints);
		constraints.ipadx = 50;	
		add(player_two_felder,constraints);
		constraints.ipadx = 20;
		add(player_two_felder_value,constraints);
		constraints.ipadx = 50;
		add(player_two_steine,constraints);
		constraints.ipadx = 20;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(player_two_steine_value,constraints);
	}
	
	/**
	 * Ausgeben der aktuellen Stein- und Felderanzahl der Spieler
	 * @param s1 int Anzahl der Steine von Spieler Eins
	 * @param s2 int Anzahl der Steine von Spieler Zwei
	 * @param f1 int Anzahl der Felder von Spieler Eins
	 * @param f2 int Anzahl der Felder von Spieler Zwei
	 */
	public void setSteine(int s1,int s2,int f1,int f2) {
		player_one_steine_value.setText(""+s1);
		player_two_steine_value.setText(""+s2);
		player_one_felder_value.setText(""+f1);
		player_two_felder_value.setText(""+f2);
		// setText already schedules a repaint, so this call adds only a repaint of the whole
		// panel.
		repaint();
	}
	
	
	/**
	 * Namen des zweiten Spieler eintragen
	 * @param s String
	 */
	public void setPlayerTwo(String s) {
		// A JLabel is not opaque by default, so this background shows only if the label is made
		// opaque.
		player_two.setBackground(Color.BLUE);
		// GridBagLayout falls back to the minimum size only when the preferred size does not fit.
		player_two.setMinimumSize(new Dimension(400,20));
		player_two.setText(s);
		repaint();
	}
	
	/**
	 * Namen des ersten Spieler eintragen
	 * @param s String
	 */
	public void setPlayerOne(String s) {
		player_one.setBackground(Color.RED);
		player_one.setMinimumSize(new Dimension(400,20));
		player_one.setText(s);
		repaint();
	}
}
