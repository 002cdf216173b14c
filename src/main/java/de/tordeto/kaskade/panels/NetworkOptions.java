package de.tordeto.kaskade.panels;

import de.tordeto.kaskade.option.Option;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 
 * Optionen für das Netzwerk einstellen
 *
 */
public class NetworkOptions extends JPanel {
	private static final long serialVersionUID = -1559268283462367446L;
	private JLabel host_label;
	private JLabel local_port_label;
	private JLabel remote_port_label;
	public JTextField host_text;
	public JTextField local_port_text;
	public JTextField remote_port_text;
	
	/**
	 * Konstruktor der NetworkOptions Class
	 * @param o De.Tordeto.Kaskade.Option
	 */
	public NetworkOptions(Option o) {
		super();
		GridBagConstraints frame_constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		
		/* Layout-Vorgaben für alle Elemente des Panels */
		frame_constraints.gridwidth = 1;
		frame_constraints.gridheight = 1;
		frame_constraints.anchor = GridBagConstraints.EAST; 
		frame_constraints.fill = GridBagConstraints.BOTH;
		
		/* Labels für Optionen Text Felder */
		host_label  = new JLabel("Adresse des entfernten Rechners : ");
		remote_port_label  = new JLabel("Port des entfernten Rechners : ");
		local_port_label = new JLabel("Port des lokalen Spiele Rechners : ");
		
		/* Initialisieren der Text Felder */
		host_text   = new JTextField();
		remote_port_text = new JTextField();
		local_port_text = new JTextField();

		/* Vohandene Werte in den Text Feldern eintragen */
		host_text.setText(o.getHost());
		// The ports are shown as decimal text, so whoever reads them back must parse the fields as
		// numbers.
		remote_port_text.setText(""+o.getPort());
		local_port_text.setText(""+o.getLocalPort());
		
		/* Jetzt werden die Elemente in das Panel eingefügt */
		frame_constraints.gridwidth = 1;
		add(host_label,frame_constraints);
		// REMAINDER makes each text field the last cell of its row, which gives one label and
		// field pair per row.
		frame_constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(host_text,frame_constraints);
		// gridwidth must return to 1 before each label, or the label would take a whole row and
		// its field would drop to the next one.
		frame_constraints.gridwidth = 1;
		add(remote_port_label,frame_constraints);
		frame_constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(remote_port_text,frame_constraints);
		frame_constraints.gridwidth = 1;
		add(local_port_label,frame_constraints);
		frame_constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(local_port_text,frame_constraints);
	}
}
