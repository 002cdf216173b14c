package de.tordeto.kaskade.engine;

import java.awt.Point;

/**
* Leaf objects for leaf space
*
* @see TreeStrategy
* @see StrategyFields
*/
public class TreeLeaf implements Comparable<TreeLeaf>
{
	private double wert;
	private Point point;
	private StrategyFields[][] felder;

	/**
	 * The board array is stored as given, not copied; callers must not change it afterwards.
	 */
	public TreeLeaf(double wert, Point p, StrategyFields[][] felder)
	{
		this.wert = wert;
		this.point = p;
		this.felder = felder;

	}

	/**
	 * Never returns 0, so two leaves with the same value are both kept in a TreeSet; ties sort the
	 * argument's leaf after this one, and iteration runs from lowest to highest value.
	 */
	public int compareTo(TreeLeaf tl)
	{
		if (tl.wert >= this.wert)
		{
			return -1;
		} else {
			return 1;
		}
	}

	/**
	 * @return Returns the felder.
	 */
	public StrategyFields[][] getFelder()
	{
		return felder;
	}
	/**
	 * @return Returns the point.
	 */
	public Point getPoint()
	{
		return point;
	}
	/**
	 * @return Returns the wert.
	 */
	public double getWert()
	{
		return wert;
	}

}
