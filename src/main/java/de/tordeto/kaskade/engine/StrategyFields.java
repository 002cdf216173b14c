/*
 * Holds one field's owner, stone count, capacity and rating; clone copies all four primitive
 * values through Object.clone.
 */
package de.tordeto.kaskade.engine;

public class StrategyFields implements Cloneable
{
    public byte player;
    public double wertung = 0;//Wertung des Feldes
    public byte maxsteine;
    public byte steine;
    
    public StrategyFields clone(){
    	try{
    		return (StrategyFields) super.clone();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		return null;
    	}
    }


}
