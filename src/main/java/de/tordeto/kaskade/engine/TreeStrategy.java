/*
 * Picks a computer move on a grid where each field holds stones up to its own limit and an
 * overfull field passes one stone to each orthogonal neighbour. run places a trial stone on each
 * field of the boards in set that akt_player may use, resolves spills with ueberlauf, scores the
 * result with wichte from player's side and stores it in points. While depth and time allow, each
 * candidate gets a child TreeStrategy for the other side in its own thread, with an equal share of
 * the time. The parent polls isReady, passes abbrechen on, and keeps the child's reply score in
 * r_points when it reaches e_wert. getPoint then returns the highest score when the mover is
 * player and the lowest otherwise, breaking ties at random.
 */
package de.tordeto.kaskade.engine;

import java.awt.Point;
import java.util.Iterator;
import java.util.Random;
import java.util.TreeSet;
import java.util.Vector;

/**
* Baumsuche für den Computerzug, läuft als eigener Thread
*
*/
public class TreeStrategy implements Runnable
{
	/**
	 * Set from another thread to stop the search early.
	 */
	public volatile boolean abbrechen = false;
	/**
	 * Boards to expand; run only reads them, since every trial works on a copy.
	 */
	private TreeSet<TreeLeaf> set;
	/**
	 * Side whose view every rating takes; it is passed unchanged to every child.
	 */
	private byte player;
	/**
	 * A child gets tiefe+1, and recursion stops once tiefe reaches maxtiefe.
	 */
	private byte tiefe;
	private byte maxtiefe;
	/**
	 * Side placing the stone at this level; each child gets the other side.
	 */
	private byte akt_player;
	/**
	 * A candidate's reply score must be at least this to enter r_points; a child receives the
	 * score of the leaf it expands.
	 */
	private double e_wert;
	/**
	 * Budget in milliseconds, split evenly among the candidates: 1000 ms and 8 candidates give
	 * each child 125 ms.
	 */
	private long time;
	/**
	 * run writes this last, so a thread that sees it true through the volatile read also sees the
	 * finished points and r_points.
	 */
	private volatile boolean ready = false;
	/**
	 * Ascending by score, so first() is lowest and last() highest; compareTo never returns 0, so
	 * leaves with equal scores are all kept.
	 */
	private TreeSet<TreeLeaf> points = new TreeSet<TreeLeaf>();
	private TreeSet<TreeLeaf> r_points = new TreeSet<TreeLeaf>();

	public TreeStrategy(TreeSet<TreeLeaf> set, byte player, byte akt_player, byte tiefe, byte maxtiefe, double wert, long time)
	{
		this.set = set;
		this.player = player;
		this.akt_player = akt_player;
		this.tiefe = tiefe;
		this.maxtiefe = maxtiefe;
		this.e_wert = wert;
		this.time = time;
	}


	/* Erzeugt eine tiefe Kopie des StrategyFields-Arrays */
	private StrategyFields[][] copy(StrategyFields[][] felder)
	{
		// Columns are sized from the first row, so at least one row is needed and no row may be
		// longer than the first.
		StrategyFields[][] f_clone = new StrategyFields[felder.length][felder[0].length];

		for (int i=0;i<felder.length;i++)
		{
			StrategyFields[] reihe = felder[i];
			for (int j=0;j<reihe.length;j++)
			{
				f_clone[i][j] = new StrategyFields();
				f_clone[i][j].maxsteine = felder[i][j].maxsteine;
				f_clone[i][j].steine = felder[i][j].steine;
				f_clone[i][j].player = felder[i][j].player;
				// Copies start unrated; wichte fills wertung.
				f_clone[i][j].wertung = 0;
			}
		}

		return f_clone;

	}

