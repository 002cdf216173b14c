/*
 * Holds the game settings in memory, starting from defaults, and keeps them as an XML properties
 * file in the working directory. The constructor tries to read every key from that file. On any
 * failure it keeps what it had read so far plus the defaults, then writes the file back through
 * saveOptions. Getters and setters only touch fields, so a change reaches disk only when
 * saveOptions is called again. The mode and begin constants are instance fields, so callers
 * compare against them through an Option object.
 */
package de.tordeto.kaskade.option;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

/**
 * Saves/Loads/Holds all the options
 *
 */
public class Option {
	/**
	 * Relative path, so it resolves against the process working directory; the constructor reads
	 * this file and saveOptions writes it.
	 */
	private File file = new File("options.properties");
		
	
	// Modes:
	
	public final int MODE_MENSCH_VS_LOKAL_COMPUTER = 0; 
	/**
	 * Mode codes 0 to 4 travel through getMode and setMode and are stored under the key "mode";
	 * GameOptions maps each code to one radio button.
	 */
	public final int MODE_MENSCH_VS_MENSCH = 1;	
	public final int MODE_LOKAL_COMPUTER_VS_LOKAL_COMPUTER = 2;
	public final int MODE_LOKAL_COMPUTER_VS_ENTFERNTER_COMPUTER = 3;
	public final int MODE_MENSCH_VS_ENTFERNTER_COMPUTER = 4;
	
	// Begins:
	
	public final String BEGIN_CLIENT = "c";
	/**
	 * The begin value is stored as this one-character string under the key "begin".
	 */
	public final String BEGIN_SERVER = "s";
	
	// Standard values:
	
	private String host = "gameserver.example";		// Host of the server (for communicating)
	private String begin = BEGIN_CLIENT;				// Who is beginning? Client or Server?
	private String user = "Spieler 1";					// Name of user 1
	private String user2 = "Spieler 2";					// Name of user 2
	private String server = "Server-Maschine";			// Name of server
	private int port = 4711;							// The port to network play
	private int localPort = 4711;
	private int maxZeit = 6000;							// Max time for the thinking algorithm
	private int mode = MODE_MENSCH_VS_LOKAL_COMPUTER;	// The modus. E.g. player vs. computer
	/**
	 * GameOptions builds its size sliders with a range of 3 to 20 from these values, and the
	 * JSlider constructor rejects a starting value outside that range.
	 */
	private int xDim = 6;	// Default size of board
	private int yDim = 6;	// Default size of board
	/**
	 * GameOptions shows this in a slider that runs from 1 to 10.
	 */
	private int zugzeit = 3;// Time in seconds for thinking algorithm
	/**
	 * GameOptions ticks its step-display checkbox only when this is 1.
	 */
	private int animation = 1;
	
	public int getXDim() {
		return xDim;
	}
	
	public void setXDim(int dim) {
		xDim = dim;
	}
	
	public int getYDim() {
		return yDim;
	}
	
	public void setYDim(int dim) {
		yDim = dim;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public String getHost() {
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public int getMaxZeit() {
		return maxZeit;
	}
	
	public void setMaxZeit(int maxZeit) {
		this.maxZeit = maxZeit;
	}
	
	public int getPort() {
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public Option() {
		// Try to load the options from file
		try { 
			Properties p = new Properties();
			// loadFromXML expects the XML properties format that storeToXML writes, not plain
			// key=value text.
			p.loadFromXML(new FileInputStream(file));
			// A key that the file lacks keeps its default value, and the other keys are still
			// read. A value that is no number makes parseInt throw, and every key after it is then
			// skipped.
			xDim = Integer.parseInt(p.getProperty("xDim", ""+xDim));
			yDim = Integer.parseInt(p.getProperty("yDim", ""+yDim));
			mode = Integer.parseInt(p.getProperty("mode", ""+mode));
			maxZeit = Integer.parseInt(p.getProperty("maxZeit", ""+maxZeit));
			port = Integer.parseInt(p.getProperty("port", ""+port));
			localPort = Integer.parseInt(p.getProperty("localport", ""+localPort));  
			zugzeit = Integer.parseInt(p.getProperty("zugzeit", ""+zugzeit));
			animation = Integer.parseInt(p.getProperty("animation", ""+animation));
			
			host = p.getProperty("host", host);
			begin = p.getProperty("begin", begin);
			user = p.getProperty("user", user);
			user2 = p.getProperty("user2", user2);
			server = p.getProperty("server", server);
		}
		catch(Exception e) {
			System.out.println("No options found, using default!");
			// Writes the current values, which creates the file on first run so the next start can
			// load it.
			saveOptions();
		}
	}
	
	/**
	 * Saves all the options
	 *
	 */
	public void saveOptions() {
		try {
			// Every value is turned into text with ""+, so a null string field is written as the
			// text "null".
			Properties p = new Properties();
				p.setProperty("xDim", ""+getXDim());
				p.setProperty("yDim", ""+getYDim());
				p.setProperty("mode", ""+getMode());
				p.setProperty("begin", ""+getBegin());
				p.setProperty("maxZeit", ""+getMaxZeit());
				p.setProperty("port", ""+getPort());
				p.setProperty("localport", ""+getLocalPort());
				p.setProperty("host", ""+getHost());
				p.setProperty("user", ""+getUser());
				p.setProperty("user2", ""+getUser2());
				p.setProperty("server", ""+getServer());
				p.setProperty("zugzeit", ""+getZugzeit());
				p.setProperty("animation", ""+getAnimation());
				
			// The current time serves as the file's comment header.
			FileOutputStream out = new FileOutputStream(file);
			p.storeToXML(out, new Date(System.currentTimeMillis()).toString());
			out.close();
		}
		catch(Exception e) {
			// Failures are only printed and nothing is thrown, so callers cannot tell whether the
			// save succeeded.
			System.out.println("Fehler beim speichern der Optionen");
			System.out.println(e.getMessage());
		}
	}

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser2() {
		return user2;
	}

	public void setUser2(String user2) {
		this.user2 = user2;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public int getZugzeit() {
		return zugzeit;
	}

	public void setZugzeit(int zugzeit) {
		this.zugzeit = zugzeit;
	}

	public int getAnimation() {
		return animation;
	}

	public void setAnimation(int animation) {
		this.animation = animation;
	}
}
