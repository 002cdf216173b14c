package de.tordeto.kaskade.panels;

import de.tordeto.kaskade.option.Option;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Einstellungen für Spieler 
 *
 */
public class UserOptions extends JPanel{

	/**
	 * This is the same serialVersionUID value as in NetworkOptions.
	 */
	private static final long serialVersionUID = -1559268283462367446L;
	/**
	 * Labels für Optinen Text Felder
	 */
	private JLabel user_label;
	private JLabel user2_label;
	private JLabel server_label;
	private JLabel begin_label;
	/**
	 * Radio Button für die Auswahl wer das Spiel beginent
	 */
	public JRadioButton client = new JRadioButton("Spieler 1");
	public JRadioButton server = new JRadioButton("Spieler 2");
	/**
	 * Editier Felder für Spieler- und Computer Namen
	 */
	public JTextField user_text;
	public JTextField user2_text;
	public JTextField server_text;
	
	/**
	 * Konstruktor der UserOtions Class
	 * @param o De.Tordeto.Kaskade.Option
	 */
	public UserOptions(Option o) {
		super();
		GridBagConstraints frame_constraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		
		
		/* Layout-Vorgaben für alle Elemente des Panels */
		frame_constraints.gridwidth = 1;
		frame_constraints.gridheight = 1;
		frame_constraints.anchor = GridBagConstraints.EAST; 
		frame_constraints.fill = GridBagConstraints.BOTH;
		
		/* Labels für Optionen Text Felder */
		user_label  = new JLabel("Name Spieler 1 : ");
		user2_label = new JLabel("Name Spieler 2 : ");
		server_label= new JLabel("Computer Name : ");
		begin_label = new JLabel("Spielbegin : ");
		
		/* Initialisieren der Text Felder */
		user_text   = new JTextField();
		server_text = new JTextField();
		user2_text  = new JTextField();

		/* Vohandene Werte in den Text Feldern eintragen */
		user_text.setText(o.getUser());
		user2_text.setText(o.getUser2());
		// The concatenation turns whatever getServer returns into text, so a null result is shown
		// as the word "null".
		server_text.setText(""+o.getServer());
		
		/* Auswahl des Spielbegiens */
		ButtonGroup bg_begin = new ButtonGroup();
		
		/* wer beginnt Spiel */
		if (o.getBegin().equalsIgnoreCase(o.BEGIN_CLIENT)) {
			client.setSelected(true);
		} else if (o.getBegin().equalsIgnoreCase(o.BEGIN_SERVER)) {
			server.setSelected(true);
		}
		
		/* Radio Buttons der Button Group hinzufuegen */
		bg_begin.add(client);
		bg_begin.add(server);
		
		/* Jetzt werden die Elemente in das Panel eingefügt */
		frame_constraints.gridwidth = 1;
		add(user_label,frame_constraints);
		frame_constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(user_text,frame_constraints);
		frame_constraints.gridwidth = 1;
		add(user2_label,frame_constraints);
		frame_constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(user2_text,frame_constraints);
		frame_constraints.gridwidth = 1;
		add(server_label,frame_constraints);
		frame_constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(server_text,frame_constraints);
		frame_constraints.gridwidth = 1;
		// The label and the first button take gridwidth 1 and the second button ends the row, so
		// all three share one row.
		add(begin_label,frame_constraints);
		add(client,frame_constraints);
		frame_constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(server,frame_constraints);
	}
}