	/* Überlauf: überzählige Steine auf die Nachbarfelder verteilen, bis nichts mehr überläuft */
	protected static StrategyFields[][] ueberlauf(StrategyFields[][] felder)
	{
		boolean is_ueberlauf = false;
		// Spilling stops as soon as one side has no stones left, so a won board may still hold
		// overfull fields.
		while (gewonnen(felder)==0)
		{
			is_ueberlauf = false;
			for (int i=0;i<felder.length;i++)
			{
				StrategyFields[] reihe = felder[i];
				for (int j=0;j<reihe.length;j++)
				{
					// Example: a field with maxsteine 3 and 4 stones gives one stone to each
					// neighbour, which turns to its owner, and keeps 4-4=0, so it becomes empty
					// and ownerless.
					if (reihe[j].steine > reihe[j].maxsteine)
					{

						is_ueberlauf = true;
						// A neighbour off the board throws ArrayIndexOutOfBoundsException, which
						// is swallowed, so edge and corner fields pass on fewer stones.
						try	{
							felder[i][j+1].steine++;
							felder[i][j+1].player = reihe[j].player;
						} catch (Exception e) {}
						try {
							felder[i][j-1].steine++;
							felder[i][j-1].player = reihe[j].player;
						} catch (Exception e) {}
						try {
							felder[i+1][j].steine++;
							felder[i+1][j].player = reihe[j].player;
						} catch (Exception e) {}
						try {
							felder[i-1][j].steine++;
							felder[i-1][j].player = reihe[j].player;
						} catch (Exception e) {}

						reihe[j].steine-=(reihe[j].maxsteine+1);
						if (reihe[j].steine <= 0)
						{
							reihe[j].player = 0;
							reihe[j].steine = 0;
						}
					}

				}
			}
			// A spill can overfill a neighbour that this pass has already scanned, so passes
			// repeat until one finds nothing overfull.
			if (is_ueberlauf == false)
			{
				return felder;
			}
		}

		return felder;
	}


	/* gibt an, ob das Spiel beendet ist, und, wenn ja, wer gewonnen hat */
	protected static int gewonnen(StrategyFields[][] felder)
	{
		/* 1: spieler 2
		   -1: spieler 1
		   0: Spiel noch nicht beendet */

		int st1 = 0;
		int st2 = 0;

		for (int i=0;i<felder.length;i++)
		{
			StrategyFields[] reihe = felder[i];
			for (int j=0;j<reihe.length;j++)
			{
				if (reihe[j].player==-1 && reihe[j].steine > 0)
				{
					st1+=reihe[j].steine;
				} else if (reihe[j].player==1 && reihe[j].steine > 0)
				{
					st2+=reihe[j].steine;
				}
			}
		}

		// Fewer than two stones in total never counts as decided, so a board with a single stone
		// is no win. Example: st1=0, st2=3 returns 1.
		if (st1+st2 >= 2)
		{
			if (st1==0)
			{
				return 1;
			} else if (st2 == 0)
			{
				return -1;
			} else {
				return 0;
			}
		} else
		{
			return 0;
		}
	}

