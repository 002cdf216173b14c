/*
 * Talks to a GameServer over a socket in plain lines, one command per line ended by CRLF, and
 * checks the answers: init and its errors, moves and the board lines after them, who begins,
 * setups and exit. One server runs for the whole class on port 4812, started from saved options.
 * Each test connects afresh, which reads the greeting, and closes its socket afterwards.
 */
package de.tordeto.kaskade.engine;

import static de.tordeto.kaskade.KaskadeTestHilfe.verbinde;
import static org.junit.Assert.*;

import de.tordeto.kaskade.option.Option;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game server's line protocol, spoken over a socket as telnet or nc do. */
public class GameServerTest {

	/**
	 * Kept apart from the 4811 of KaskadeTestHilfe and the default 4711.
	 */
	private static final int PORT = 4812;
	private static GameServer server;
	private Socket socket;
	private BufferedReader ein;
	private PrintWriter aus;

	/**
	 * Options are saved before the server is created, and the answers below show that it takes its
	 * port and user name from them.
	 */
	@BeforeClass
	public static void starteServer() {
		Option o = new Option();
		o.setLocalPort(PORT);
		o.setZugzeit(1);
		o.setServer("Testserver");
		o.saveOptions();
		server = new GameServer();
		// The server serves on its own thread so that the tests can connect.
		new Thread(server).start();
	}

	@AfterClass
	public static void stoppeServer() {
		server.stopServer();
	}

	@Before
	public void verbinden() throws Exception {
		BufferedReader[] b = new BufferedReader[1];
		socket = verbinde(PORT, b);
		ein = b[0];
		aus = new PrintWriter(socket.getOutputStream(), true);
		// a session that stalls fails the test instead of hanging it
		socket.setSoTimeout(10000);
	}

	@After
	public void trennen() throws Exception {
		socket.close();
	}

	private String sende(String befehl) throws Exception {
		// PrintWriter autoflush acts only on println, printf and format, so print needs the
		// explicit flush.
		aus.print(befehl + "\r\n");
		aus.flush();
		// Returns only the first answer line; the board lines that follow are read by brett.
		return ein.readLine();
	}

	private String brett() throws Exception {
		String b = "";
		for (int i = 0; i < 3; i++) {
			String zeile = ein.readLine();
			assertTrue(zeile, zeile.startsWith("board(row="));
			// Characters 10 to 15 are the six after "board(row=", two per field, as in "0n0n0n".
			b += zeile.substring(10, 16);
		}
		return b;
	}

	@Test
	public void initZugUndExit() throws Exception {
		assertEquals("initialized(user=Testserver)", sende("init(xDim=3;yDim=3;begin=c)"));
		assertEquals("0n0n0n0n0n0n0n0n0n", brett());

		String zug = sende("move( x=0 ; y=0 )");
		assertTrue(zug, zug.matches("move\\(x=\\d;y=\\d\\)"));
		// The digits sit at fixed places in "move(x=D;y=D)": index 7 for x and index 11 for y.
		int x = zug.charAt(7) - '0', y = zug.charAt(11) - '0';
		String b = brett();
		assertEquals("1c", b.substring(0, 2));
		// Field x, y starts at 6y+2x in the joined text, so x=1, y=2 gives 14. The player's move
		// shows as 1c at the start and the server's stone as 1s.
		assertEquals("1s", b.substring(6 * y + 2 * x, 6 * y + 2 * x + 2));

		// A move on the field the server just took is refused.
		assertTrue(sende("move(x=" + x + ";y=" + y + ")").startsWith("error(message=illegal move"));
		assertEquals("bye", sende("exit"));
	}

	@Test
	public void serverBeginnt() throws Exception {
		assertEquals("initialized(user=Testserver)", sende("init(xDim=3;yDim=3;begin=s)"));
		assertEquals("0n0n0n0n0n0n0n0n0n", brett());
		// With begin=s the server's move follows the board without any command.
		assertTrue(ein.readLine().startsWith("move(x="));
		assertTrue(brett().contains("1s"));
	}

	@Test
	public void serverBeginntAufEinemSetup() throws Exception {
		// its only playable field is full, so the opening stone overflows into both neighbours
		assertEquals("initialized(user=Testserver)", sende("init(xDim=3;yDim=3;begin=s;setup=1s0n0n0n3c2c0n2c0n)"));
		brett();
		assertEquals("move(x=0;y=0)", ein.readLine());
		// Before the move 0,0 held 1s; afterwards it is empty and its neighbours 1,0 and 0,1 hold
		// one blue stone each.
		assertEquals("0n1s0n1s3c2c0n2c0n", brett());

		// every field it may play lies next to a full red one: the search finds no move, the simple
		// strategy answers
		trennen();
		// A new connection gives a fresh session, since init is allowed only once per session.
		verbinden();
		assertEquals("initialized(user=Testserver)", sende("init(xDim=3;yDim=3;begin=s;setup=0n2c0n1s3c0n0n2c0n)"));
		brett();
		assertTrue(ein.readLine().startsWith("move(x="));
	}

	@Test
	public void fehlerAntworten() throws Exception {
		// A move before init is refused but the session stays open, as the following commands
		// show.
		assertEquals("error(message=Spielfeld noch nicht initialisiert.)", sende("move(x=0;y=0)"));
		// Sizes out of range are refused in both dimensions, and the session stays usable for the
		// next init.
		assertTrue(sende("init(xDim=21;yDim=3;begin=c)").startsWith("error(message=xDim oder yDim"));
		assertTrue(sende("init(xDim=3;yDim=2;begin=c)").startsWith("error(message=xDim oder yDim"));
		assertEquals("error(message=Kein gueltiger begin Parameter.)", sende("init(xDim=3;yDim=3;begin=x)"));
		assertEquals("error(message=unknown command 'spiel')", sende("spiel"));
		assertTrue(sende("init(xDim=3;yDim=3;begin=c)").startsWith("initialized"));
		brett();
		assertEquals("error(message=Ein init ist waehrend einer Sitzung nur einmal erlaubt.)",
				sende("init(xDim=3;yDim=3;begin=c)"));
		// a line the server cannot parse ends the session and closes the connection
		assertNull(sende("move(x=0;y=0"));
	}

	@Test
	public void setupMitZuVielenSteinenOderSchonGewonnenWirdAbgelehnt() throws Exception {
		assertEquals("error(message=Ungueltiges Setup.)", sende("init(xDim=3;yDim=3;begin=c;setup=1s1s)"));
		assertEquals("error(message=Ungueltiges Setup.)", sende("init(xDim=3;yDim=3;begin=c;setup=2c1s)"));
		// After the second rejected setup the server sends "bye" without a further command.
		assertEquals("bye", ein.readLine());
	}
}
