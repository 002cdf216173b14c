/*
 * Builds an options panel from an Option. It holds game-mode radio buttons, board-size presets
 * with two size sliders, a move-time slider and a step-display checkbox. The controls start from
 * the loaded option values, but the panel never writes back to the Option; it exposes the controls
 * as public fields instead. A listener on the free-configuration button enables the size sliders
 * only while that preset is chosen, and change listeners keep the size labels matched to the
 * sliders. The subpanels are stacked one per row in a GridBagLayout.
 */
package de.tordeto.kaskade.panels;

import de.tordeto.kaskade.option.Option;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Panel where one could changes game options (game modus, board size etc.)
 * 
 *
 */
public class GameOptions extends JPanel {
	private static final long serialVersionUID = -7560540098891590424L;
	private JLabel maxXValue;
	private JLabel maxYValue;
	private JLabel zugzeitLabel;
	private JLabel animation;
	/**
	 * Starts selected exactly when Option.getAnimation() is 1.
	 */
	public JCheckBox ani;
	
	// Sliders (maxX is answerable for t he x-axis)
	
	public JSlider maxX;
	public JSlider maxY;
	/**
	 * Move-time slider with a range of 1 to 10.
	 */
	public JSlider zugzeit;
	
	// Radiobuttons:
	
	public  JRadioButton mensch_vs_local_computer, mensch_vs_mensch, local_computer_vs_local_computer,
	local_computer_vs_server, mensch_vs_server, sechs_x_sechs, acht_x_acht, zehn_x_zehn, frei;
	