	/**
	 * Sums per-field ratings written into wertung; own fields add, opponent fields subtract, and
	 * either changes sign when a full enemy field is adjacent.
	 */
	protected static double wichte(StrategyFields[][] s_fields,byte player)
	{
		double w_bedrohte_gegner = 1.2;
		double w_vom_gegner_bedroht = 0.7;

		double wert = 0.0;

		byte gegner = -1;

		if (player==1)
		{
			gegner=-1;
		} else
		{
			gegner = 1;
		}


		for (byte i=0;i<s_fields.length;i++)
		{
			StrategyFields[] sf = s_fields[i];
			for (byte j=0;j<sf.length;j++)
			{
				StrategyFields field = sf[j];
				field.wertung = 0;

				boolean bedroht = false;
				int bedrohtesfeld = 0;

				/* Eigenes oder leeres Feld: bedroht, wenn ein volles gegnerisches Feld angrenzt */
				if (field.player==player || field.player==0)
				{
					// A neighbour is a threat when it is full and held by gegner; checking stops
					// after the first threat.
					try
					{
						if (!bedroht) {
							bedroht = istFeldBedroht(s_fields[i][j+1],gegner);
						}
						// bedrohtesfeld is counted here but enters the rating multiplied by 0, so
						// it does not change wertung.
						if (field.player==player && field.steine==field.maxsteine && s_fields[i][j+1].player==gegner && s_fields[i][j+1].steine<s_fields[i][j+1].maxsteine)
						{
							bedrohtesfeld++;
						}
					} catch (Exception e) {}
					try {
						if (!bedroht) {
							bedroht = istFeldBedroht(s_fields[i][j-1],gegner);
						}
						if (field.player==player && field.steine==field.maxsteine && s_fields[i][j-1].player==gegner && s_fields[i][j-1].steine<s_fields[i][j-1].maxsteine)
						{
							bedrohtesfeld++;
						}
					} catch (Exception e) {}
					try {
						if (!bedroht) {
							bedroht = istFeldBedroht(s_fields[i-1][j],gegner);
						}
						if (field.player==player && field.steine==field.maxsteine && s_fields[i-1][j].player==gegner && s_fields[i-1][j].steine<s_fields[i-1][j].maxsteine)
						{
							bedrohtesfeld++;
						}
					} catch (Exception e) {}
					try {
						if (!bedroht) {
							bedroht = istFeldBedroht(s_fields[i+1][j],gegner);
						}
						if (field.player==player && field.steine==field.maxsteine && s_fields[i+1][j].player==gegner && s_fields[i+1][j].steine<s_fields[i+1][j].maxsteine)
						{
							bedrohtesfeld++;
						}
					} catch (Exception e) {}

					// Example: an own corner field with 3 stones scores 3*1.2=3.6, or
					// -3.6*0.7=-2.52 when threatened; an empty field scores 0.
					if (!bedroht)
					{
						field.wertung=(field.steine+(bedrohtesfeld*0))*getFieldValue(j,i,s_fields);
					} else
					{
						field.wertung=((field.steine+(bedrohtesfeld*0))*getFieldValue(j,i,s_fields))*(-1)*w_vom_gegner_bedroht;
					}

				} else if (field.player==gegner) {
					/* Gegnerisches Feld: bedroht, wenn ein volles eigenes Feld angrenzt */
					try {
						// An opponent field is threatened when an adjacent own field is full.
						if (s_fields[i][j+1].steine==s_fields[i][j+1].maxsteine && s_fields[i][j+1].player==player)
						{
							bedroht =true;
						}
					} catch (Exception e){}
					try {
						if (s_fields[i][j-1].steine==s_fields[i][j-1].maxsteine && s_fields[i][j-1].player==player)
						{
							bedroht =true;
						}
					} catch (Exception e){}
					try {
						if (s_fields[i-1][j].steine==s_fields[i-1][j].maxsteine && s_fields[i-1][j].player==player)
						{
							bedroht =true;
						}
					} catch (Exception e){}
					try {
						if (s_fields[i+1][j].steine==s_fields[i+1][j].maxsteine && s_fields[i+1][j].player==player)
						{
							bedroht =true;
						}
					} catch (Exception e){}

					// Example: an opponent edge field with 2 stones scores -2.2 if safe; if
					// threatened and below its limit it scores 2*1.2=2.4, since getFieldValue is
					// multiplied by 0 there; threatened and full, it stays 0.
					if (!bedroht)
					{
						field.wertung = -1.0*((field.steine+0)*getFieldValue(j,i,s_fields));
					} else if (field.steine!=field.maxsteine)
					{
						// wertung was set to 0 above, so the rating does not depend on an earlier one.
						field.wertung += (field.steine+(0*getFieldValue(j,i,s_fields)))*w_bedrohte_gegner;
					}
				}
			}
		}

		for (int i=0;i<s_fields.length;i++)
		{
			StrategyFields[] sf = s_fields[i];
			for (int j=0;j<sf.length;j++)
			{
				wert+=sf[j].wertung;
			}
		}

		return wert;
	}


