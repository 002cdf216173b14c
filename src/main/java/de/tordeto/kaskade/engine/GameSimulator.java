package de.tordeto.kaskade.engine;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.dialogs.ErrorDialog;
import de.tordeto.kaskade.dialogs.NewGameDialog;
import de.tordeto.kaskade.network.TelnetClient;
import de.tordeto.kaskade.panels.Field;

import java.awt.Point;

/**
 * Steuert den Spielablauf: zwei lokale Computerspieler gegeneinander
 * oder ein lokaler Computerspieler gegen einen entfernten Server.
 */
public class GameSimulator implements Runnable
{

	/** Referenz auf main */
	private Kaskade main;
	/** Wer an der Reihe ist ("c" oder "s") */
	private String amZug;
	/** Zuletzt berechneter Zug */
	private Point p;
	/** Spieler 1  */
	private LokalPlayer player1;
	/** Spieler 2 */
	private LokalPlayer player2;
	
	/** Zugfertig, für telnet client */
	private volatile boolean zugfertig = true;

	/**
	 * erhält main referenz
	 *
	 * @param main
	 */
	public GameSimulator(Kaskade main)
	{
		this.main = main;
	}

	/**
	 * Erzeugt die Spieler und führt die Züge abwechselnd aus.
	 */
	public void run()
	{
		// This game's board; once the game has ended, the next game stands on another board.
		Field[][] brett = main.getPanels();
		// Mode 2 plays two local computers against each other, mode 3 the local computer against a
		// server; both codes are int constants of Option, compared by ==.
		if(main.getOptions().getMode() == main.getOptions().MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER){
			player1 = new LokalPlayer(main, (byte)-1);
			player2 = new LokalPlayer(main, (byte)1);
			
			main.getInfofeld().setPlayerOne("Lokaler Computer 1");
			main.getInfofeld().setPlayerTwo("Lokaler Computer 2");
			
			// The result of this move is not placed; the loop computes the first move again.
			p = player1.getMove();
		}
		
		else if(main.getOptions().getMode() == main.getOptions().MODE_LOKAL_COMPUTER_VS_ENTFERNTER_COMPUTER){
			player1 = new LokalPlayer(main, (byte)-1);
			// In remote mode player1 is the only local player, and the opponent's moves come
			// through the TelnetClient.
			TelnetClient client = new TelnetClient(main, main.getOptions().getHost(), main.getOptions().getBegin(), main.getOptions().getPort());
			// A failed connection has already started the next game from the new-game dialog.
			if (brett != main.getPanels()) {
				return;
			}
			main.setTelnetClient(client);
			
			main.getInfofeld().setPlayerOne(main.getOptions().getServer());
			main.getInfofeld().setPlayerTwo(main.getTelnetClient().getServerName());
			
			p = player1.getMove();
		}
		
		// The client side ("c", player -1) always moves first in the loop.
		amZug = "c";
		main.refreshInfo();
    	main.repaint();
		
    	while(brett == main.getPanels()){
				try{
						
						if(main.getOptions().getMode() == main.getOptions().MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER){
							if (amZug.equalsIgnoreCase("c"))
							{
								p = player1.getMove();
								
				            	main.getPanels()[p.y][p.x].setPlayerOne();
				            	// The stone is added before ueberlauf(), so overflow sees the new
				            	// count.
				            	main.getPanels()[p.y][p.x].setSteine((byte)(main.getPanels()[p.y][p.x].getSteine()+1));
				            	main.repaint();
				            	main.ueberlauf();
				            	main.repaint();
				            	amZug = "s";
							}
		
				            
							else
							{
								p = player2.getMove();

							   	main.getPanels()[p.y][p.x].setPlayerTwo();
							   	main.getPanels()[p.y][p.x].setSteine((byte)(main.getPanels()[p.y][p.x].getSteine()+1));
				            	main.repaint();
				            	main.ueberlauf();
				            	main.repaint();
				            	amZug = "c";
				           	}
							
							if (brett == main.getPanels()) {
								main.changePlayer();
							}
						}
						
						else {
							p = player1.getMove();
				           	main.getPanels()[p.y][p.x].setPlayerOne();
				           	main.getPanels()[p.y][p.x].setSteine((byte)(main.getPanels()[p.y][p.x].getSteine()+1));
				           	main.ueberlauf();                    	
				           	main.repaint();
				           	// The network send runs on its own thread while this loop polls
				           	// zugfertig. A failed send shows the new-game dialog; the loop then
				           	// ends with this game.
				           	if(zugfertig){
				           		zugfertig = false;
				           		Thread t = new Thread(new Runnable() {
									public void run() {
										try{
											main.getTelnetClient().move(p.x, p.y);
											main.repaint();
											zugfertig = true;
										} catch (Exception ex) {
											new ErrorDialog(main, "Fehler bei der Servekommunikation!");
											new NewGameDialog(main);
											zugfertig = true;
										}
									}
				           		});
				           		t.start();
			
								while(!zugfertig){
									try{
										Thread.sleep(100);
									}
									catch(Exception ex){}
								}
				           	}
				         	
						}
			            
						main.refreshInfo();
				}
				catch(Exception e){
					e.printStackTrace();
				}
    		}
    }
        
}