	public GameOptions(final Option option) {	
		super();
		
		mensch_vs_local_computer = new JRadioButton("Mensch vs. Computer");
		mensch_vs_mensch = new JRadioButton("Mensch vs. Mensch");
		local_computer_vs_local_computer = new JRadioButton("Computer vs. Computer");
		local_computer_vs_server = new JRadioButton("Computer vs. Server");
		mensch_vs_server = new JRadioButton("Mensch vs. Server");
		
		sechs_x_sechs = new JRadioButton("6 x 6");
		acht_x_acht = new JRadioButton("8 x 8");
		zehn_x_zehn = new JRadioButton("10 x 10");
		frei = new JRadioButton("Frei konfigurieren");
		
		// The sliders
		
		zugzeit = new JSlider(JSlider.HORIZONTAL, 1, 10, option.getZugzeit());
		maxX = new JSlider(JSlider.HORIZONTAL, 3, 20, option.getXDim());
		maxY = new JSlider(JSlider.HORIZONTAL, 3, 20, option.getYDim());
		
		/* Build the game modus panel */
		
		ButtonGroup bg_modus = new ButtonGroup();
		
		// Checks the radiobuttons accorind to saved options
		if (option.getMode() == option.MODE_MENSCH_VS_LOKAL_COMPUTER) {
			mensch_vs_local_computer.setSelected(true);
		}
		else if (option.getMode() == option.MODE_MENSCH_VS_MENSCH) {
			mensch_vs_mensch.setSelected(true);
		}
		else if (option.getMode() == option.MODE_MENSCH_VS_ENTFERNTER_COMPUTER) {
			mensch_vs_server.setSelected(true);
		}
		else if (option.getMode() == option.MODE_LOKAL_COMPUTER_VS_ENTFERNTER_COMPUTER) {
			local_computer_vs_server.setSelected(true);
		}
		else if (	option.getMode() == option.MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER) {
			local_computer_vs_local_computer.setSelected(true);
		}
		
		// Group the buttons together
		bg_modus.add(mensch_vs_local_computer); 
		bg_modus.add(mensch_vs_mensch); 
		bg_modus.add(local_computer_vs_local_computer);
		bg_modus.add(local_computer_vs_server);
		bg_modus.add(mensch_vs_server);
		// Six rows for five buttons leaves the last row empty.
		JPanel radio_buttons_spielmodus = new JPanel(new GridLayout(6,1));
		radio_buttons_spielmodus.setBorder(BorderFactory.createTitledBorder("Spielmodus"));
		
		radio_buttons_spielmodus.add(mensch_vs_local_computer);
		radio_buttons_spielmodus.add(mensch_vs_mensch);
		radio_buttons_spielmodus.add(local_computer_vs_local_computer);
		radio_buttons_spielmodus.add(local_computer_vs_server);
		radio_buttons_spielmodus.add(mensch_vs_server);
		
		/* Build the board size panel */
		
		ButtonGroup bg_brett = new ButtonGroup();
		
		// Registered before the preset selection below, so selecting frei there already fires it.
		// Choosing another preset later deselects frei, fires this again with isSelected false,
		// and disables both sliders.
		frei.addItemListener(new ItemListener() {
				// Activate/Deactive the Sliders
				public void itemStateChanged(ItemEvent arg0) {
					JRadioButton b =  (JRadioButton) arg0.getSource();
					if (b.isSelected()) {
						maxX.setEnabled(true);
						maxY.setEnabled(true);
					}
					else {
						maxX.setEnabled(false);
						maxY.setEnabled(false);	
					}
				}
			});
		
		// Check the radio buttons according to loaded options
		
		if (option.getXDim() == 6 && option.getYDim() == 6) {
			sechs_x_sechs.setSelected(true);
		}
		else if (option.getXDim() == 8 && option.getYDim() == 8) {
			acht_x_acht.setSelected(true);
		}
		else if (option.getXDim() == 10 && option.getYDim() == 10) {
			zehn_x_zehn.setSelected(true);
		}
		else {
			frei.setSelected(true);
			maxX.setEnabled(true);
			maxY.setEnabled(true);
		}
		
		// Group the radio buttons together
		bg_brett.add(sechs_x_sechs); 
		bg_brett.add(acht_x_acht); 
		bg_brett.add(zehn_x_zehn);
		bg_brett.add(frei);
		JPanel radio_buttons_spielbrett = new JPanel(new GridLayout(4,1));
		radio_buttons_spielbrett.setBorder(BorderFactory.createTitledBorder("Spielbrett"));
		
		/* Add the sliders to another panel */
		
		JPanel sliders = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		sliders.setLayout(gbl);
		sliders.setBorder(BorderFactory.createTitledBorder("Frei konfigurieren"));
		
		/* Add the zugzeit - sliders to another panel */
		
		JPanel zug = new JPanel();
		GridBagLayout gb2 = new GridBagLayout();
		zug.setLayout(gb2);
		zug.setBorder(BorderFactory.createTitledBorder("Maximale Zugzeit in Sekunden"));
		
		// Add the radiobuttons to the radio_buttons_spielbrett panel
		radio_buttons_spielbrett.add(sechs_x_sechs);
		radio_buttons_spielbrett.add(acht_x_acht);
		radio_buttons_spielbrett.add(zehn_x_zehn);
		radio_buttons_spielbrett.add(frei);
		
		/* Initialize zugzeit - slider */
		
		zugzeit.setBounds(10, 20, 150, 50);
		zugzeit.setMinorTickSpacing(1);
		zugzeit.setMajorTickSpacing(1);
		zugzeit.setPaintTicks(true);
		zugzeit.setSnapToTicks(true);
		zugzeit.setPaintLabels(true);
		zugzeitLabel = new JLabel("max. Zugzeit");
		animation= new JLabel("Einzelschrittanzeige");
		ani = new JCheckBox();
		// Any value other than 1 leaves the box unticked.
		if (option.getAnimation() == 1) {
			ani.setSelected(true);
		}
		else {
			ani.setSelected(false);
		}
		
		/* Initialize maxX and maxY - sliders */
		
		maxX.setBounds(10, 20, 150, 50);
		maxY.setBounds(10, 70, 150, 50);
		// Deactive Sliders per default, because only special set is used
		if (frei.isSelected() == false) {
			maxX.setEnabled(false);
			maxY.setEnabled(false);
		}
		// Repeats the minimum of 3 given to the constructors.
		maxX.setMinimum(3);
		maxY.setMinimum(3);
		maxX.setMinorTickSpacing(1);
		// A major spacing of 7 starting at the minimum of 3 puts labels at 3, 10 and 17.
		maxX.setMajorTickSpacing(7);
		maxX.setPaintTicks(true);
		maxX.setSnapToTicks(true);
		maxX.setPaintLabels(true);
		
		maxY.setMinorTickSpacing(1);
		maxY.setMajorTickSpacing(7);
		maxY.setPaintTicks(true);
		maxY.setSnapToTicks(true);
		maxY.setPaintLabels(true);
		
		/* Slightly larger sliders */
		
		maxX.setMinimumSize(new Dimension(170,60));
		maxY.setMinimumSize(new Dimension(170,60));
		
		maxXValue = new JLabel("Breite : "+maxX.getValue());
		maxYValue = new JLabel("Hoehe   : "+maxY.getValue());
		
		// To align the right side of the text-slider                  
		maxXValue.setMinimumSize(new Dimension(100,60));
		maxYValue.setMinimumSize(new Dimension(100,60));			
		// Four trailing spaces after a one-digit value bring the label width closer to that of a
		// two-digit value, so the layout shifts less. The listeners below apply the same rule.
		if (maxY.getValue() < 10) {
			maxYValue.setText("Hoehe   : "+maxY.getValue()+"    ");
		}
		else 
			maxYValue.setText("Hoehe   : "+maxY.getValue());
		
		if (maxX.getValue() < 10) {
			maxXValue.setText("Breite : "+maxX.getValue()+"    ");
		}
		else
			maxXValue.setText("Breite : "+maxX.getValue());
		
		/* Listeners for x and y slider */
		
		maxX.addChangeListener(new ChangeListener() {
			// Runs on every value change, including while the knob is dragged, so the label tracks
			// the slider live.
			public void stateChanged(ChangeEvent e) {
				JSlider t = (JSlider) e.getSource(); // The slider x
				if (t.getValue() < 10) { 
					// Align everything properly
					maxXValue.setText("Breite : "+t.getValue()+"    ");
				}
				else
					maxXValue.setText("Breite : "+t.getValue());
			}
		});

		maxY.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JSlider t = (JSlider) e.getSource();
				if (t.getValue() < 10) {
					maxYValue.setText("Hoehe   : "+t.getValue()+"    ");
				}
				else
					maxYValue.setText("Hoehe   : "+t.getValue());
			}
		});
		
		/* Main Layout of the panels */
		
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		sliders.add(maxX, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		sliders.add(maxXValue, c);
		c.gridwidth = 1;
		sliders.add(maxY, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		sliders.add(maxYValue, c);
		
		/* Constraints etc. for main frame */
		
		GridBagConstraints modus_c = new GridBagConstraints();
		setLayout(new GridBagLayout());
		// REMAINDER with fill BOTH gives each added subpanel its own full-width row.
		modus_c.gridwidth = GridBagConstraints.REMAINDER; 
		modus_c.gridheight = 1;
		modus_c.anchor = GridBagConstraints.CENTER; 
		modus_c.fill = GridBagConstraints.BOTH;
		
		/* Layout of slider panel */

		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		zug.add(zugzeitLabel, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		zug.add(zugzeit, c);
		c.gridwidth = 1;
		zug.add(animation, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		zug.add(ani, c);
		
		
		/* Now put the stuff together */
		
		add(radio_buttons_spielmodus, modus_c);
		add(radio_buttons_spielbrett, modus_c);
		add(sliders, modus_c);
		add(zug, modus_c);
	}
}
