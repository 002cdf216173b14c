package de.tordeto.kaskade.listner;

import de.tordeto.kaskade.dialogs.WaitDialog;
import de.tordeto.kaskade.dialogs.WrongPlayDialog;
import de.tordeto.kaskade.engine.LokalPlayer;
import de.tordeto.kaskade.panels.Field;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Handles clicks on a board Field for modes 0, 4 and 1; other modes ignore clicks.
 */
public class FieldMouseListner implements MouseListener {
	
	private Field f;
	private LokalPlayer lp;
	/**
	 * Cleared while a move thread runs so further clicks on any field of the board are dropped
	 * until the move has finished; each Field has its own listener, so the flag is shared.
	 */
	private static volatile boolean zugfertig = true;
	
	public void mouseClicked(MouseEvent e) {
		f = (Field)e.getSource(); 
		// mode 0: game against the local computer player
		if (f.getMain().getOptions().getMode() == f.getMain().getOptions().MODE_MENSCH_VS_LOKAL_COMPUTER) { 
			// In mode 0 only empty fields (0) or fields owned by player -1 may be played.
			if (f.getPlayer()!=0 && f.getPlayer()!=-1){
				new WrongPlayDialog(f.getMain());
			}
			else {
				if (zugfertig) {
					// Cleared here on the event thread, so a click that follows at once is dropped.
					zugfertig = false;
					// Runs off the event thread so the WaitDialog can show while overflow and the
					// computer move are computed.
					Thread t = new Thread(new Runnable(){
						public void run() {
							WaitDialog wd = new WaitDialog(f.getMain());
							Field[][] brett = f.getMain().getPanels();
							f.getMain().getPanels()[f.getMyY()][f.getMyX()].setPlayerOne();
							f.getMain().getPanels()[f.getMyY()][f.getMyX()].setSteine((byte)(f.getMain().getPanels()[f.getMyY()][f.getMyX()].getSteine()+1));
							f.getMain().getPanels()[f.getMyY()][f.getMyX()].repaint();	
							// The overflow must resolve before the computer player reads the board
							// for its reply.
							f.getMain().ueberlauf();
							f.getMain().refreshInfo();
							f.getMain().repaint();
							try {
								// A winning move has already started the next game on another
								// board; the computer answers only while this game goes on.
								if (brett == f.getMain().getPanels()) {
									// Created lazily once and then reused for the rest of the
									// listener's life, always as player 1.
									if (lp == null) {
										lp = new LokalPlayer(f.getMain(), (byte)1);
									}
									Point p = lp.getMove();
									f.getMain().getPanels()[p.y][p.x].setPlayerTwo();
									f.getMain().getPanels()[p.y][p.x].setSteine((byte)(f.getMain().getPanels()[p.y][p.x].getSteine()+1));
									f.getMain().repaint();
									f.getMain().ueberlauf();
									f.getMain().refreshInfo();
								}
							} catch (Exception e) {
								e.printStackTrace();
								
							}
							f.getMain().refreshInfo();
							wd.dispose();
							wd = null;
							// Reset even after a failed computer move, because the catch above
							// does not rethrow.
							zugfertig = true;
						}
					});
					t.start();
				}
			}
		}
		// mode 4: game against a server via the telnet client
		else if (f.getMain().getOptions().getMode() == f.getMain().getOptions().MODE_MENSCH_VS_ENTFERNTER_COMPUTER) {
			// In mode 4 a field may be played only if it is empty or owned by the current player.
			if (f.getPlayer()!=0 && f.getPlayer()!=f.getMain().getAktuellerSpieler()){
				new WrongPlayDialog(f.getMain());
			}
			else {
				if (zugfertig) {
					zugfertig = false;
					Thread t = new Thread(new Runnable(){
						public void run() {
							WaitDialog wd = new WaitDialog(f.getMain());
							f.setPlayerOne();
							f.setSteine((byte)(f.getSteine()+1));
							f.getMain().ueberlauf();
							f.repaint();	
							// Blocks until the server's reply has been read and applied to the
							// board.
							f.getMain().getTelnetClient().move(f.getMyX(), f.getMyY());
							f.getMain().repaint();
							wd.dispose();
							wd = null;
							zugfertig = true;
						}
					});
					t.start();
				}
			}
		}
		// mode 1: two players taking turns on the same board
		else if (f.getMain().getOptions().getMode() == f.getMain().getOptions().MODE_MENSCH_VS_MENSCH) {
			// In mode 1 a field may be played only if it is empty or owned by the current player.
			if (f.getPlayer()!=0 && f.getPlayer()!=f.getMain().getAktuellerSpieler()){
				new WrongPlayDialog(f.getMain());
				return;
			}
			// Player -1 places as player one and any other value places as player two; the turn
			// passes before the overflow, since a winning overflow already starts the next game.
			if (f.getMain().getAktuellerSpieler() == -1) {
				f.setPlayerOne();
			}
			else {
				f.setPlayerTwo();
			}
			f.setSteine((byte)(f.getSteine()+1));
			f.repaint();	
			f.getMain().changePlayer();
			f.getMain().ueberlauf();
			f.getMain().refreshInfo();
		}
	}
	
	public void mousePressed(MouseEvent e) {
	}
	
	public void mouseReleased(MouseEvent e) {
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}
}
