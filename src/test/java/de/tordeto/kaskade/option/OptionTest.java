/*
 * Checks that Option writes its settings to options.properties and that a new instance reads them
 * back, and that a file lacking keys still loads: missing ones take defaults and present ones are
 * read. The second test writes the file itself with Properties in XML form, which Option is shown
 * to read.
 */
package de.tordeto.kaskade.option;

import static org.junit.Assert.*;

import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;

/** Option keeps the settings in options.properties of the working folder. */
public class OptionTest {

	@Test
	public void gespeichertUndWiedergelesen() {
		Option o = new Option();
		o.setMode(3);
		o.setXDim(12);
		o.setYDim(7);
		o.setZugzeit(9);
		o.setAnimation(0);
		o.setHost("spielrechner");
		o.setPort(4900);
		o.setLocalPort(4901);
		o.setBegin("s");
		o.setUser("Anna");
		o.setUser2("Bert");
		o.setServer("Cora");
		// Saving writes every value set above, and the new Option below reads them from the file.
		o.saveOptions();

		Option n = new Option();
		assertEquals("3 12 7 9 0 spielrechner 4900 4901 s Anna Bert Cora",
				n.getMode() + " " + n.getXDim() + " " + n.getYDim() + " " + n.getZugzeit() + " " + n.getAnimation()
						+ " " + n.getHost() + " " + n.getPort() + " " + n.getLocalPort() + " " + n.getBegin() + " "
						+ n.getUser() + " " + n.getUser2() + " " + n.getServer());
	}

	@Test
	public void fehlenderSchluesselNimmtDieVorgabeUndLiestDieUebrigen() throws Exception {
		Properties p = new Properties();
		p.setProperty("xDim", "8");
		p.setProperty("yDim", "9");
		p.setProperty("mode", "1");
		p.setProperty("maxZeit", "6000");
		p.setProperty("port", "4900");
		p.setProperty("localport", "4901");
		p.setProperty("animation", "0");
		p.setProperty("user", "Anna");
		// Overwrites whatever file earlier tests left in the working folder.
		try (FileOutputStream aus = new FileOutputStream("options.properties")) {
			p.storeToXML(aus, null);
		}

		// xDim, localport, animation and user come from the file, while Zugzeit reads back as 3
		// and begin as c.
		Option o = new Option();
		assertEquals("8 4901 3 0 Anna c", o.getXDim() + " " + o.getLocalPort() + " " + o.getZugzeit() + " "
				+ o.getAnimation() + " " + o.getUser() + " " + o.getBegin());
	}
}
