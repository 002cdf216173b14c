package de.tordeto.kaskade.engine;

import de.tordeto.kaskade.Kaskade;

import java.awt.Point;
import java.util.TreeSet;

/**
 * Lokaler Computerspieler, berechnet seine Züge per TreeStrategy.
 */
public class LokalPlayer 
{
    /** Referenz auf Haupt-klasse kaskade */
    Kaskade main;
    /** Kennung dieses Spielers, 1 oder -1 */
    byte player;    
    /** Spielfeld für die Zugberechnung */
    StrategyFields[][] felder;
    
    /**
     * Erzeugt Lokalen player. 
     *
     * @param main
     * @param player
     */
    public LokalPlayer(Kaskade main, byte player){
    	this.main = main;
    	this.player = player;
    	
    	// Indexed [row][column], the same as the panels; capacity is 1 in corners, 2 on edges, 3
    	// inside, and getMove() copies it again from the panels.
    	felder = new StrategyFields[main.getOptions().getYDim()][main.getOptions().getXDim()];
    	for (int i = 0; i < main.getOptions().getYDim(); i++)
        {
            for (int j = 0; j < main.getOptions().getXDim(); j++)
            {
                felder[i][j] = new StrategyFields();
                felder[i][j].maxsteine = 3;//Default überall 3 steine
                if (i == 0 || j == 0 || i == main.getOptions().getYDim() - 1 || j == main.getOptions().getXDim() -1 )//Randfelder maximal 2 Steine
                {
                    if ((i == 0 && j == 0) || (i == 0 && j == main.getOptions().getXDim() -1) || (i == main.getOptions().getYDim() - 1 && j == 0) || (i == main.getOptions().getYDim() - 1 && j == main.getOptions().getXDim() -1))//Eckfelder maximal 1 Stein
                    {
                        felder[i][j].maxsteine = 1;
                    }
                    else
                    {
                        felder[i][j].maxsteine = 2;
                    }
                }
                felder[i][j].steine = 0;
                felder[i][j].player = 0;
            }
        }

    }
    
    /**
     * Wird vom GameSimulator aufgerufen, rechnet den Zug aus basiert auf StrategieFelder
     *
     * @return Punkt den gesetzt werden soll
     */
    public Point getMove(){
    	// Copies the shown board into the private search board before each search, so moves made
    	// elsewhere are taken into account.
    	for (int i = 0; i < main.getOptions().getYDim(); i++)
        {
            for (int j = 0; j < main.getOptions().getXDim(); j++)
            {
                felder[i][j].steine = main.getPanels()[i][j].getSteine();
                felder[i][j].player = main.getPanels()[i][j].getPlayer();
                felder[i][j].maxsteine = main.getPanels()[i][j].getMax_steine();
            }
        }
        
    	TreeSet<TreeLeaf> ts = new TreeSet<TreeLeaf>();//Erzeugt Baum in dem die Blätter eingetragen werden
        ts.add(new TreeLeaf(-100, new Point(0,0), felder));
        
        long zz_ms = main.getOptions().getZugzeit() * 1000;//millisekunden bis Ausstieg
        double wert = TreeStrategy.wichte(felder,player);//Errechnet bisherige wertung des Feldes
        
        
		// The search runs on its own thread and gets the time limit both as a byte in seconds and
		// in milliseconds.
		TreeStrategy strategy = new TreeStrategy(ts, player, player, (byte) 0, (byte) main.getOptions().getZugzeit(), wert, zz_ms );
		
		long begin = System.currentTimeMillis(); 
    	Thread calc = new Thread(strategy);//Threads für bessere Kontrolle
    	calc.start();
    	
    	while(!strategy.isReady() && System.currentTimeMillis()-begin< zz_ms){//Solange gewartet bis fertig oder abgebrochen
    		try{
    			Thread.sleep(100);
    		}
    		catch(Exception ex){}
    	}
    	
    	// Once the time is up the search is told to stop, and the code waits until it really
    	// stops, so ts and the result are no longer being changed when they are read.
    	strategy.abbrechen = true;
    	
    	while(!strategy.isReady()){
    		try{
    			Thread.sleep(10);
    		}
    		catch(Exception ex){}
    	}
        
        TreeLeaf tl = strategy.getPoint();
        
        
        // When the search gave no point, the simple strategy is used on the last leaf of the set.
        if(tl == null || tl.getPoint() == null){//Wenn tiefstes blatt nicht erreicht wurd einfach nur das nächste tiefste nehmen
        	tl = strategy.getSimpleStrategy(ts.last());	
        }
        
        return tl.getPoint();  
    }
    
    /**
     * Applies this player's move to the private board, with overflow, for a preview; the next
     * getMove() overwrites it with the panel state.
     */
    public StrategyFields[][] getVorschaufelder(Point move){
    	this.felder[move.y][move.x].steine++;
    	this.felder[move.y][move.x].player = player;
    	this.felder = TreeStrategy.ueberlauf(felder);
    	
    	return this.felder;
    }
    
}