	/**
	 * Any exception, such as a NullPointerException for a null field, yields false.
	 */
	private static boolean istFeldBedroht(StrategyFields feld, byte gegner)
	{
		try
		{
			if (feld.steine==feld.maxsteine && feld.player==gegner)
			{
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}



	public void run() 
	{
		Iterator<TreeLeaf> it = set.iterator();

		// gegenspieler is the opponent of the side moving at this level.
		byte gegenspieler = 1;
		if (akt_player==1)
		{
			gegenspieler=-1;
		} else {
			gegenspieler=1;
		}

		while (it.hasNext() && !abbrechen)
		{
			TreeLeaf tl = it.next();
			for (int i=0;i<tl.getFelder().length;i++)
			{
				StrategyFields[] reihe = tl.getFelder()[i];
				for (int j=0;j<reihe.length;j++)
				{
					if (tl.getFelder()[i][j].player!=gegenspieler)
					{
						boolean bedroht = false;

						// A field below its limit next to a full opponent field is skipped; full
						// own fields are always tried.
						if (tl.getFelder()[i][j].steine<tl.getFelder()[i][j].maxsteine)
						{
							try
							{
								if (!bedroht)
									bedroht = istFeldBedroht(tl.getFelder()[i+1][j],gegenspieler);
							} catch (Exception e) {}
							try
							{
								if (!bedroht)
									bedroht = istFeldBedroht(tl.getFelder()[i-1][j],gegenspieler);
							} catch (Exception e) {}
							try
							{
								if (!bedroht)
									bedroht = istFeldBedroht(tl.getFelder()[i][j+1],gegenspieler);
							} catch (Exception e) {}
							try
							{
								if (!bedroht)
									bedroht=istFeldBedroht(tl.getFelder()[i][j-1],gegenspieler);
							} catch (Exception e) {}
						}

						if (!bedroht)
						{
							// Each trial works on a deep copy, so the leaf's board and the other
							// candidates stay untouched.
							StrategyFields[][] clone = this.copy(tl.getFelder());
							clone[i][j].steine++;
							clone[i][j].player = akt_player;
							clone = ueberlauf(clone);
							double wert = (TreeStrategy.wichte(clone,player));
							// Only a win for player is checked; it replaces all candidates with
							// one leaf scored 10000 and ends the search at once with ready set.
							if (TreeStrategy.gewonnen(clone)==player)
							{
								/* Zufällig gewinnen! */
								points = new TreeSet<TreeLeaf>();
								TreeLeaf leaf = new TreeLeaf(10000,new Point(j,i),clone);
								this.points.add(leaf);
								ready = true;
								return;

							} else {
								this.points.add(new TreeLeaf(wert,new Point(j,i),clone));
							}
						}
					}
				}
			}
		} /* Ende Elemente der Kugel betrachten */

		// Second phase: rate each candidate by the reply a child search finds.
		Iterator<TreeLeaf> itl = points.iterator();

		while (itl.hasNext() && !abbrechen)
		{
			TreeLeaf tl = itl.next();
			// Integer division: with more candidates than milliseconds, t is 0 and no child is
			// started.
			long t = this.time/this.points.size();
			// A candidate that fails these tests keeps only its one-ply score in points.
			if (this.tiefe < this.maxtiefe && tl.getWert()<10000 && t>0)
			{
				TreeSet<TreeLeaf> ts = new TreeSet<TreeLeaf>();
				ts.add(tl);
				// Same view, other side moving, one level deeper, threshold taken from this
				// candidate.
				TreeStrategy strategy = new TreeStrategy(ts,player,gegenspieler,(byte) (this.tiefe+1),this.maxtiefe,tl.getWert(),t);
				long begin = System.currentTimeMillis();
				Thread calc = new Thread(strategy);
				calc.start();
				// Polls every 10 ms until the child finishes or its budget is spent, passing
				// abbrechen down so a stop reaches every level.
				while (!strategy.isReady() && System.currentTimeMillis()-begin<t)
					{
						try
						{
							Thread.sleep(10);
							if (this.abbrechen)
								strategy.abbrechen = true;
						} catch (Exception e) {}
					};

				// The child's loops test abbrechen and it still sets ready at the end, so the wait
				// below ends.
				strategy.abbrechen = true;

				/* Warten, bis der Unter-Algorithmus fertig ist */
				while (!strategy.isReady())
				{
					try {
						Thread.sleep(10);
					} catch (Exception e) {}
				}

				/* Das beste Ergebnis des Sub-Algorithmus ermitteln */
				TreeLeaf ret = strategy.getPoint();

				/* Welche Punktzahl resultiert auch unter der Annahme, dass der Gegner
				   optimal seine Bewegung wählt? */
				if (ret!=null)
				{
					// The child's getPoint picks the lowest score when the opponent moves, so this
					// is the value after the opponent's best reply, kept at this candidate's point
					// and board; null means the child found no move.
					TreeLeaf n = new TreeLeaf(ret.getWert(),tl.getPoint(),tl.getFelder());
					// If no candidate reaches e_wert, r_points stays empty and getPoint falls back
					// to points.
					if (n.getWert()>=e_wert)
					{
						this.r_points.add(n);
					}

				}
			}
		}

		ready = true;
	}

	/* Für Prüfwert Spielfeld */
	private static double getFieldValue(byte x, byte y, StrategyFields[][] sf)
	{
		// x is the column and y the row: corners give 1.2, other border fields 1.1, inner fields
		// 1.0.
		double ret = 1.0;

		if ((x==0 && y==0) || (x==sf[0].length-1 && y==0) || (x==0 && y==sf.length-1) || (x==sf[0].length-1 && y==sf.length-1))
		{
			ret = 1.2;
		} else if (x==0 || y==0 || x==sf[0].length-1 || y==sf.length-1)
		{
			ret = 1.1;
		}

		return ret;
	}



	/**
	 * Einfache Strategie ohne Baumsuche
	 */
	public TreeLeaf getSimpleStrategy(TreeLeaf tl)
	{
		// One ply for player with no threat test; results are added to whatever points already
		// holds.
		for (int i=0;i<tl.getFelder().length;i++)
		{
			StrategyFields[] reihe = tl.getFelder()[i];
			for (int j=0;j<reihe.length;j++)
			{
				byte gegenspieler = 1;
				if (this.player==1)
				{
					gegenspieler=-1;
				} else {
					gegenspieler=1;
				}

				if (tl.getFelder()[i][j].player!=gegenspieler)
				{
					StrategyFields[][] clone = this.copy(tl.getFelder());
					clone[i][j].steine++;
					clone[i][j].player = player;
					clone = ueberlauf(clone);
					double wert = (TreeStrategy.wichte(clone,player));
					if (TreeStrategy.gewonnen(clone)==player)
					{
						/* Zufällig gewinnen! */
						this.points = new TreeSet<TreeLeaf>();
						TreeLeaf leaf = new TreeLeaf(10000,new Point(j,i),clone);
						this.points.add(leaf);
						ready = true;
						return leaf;

					} else {
						this.points.add(new TreeLeaf(wert,new Point(j,i),clone));
					}
				}
			}
		}
		// The choice follows getPoint, so it depends on akt_player as given to the constructor.
		return this.getPoint();
	}



	/**
	 * Findet alle besten Punkte für den Spieler am Zug und liefert einen davon zurück; die Wertung
	 * gilt aus Sicht von player, zieht der Gegner, ist sein bester Punkt der niedrigste.
	 *
	 */
	public TreeLeaf getPoint()
	{
		Vector<TreeLeaf> bestpoints = new Vector<TreeLeaf>();
		double bestw = 0.0;
		Iterator<TreeLeaf> itl = null;
		// Child ratings in r_points take precedence over one-ply scores.
		if (this.r_points.isEmpty())
		{
			try {
				// On an empty set first() and last() throw NoSuchElementException, which returns
				// null.
				bestw = (akt_player==player ? points.last() : points.first()).getWert();
				itl = points.iterator();

			} catch (Exception e) {
				return null;
			}
		} else {
			bestw = (akt_player==player ? r_points.last() : r_points.first()).getWert();
			itl = r_points.iterator();
		}

		while (itl.hasNext())
		{
			TreeLeaf tl = itl.next();
			// Exact equality collects all ties; the list is never empty because bestw came from
			// this set.
			if (tl.getWert()==bestw)
			{
				bestpoints.addElement(tl);
			}

		}

		Random r = new Random();
		bestpoints.trimToSize();
		// One of the equally scored moves is chosen at random.
		int n = r.nextInt(bestpoints.size());

		return bestpoints.elementAt(n);
	}



	public boolean isReady()
	{
		return ready;
	}

}
