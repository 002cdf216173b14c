/*
 * Plays one game against a server over a line-based text protocol on a socket. The constructor
 * connects, sends an init command with board size, who begins and the user name, and copies the
 * reply's board into the frame's panels. Each call to move then sends a local move, applies the
 * server's answering move, compares the server's board rows with the local fields and handles the
 * closing bye line. Both methods share the reader and writer opened in init, so move relies on
 * init having connected. Problems are shown in dialogs, mostly followed by a new-game dialog.
 */
package de.tordeto.kaskade.network;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.dialogs.ErrorDialog;
import de.tordeto.kaskade.dialogs.NewGameDialog;
import de.tordeto.kaskade.dialogs.WinnerDialog;
import de.tordeto.kaskade.panels.Field;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.StringTokenizer;

public class TelnetClient {

	private Kaskade main;
	private String serverName = "";
	private Socket socket;
	private BufferedReader br;
	private PrintWriter pw;

	/**
	 * Connecting and reading the first board both happen inside the constructor; failures are
	 * reported through dialogs, not thrown.
	 */
	public TelnetClient(Kaskade frame, String server, String begin, int port) {
		this.main = frame;
		init(server, port, begin);
	} 

	/**
	 * Sends init, then reads yDim + 1 counted lines, or twice as many when the server begins,
	 * filling panels from the last board. Any failure shows an error and a new-game dialog.
	 */
	private void init(String server, int port, String begin) {
		try {

			socket = new Socket(server, port);
			
			OutputStream out = socket.getOutputStream();
			// Autoflush is off, so every command below is ended by CRLF and an explicit flush.
			pw = new PrintWriter(out, false);

			// Example for a 5 by 5 board where the server begins and the user is u:
			// init(xDim=5;yDim=5;begin=s;user=u).
			String init = "init(xDim="+main.getOptions().getXDim()+";yDim="+main.getOptions().getYDim()+";begin="+begin+";user="+main.getOptions().getUser()+")"; 
			pw.print(init);
			pw.print("\r\n");
			pw.flush();

			InputStream in = socket.getInputStream();		
			InputStreamReader inr = new InputStreamReader(in);
			br = new BufferedReader(inr);

			// zeilen counts the accepted lines toward end, and reihe is the panel row that the
			// next board line fills.
			int zeilen = 0;
			int reihe = 0;
			// One counted line is expected for the initialized reply and one for each board row;
			// with begin=s the server's opening move and the board after it follow.
			int end = (main.getOptions().getYDim() + 1) * (begin.equalsIgnoreCase("s") ? 2 : 1);
			String line;
			while (zeilen < end) {
				// At end of stream the method returns without a dialog, keeping any rows already
				// applied.
				if ((line = br.readLine()) != null)  {	

					// skip prompt lines and empty lines
					if (line.length() > 1 && line.substring(0,1).equalsIgnoreCase(">") || line.equalsIgnoreCase("")) continue;
					if (line.length() > 11 && line.substring(0,11).equalsIgnoreCase("initialized")) {
						// The name is the text between the first = and the first ), so
						// initialized(x=abc) gives abc.
						serverName = line.substring(line.indexOf("=")+1,line.indexOf(")"));
					}
					if (line != null && line.length() > 5 && line.substring(0,5).equalsIgnoreCase("error")) {
						// The error text is taken the same way; init stops here and the user is
						// offered a new game.
						String errormsg = line.substring(line.indexOf("=")+1,line.indexOf(")"));
						new ErrorDialog(main, errormsg);
						new NewGameDialog(main);
						return;
					}
					// Only the last yDim counted lines are applied as board rows, counted by reihe;
					// each cell is two characters, for example "3s" means 3 stones owned by the
					// server side.
					if (zeilen >= (end - main.getOptions().getYDim()) && (line != null && line.length() > 5 && line.substring(0,5).equalsIgnoreCase("board"))) {
						String zeile = line.substring(line.indexOf("=")+1,line.indexOf(")"));
						// k is the column. It advances even when a cell fails to parse, so later
						// cells keep their positions.
						int k = 0;
						for (int i = 0; i < zeile.length(); i+=2) {
							try{
								byte steine = (byte)Integer.parseInt(zeile.substring(i, i+1));
								String player = zeile.substring(i+1, i+2); 

								// s is stored as player two and c as player one; any other letter
								// leaves the field unchanged, but it is still repainted.
								if (player.equalsIgnoreCase("s")){
									main.getPanels()[reihe][k].setPlayerTwo();
									main.getPanels()[reihe][k].setSteine(steine);
								}
								else if (player.equalsIgnoreCase("c")) {
									main.getPanels()[reihe][k].setPlayerOne();
									main.getPanels()[reihe][k].setSteine(steine);
								}
								main.getPanels()[reihe][k].repaint();	
							} catch (Exception e) {
								// A bad cell only prints a trace, and the rest of the row still
								// applies.
								e.printStackTrace();
							}
							k++;
						}
						reihe++;
					}
					zeilen++;
				}
				else return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			new ErrorDialog(main, e.getLocalizedMessage());
			new NewGameDialog(main);
		}
	}

	/**
	 * Sends the player's move, then reads the server's reply line by line until an error, a bye, a
	 * null or empty line, or the line limit ends it.
	 */
	public void move(int x, int y) {
		pw.print("move(x="+x+";y="+y+")");
		pw.print("\r\n");
		pw.flush();
		int zeilen; 
		String line;
		// Collects every raw line read, for printing with the local board when the boards differ.
		String log = "";
		try {
			zeilen = 0;
			int k = 0;

			while (zeilen < main.getOptions().getYDim() + 1) {
				zeilen++;
				line = br.readLine();
				
				log += line;

				if (line != null && line.length() > 5 && line.substring(0,5).equalsIgnoreCase("error")) {
					String errormsg = line.substring(line.indexOf("=")+1,line.indexOf(")"));
					new ErrorDialog(main, errormsg);
					return;
				}
				if (line != null && line.length() > 4 && line.substring(0,4).equalsIgnoreCase("move")) {
					// Spaces are removed, so move( x = 2 ; y = 3 ) parses like move(x=2;y=3).
					line=line.replaceAll(" ","");
					String params = line.substring(line.indexOf("move(")+5,line.lastIndexOf(")"));
					StringTokenizer st = new StringTokenizer(params,";");
					int x_move = -1;
					int y_move = -1;
					String temp;
					while (st.hasMoreTokens()) {
						temp = st.nextToken();
						try{
							// Each token is a letter, one separator character and a number; tokens
							// that fail to parse are ignored and leave their coordinate at -1.
							if(temp.substring(0, 1).equalsIgnoreCase("x")) {
								x_move = Integer.parseInt(temp.substring(2, temp.length()));
							}
							else if (temp.substring(0, 1).equalsIgnoreCase("y")) {
								y_move = Integer.parseInt(temp.substring(2, temp.length()));
							}
						} catch(Exception e) {
						}
					}
					
					if (x_move <0 || y_move < 0) {
						new ErrorDialog(main, "Ungueltigen Zug ("+x_move+","+y_move+") vom Server erhalten!");
						return;
					}
					try {
						// A field owned by -1, this client's side, cannot take the server's move;
						// an index outside the board throws and gets the same error.
						if (main.getPanels()[y_move][x_move].getPlayer() == -1) {
							new ErrorDialog(main, "Ungueltigen Zug ("+x_move+","+y_move+") vom Server erhalten!");
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						new ErrorDialog(main, "Ungueltigen Zug ("+x_move+","+y_move+") vom Server erhalten!");
						return;						
					}
					// The server's stone is added and its field claimed as player two before
					// ueberlauf runs on the board.
					main.getPanels()[y_move][x_move].setSteine((byte)(main.getPanels()[y_move][x_move].getSteine()+1));
					main.getPanels()[y_move][x_move].setPlayerTwo();
					main.repaint();
					main.ueberlauf();
					main.refreshInfo();
				}
				if (line != null && line.length() > 5 && line.substring(0,5).equalsIgnoreCase("board")) {
					String zeile = line.substring(line.indexOf("=")+1,line.indexOf(")"));
					k = 0;
					for (int i = 0; i < zeile.length(); i+=2) {
						try{
							String p = "x";
							// p is the local owner letter for the message: s for 1, c for -1, n
							// for 0, x otherwise.
							if(main.getPanels()[zeilen-2][k].getPlayer() == 1) {
								p = "s";
							}
							else if(main.getPanels()[zeilen-2][k].getPlayer() == -1) {
								p = "c";
							}
							else if(main.getPanels()[zeilen-2][k].getPlayer() == 0) {
								p = "n";
							}
							byte steine = (byte)Integer.parseInt(zeile.substring(i, i+1));
							String player = zeile.substring(i+1, i+2); 

							// A mismatch is reported when the owner or the stone count differs from
							// the local field.
							if (player.equalsIgnoreCase("s")){
								if (main.getPanels()[zeilen-2][k].getPlayer() != 1 || steine != main.getPanels()[zeilen-2][k].getSteine()) {
									logBoard(main.getPanels(), log);
									new ErrorDialog(main, "Spielbretter stimmen nicht ueberein, Für Position ("+k+","+(zeilen-2)+") wurde  "+main.getPanels()[zeilen-2][k].getSteine()+p+" erwartet, erhalten "+steine+player+" !");
									// After a mismatch the client sends exit but keeps reading the
									// rest of this reply.
									pw.print("exit\r\n");
									pw.flush();
								}
							}
							else if (player.equalsIgnoreCase("c")) {
								if (main.getPanels()[zeilen-2][k].getPlayer() != -1 || steine != main.getPanels()[zeilen-2][k].getSteine()) {
									logBoard(main.getPanels(), log);
									new ErrorDialog(main, "Spielbretter stimmen nicht ueberein, Für Position ("+k+","+(zeilen-2)+") wurde  "+main.getPanels()[zeilen-2][k].getSteine()+p+" erwartet, erhalten "+steine+player+" !");
									pw.print("exit\r\n");
									pw.flush();
								}
							}
							else if (player.equalsIgnoreCase("n")) {
								// An n cell must match an unowned local field and carry a received
								// count of zero.
								if (main.getPanels()[zeilen-2][k].getPlayer() != 0 || steine != 0) {
									logBoard(main.getPanels(), log);
									new ErrorDialog(main, "Spielbretter stimmen nicht ueberein, Für Position ("+k+","+(zeilen-2)+") wurde  "+main.getPanels()[zeilen-2][k].getSteine()+p+" erwartet, erhalten "+steine+player+" !");
									pw.print("exit\r\n");
									pw.flush();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						k++;
					}
					main.refreshInfo();
				}
				if (line != null && line.length() > 3 && line.substring(0,3).equalsIgnoreCase("bye")) {
					// The winner letter sits between = and ); c stands for this client's side, and
					// any other letter names the server from init.
					String winner = line.substring(line.indexOf("=")+1,line.indexOf(")"));
					// In the two computer modes a c win names the options' server value, in the
					// human modes the user name; other modes show no winner dialog but still offer
					// a new game.
					if (main.getOptions().getMode() == main.getOptions().MODE_LOKAL_COMPUTER_VS_ENTFERNTER_COMPUTER
							|| main.getOptions().getMode() == main.getOptions().MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER) {
						if (winner.equalsIgnoreCase("c")) {
							new WinnerDialog(main, main.getOptions().getServer());
						}
						else{
							new WinnerDialog(main, getServerName());
						}
					}
					else if (main.getOptions().getMode() == main.getOptions().MODE_MENSCH_VS_ENTFERNTER_COMPUTER) {
						if (winner.equalsIgnoreCase("c")) {
							new WinnerDialog(main, main.getOptions().getUser());
						}
						else{
							new WinnerDialog(main, getServerName());
						}
					}
					else if (main.getOptions().getMode() == main.getOptions().MODE_MENSCH_VS_LOKAL_COMPUTER) {
						if (winner.equalsIgnoreCase("c")) {
							new WinnerDialog(main, main.getOptions().getUser());
						}
						else{
							new WinnerDialog(main, getServerName());
						}
					}
					new NewGameDialog(main);
					return;
				}
				// A null or empty line ends the reply early with no further action.
				if (line == null || line.equalsIgnoreCase("")) return;
			}
		} catch (Exception e) {
			// On any other exception the client sends exit, reads one answer line while ignoring
			// failures there, then shows the message and offers a new game.
			e.printStackTrace();
			try{
				pw.print("exit\r\n");
				pw.flush();
				line = null;
				for (int i = 0; i < 1; i++) {
					line=br.readLine();
				}
			} catch (Exception ex) {
			}
			new ErrorDialog(main, e.getMessage());
			new NewGameDialog(main);
		}
	}

	/**
	 * Empty until init reads an initialized line.
	 */
	public String getServerName() {
		return serverName;
	} 
	
	/**
	 * Prints the local board row by row as a stone count plus owner letter, the same two-character
	 * form as the server's rows, followed by the received lines.
	 */
	private void logBoard(Field[][] f, String log) {
		System.out.println("Das aktuelle Spielfeld:");
		for (Field[] fields : f) {
			for (Field field : fields) {
				System.out.print(field.getSteine());
				String p = "x";
				if(field.getPlayer() == 1) {
					p = "s";
				}
				else if(field.getPlayer() == -1) {
					p = "c";
				}
				else if(field.getPlayer() == 0) {
					p = "n";
				}
				System.out.print(p);
			}
			System.out.println();
		}
		System.out.println("empfangene Server Daten:");
		System.out.println(log);
	}
}
