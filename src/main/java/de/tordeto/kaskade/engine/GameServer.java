/*
 * Hosts a line-based TCP protocol in which a remote client plays a board game against the
 * computer. run opens one ServerSocket on the configured port and starts MAX_THREADS handlers that
 * share it. The handlers take turns waiting in accept under the socket's lock, so up to four
 * clients are served at once. Each session reads input lines: init builds the board with per-field
 * capacities and an optional setup, move applies the client's stone and answers with a move
 * searched by TreeStrategy within the configured move time, and exit reports a winner and closes
 * the connection. stopServer calls stop on the handler threads and closes the shared socket, which
 * ends the handlers' accept loops.
 */
package de.tordeto.kaskade.engine;

import de.tordeto.kaskade.option.Option;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class GameServer extends Thread
{

        /**
         * Shared by all handlers and closed by stopServer; each handler checks isClosed between
         * sessions to decide whether to accept again.
         */
        ServerSocket socket;
        Socket client;
        private int port;
        /**
         * Move time in seconds, read from Option; each search multiplies it by 1000, so 5 gives a
         * 5000 ms budget.
         */
        private int zugzeit;
        /**
         * Server name from Option, sent to the client as the user in the initialized reply.
         */
        private String name;

        /**
         * Handler-Threads, die Clients annehmen
         */
        private Thread[] handlers;

        /**
         * Maximale Clients gleichzeitig
         */
        public static final int MAX_THREADS = 4;

        /**
         * Returns as soon as runServer has started the handlers; the sessions run on the handler
         * threads.
         */
        public void run()
        {
                runServer();
        }

        /**
         * Stoppt den Server
         *
         */
        public void stopServer()
        {
                try
                {
                        // If stopServer runs before runServer has filled handlers, this loop
                        // throws and the outer catch prints the failure message instead.
                        for (int i = 0; i < handlers.length; ++i)
                        {
                                Thread element = handlers[i];

                                try
                                {
                                        // Any exception thrown by stop is printed and the loop
                                        // moves on, so the remaining threads are still reached and
                                        // the socket is still closed.
                                        element.stop();
                                }
                                catch (Exception ex)
                                {
                                        ex.printStackTrace();
                                }
                        }

                        if (socket != null)
                        {
                                socket.close();
                                // The handler inside accept() keeps the port bound until it has
                                // left accept(); it holds the socket's lock until then.
                                synchronized (socket)
                                {
                                }
                        }

                        // Nulling the field lets a later runServer skip closing a socket that is
                        // already closed.
                        socket = null;
                }
                catch (Exception ex)
                {
                        System.err.println("Spieleserver konnte nicht beendet werden. " + ex);
                        ex.printStackTrace();
                }
        }

        /**
         * Startet den Server und MAX_THREADS Handler, die auf Clients warten.
         *
         */
        private void runServer()
        {
                try
                {
                        try
                        {
                                if (socket != null)
                                {
                                        // A socket left from an earlier run is closed first so the
                                        // port can be bound again.
                                        socket.close();
                                }
                                socket = new ServerSocket(port);

                                handlers = new Thread[MAX_THREADS];

                                for (int i = 0; i < MAX_THREADS; i++)
                                {
                                        // Each Handler is wrapped in a new Thread; the wrapper is
                                        // what starts and what stopServer stops, while the
                                        // Handler's own name is used only for log lines.
                                        handlers[i] = new Thread(new Handler(socket, i));
                                        handlers[i].start();
                                }
                        }
                        
                        catch (Exception e)
                        {
                                System.err.println("Konnte ServerSocket nicht erzeugen: " + e);
                                e.printStackTrace();
                                // A socket that cannot be bound (for example, a port already in
                                // use) ends the whole JVM with status 1 rather than leaving a
                                // server with no handlers.
                                System.exit(1);
                        }
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
        }
  /**
     * Einzelner handler für einen Client
     */
    private class Handler extends Thread
    {

        ServerSocket socket;
        /**
         * Index from 0 to MAX_THREADS-1, used only to build the thread name.
         */
        int threadnummer;

        /**
         * Konstruktor, weist Namen, Socket und ID des Threads zu
         *
         * @param s gemeinsamer ServerSocket
         * @param t Die eindeutige Threadnummer
         */
        Handler(ServerSocket s, int t)
        {
            this.socket = s;
            threadnummer = t;
            // getName() in run reads this name, so log lines show "Thread 0" to "Thread 3".
            this.setName("Thread " + threadnummer);
        }

        /**
         * Loops until stopServer() closes the shared socket: each pass serves one client
         * connection from accept until the stream ends, then waits for the next client.
         */
        public void run()
        {
                // Once stopServer closes the socket, a waiting accept throws, the catch below ends
                // that session, and this check stops the loop.
                while(!socket.isClosed())
                {
                PrintStream os = null;
                        BufferedReader is = null;
                        try
                {
                    Socket client;
                    // The lock lets only one handler block in accept at a time; the others wait on
                    // the monitor and take the next connection.
                    synchronized (this.socket)
                    {
                        client = this.socket.accept();
                    }
                    System.out.println("Akzeptiere Client " + client.getInetAddress());

                    is = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    os = new PrintStream(client.getOutputStream());

                    String line;

                    // The board starts as a 0x0 array, so an exit before init counts no stones and
                    // simply says bye.
                    StrategyFields[][] felder = new StrategyFields[0][0];
                    int x = 0, y = 0;
                    // An init without a begin parameter keeps this empty string and is rejected
                    // after the size check.
                    String begin = "";
                    boolean isinit = false;
                    // A null setup means an empty starting board.
                    String setup = null;

                    // Greeting lines start with ">", the same prefix this parser ignores on input,
                    // so an echoed greeting is not treated as a command.
                    os.print(">Welcome to Kaskade on " + socket.getInetAddress() + ":" + socket.getLocalPort() + "!\r\n");
                    os.print(">Current time is " + new Date(System.currentTimeMillis()).toString() + ".\r\n");
                    os.print(">Maximum accepted board size is a total of 400 fields.\r\n");
                    os.print(">Type 'help' for a list of commands." + "\r\n");
                    os.print(">Have Fun!\r\n");
                    while ((is != null) && (line = is.readLine()) != null)
                    {

                        // All spaces are removed, so "move (x = 1; y = 2)" becomes "move(x=1;y=2)"
                        // before the prefix tests below.
                        line = line.trim().replaceAll(" ", "");
                        if ((line.length() > 1 && line.substring(0, 1).equalsIgnoreCase(">")) || line.equalsIgnoreCase(""))
                        {
                        } //do nothing
                        else if (line.length() > 4 && line.substring(0, 4).equalsIgnoreCase("init"))
                        {
                            // isinit is only set after a fully accepted init, so a rejected init
                            // can be sent again.
                            if (isinit)
                            {
                                os.print("error(message=Ein init ist waehrend einer Sitzung nur einmal erlaubt.)\r\n");
                                os.flush();
                            }
                            else
                            {
                                // Takes the text between "init(" and the last ")". A line with no
                                // parentheses makes substring throw, which ends the session
                                // through the outer catch.
                                String params = line.substring(line.indexOf("init(") + 5, line.lastIndexOf(")"));
                                StringTokenizer st = new StringTokenizer(params, ";");
                                x = 0;
                                y = 0;
                                while (st.hasMoreTokens())
                                {
                                    String temp = st.nextToken();
                                    try
                                    {
                                        // Keys are matched by their first four or five characters
                                        // and the value is read from a fixed offset that skips the
                                        // "=", so "xDim=7" yields 7. A token too short for the
                                        // substring throws, is reported, and parsing goes on with
                                        // the next token.
                                        if (temp.substring(0, 4).equalsIgnoreCase("xDim"))
                                        {
                                            x = Integer.parseInt(temp.substring(5, temp.length()));
                                        }
                                        else if (temp.substring(0, 4).equalsIgnoreCase("yDim"))
                                        {
                                            y = Integer.parseInt(temp.substring(5, temp.length()));
                                        }
                                        else if (temp.substring(0, 5).equalsIgnoreCase("begin"))
                                        {
                                            begin = temp.substring(6, temp.length());
                                        }
                                        else if (temp.substring(0, 5).equalsIgnoreCase("setup"))
                                        {
                                            setup = temp.substring(6, temp.length());

                                        }
                                    }
                                    catch (Exception e2)
                                    {
                                        os.print("error(message=Probleme beim parsen der Parameter.)\r\n");
                                        os.flush();
                                    }

                                }
                                
                                // Dimensions not given stay 0 and fail here; 3 to 20 per side
                                // keeps the board at most 20x20, the 400 fields announced in the
                                // greeting.
                                if (x < 3 || x > 20 || y < 3 || y > 20)
                                {
                                    os.print("error(message=xDim oder yDim liegen au\u00c3\u0178erhalb des erlaubten Bereichs.)\r\n");
                                    os.flush();
                                }
                                else if (begin.equalsIgnoreCase("c") || begin.equalsIgnoreCase("s"))
                                {
                                    // The board is indexed [row y][column x], matching
                                    // felder[y][x] in the move handling.
                                    felder = new StrategyFields[y][x];

                                    for (int i = 0; i < y; i++)
                                    {
                                        for (int j = 0; j < x; j++)
                                        {
                                            felder[i][j] = new StrategyFields();
                                            felder[i][j].maxsteine = 3;

                                            // Capacity follows the neighbour count: corners hold
                                            // 1, other border fields 2, inner fields 3. A 3x3
                                            // board has 1 in its four corners, 2 on the four edge
                                            // middles and 3 in the centre.
                                            if (i == 0 || j == 0 || i == y - 1 || j == x - 1)
                                            {
                                                if ((i == 0 && j == 0) || (i == 0 && j == x - 1) || (i == y - 1 && j == 0) || (i == y - 1 && j == x - 1))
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

                                    // The setup gives two characters per field in row-major order,
                                    // a stone count digit and an owner letter s, c or n. Field (i,
                                    // j) starts at pos 2*(i*x+j), so on a 3x3 board "1s" at pos 0
                                    // puts a server stone at (0,0). A shorter setup leaves the
                                    // remaining fields empty.
                                    if (setup != null && setup.length() > 0)
                                    {
                                        int pos = 0;
                                        int pc = 0;
                                        int ps = 0;
                                        for (int i = 0; i < y; i++)
                                        {

                                            for (int j = 0; j < x; j++)
                                            {
                                                if (pos < setup.length())
                                                {
                                                    // Only one digit is read per field, so counts run
                                                    // from 0 to 9; a non-digit makes parseInt throw and
                                                    // ends the session through the outer catch.
                                                    byte steine = (byte) Integer.parseInt(setup.substring(pos, pos + 1));
                                                    String player = setup.substring(pos + 1, pos + 2);

                                                    // The count is checked against the capacity set
                                                    // above, so a corner with 2 stones is rejected.
                                                    if (steine > felder[i][j].maxsteine)//Steine sind mehr als Felden erlaubt
                                                    {
                                                        os.print("error(message=Ungueltiges Setup.)\r\n");
                                                        os.print("bye\r\n");
                                                        os.flush();
                                                        client.close();
                                                    }

                                                    // "s" maps to player 1 and "c" to -1, the same
                                                    // values the move code and the winner checks use. ps
                                                    // and pc count fields per side, not stones.
                                                    if (player.equalsIgnoreCase("s"))
                                                    {
                                                        felder[i][j].player = 1;
                                                        felder[i][j].steine = steine;
                                                        ps++;
                                                    }
                                                    else if (player.equalsIgnoreCase("c"))
                                                    {
                                                        felder[i][j].player = -1;
                                                        felder[i][j].steine = steine;
                                                        pc++;
                                                    }
                                                    else if (player.equalsIgnoreCase("n") && steine > 0)
                                                    {
                                                        os.print("error(message=Ungueltiges Setup.)\r\n");
                                                        os.print("bye\r\n");
                                                        os.flush();
                                                        client.close();
                                                    }
                                                }
                                                // Advances even past the end of the setup, so each
                                                // later field just keeps its empty state.
                                                pos += 2;
                                            }
                                        }
                                        // continue leaves isinit false and skips sending the
                                        // board, so the client can send a corrected init.
                                        if (begin.equalsIgnoreCase("c") && ps == 0 && pc > 0)//wenn der Client beginnt, aber nur Steine des Clients auf dem Feld sind
                                        {
                                            os.print("error(message=Ungueltiges Setup.)\r\n");
                                            os.print("bye\r\n");
                                            os.flush();
                                            continue;
                                        }
                                        else if (begin.equalsIgnoreCase("s") && ps > 0 && pc == 0)//wenn der Server beginnt, aber nur Steine des Servers auf dem Feld sind
                                        {
                                            os.print("error(message=Ungueltiges Setup.)\r\n");
                                            os.print("bye\r\n");
                                            os.flush();
                                            continue;
                                        }
                                        else
                                        {
                                            // A non-zero result means the setup already has a
                                            // winner, so it is refused as a start position.
                                            int winner = TreeStrategy.gewonnen(felder);
                                            if (winner != 0)
                                            {
                                                os.print("error(message=Ungueltiges Setup.)\r\n");
                                                os.flush();
                                                continue;
                                            }
                                        }
                                    }
                                    // Only reached when every check above passed; from here on,
                                    // move is accepted and a second init is refused.
                                    isinit = true;
                                    os.print("initialized(user=" + GameServer.this.name + ")\r\n");
                                    StrategyFields[] reihe;
                                    for (int i = 0; i < felder.length; i++)
                                    {
                                        reihe = felder[i];
                                        os.print("board(row=");
                                        for (int j = 0; j < reihe.length; j++)
                                        {
                                            // Unowned fields are set to 0 stones in the board
                                            // itself before printing, so a row on a 3-wide board
                                            // reads like "board(row=0n1s0c)".
                                            if (reihe[j].player == 0)
                                            {
                                                reihe[j].steine = 0;
                                            }
                                            os.print(reihe[j].steine + "");
                                            if (reihe[j].steine == 0)
                                            {
                                                os.print("n");
                                            }
                                            else if (reihe[j].player < 0)
                                            {
                                                os.print("c");
                                            }
                                            else if (reihe[j].player > 0)
                                            {
                                                os.print("s");
                                            }
                                            else
                                            {
                                                os.print("n");
                                            }
                                        }
                                        os.print(")\r\n");
                                    }
                                        // When the server begins, it answers init with its opening
                                        // move and the board after that move.
                                        if (begin.equalsIgnoreCase("s"))
                                        {//Server beginnt
                                            Point best_move = null;
                                            TreeSet<TreeLeaf> ts = new TreeSet<TreeLeaf>();
                                            // The search starts from a single root leaf holding
                                            // the current board; ts.last() is the fallback source
                                            // if the search gives no point.
                                            ts.add(new TreeLeaf(-100, new Point(0, 0), felder));

                                            // zugzeit is multiplied as an int and then widened,
                                            // e.g. 5 seconds gives 5000 ms.
                                            long zz_ms = zugzeit * 1000;

                                            double wert = TreeStrategy.wichte(felder, (byte) 1);
                                            TreeStrategy strategy = new TreeStrategy(ts, (byte) 1, (byte) 1, (byte) 0, (byte) 1, wert, zz_ms);

                                            long start = System.currentTimeMillis();
                                            Thread calc = new Thread(strategy);
                                            calc.start();

                                            // Polls every 100 ms until the search reports ready or
                                            // the budget runs out, so the reply may come up to
                                            // about 100 ms after the limit.
                                            while (!strategy.isReady() && ((System.currentTimeMillis() - start) < zz_ms))
                                            {
                                                try
                                                {
                                                    Thread.sleep(100);
                                                }
                                                catch (Exception e)
                                                {
                                                }
                                            }

                                            try
                                            {
                                                // Any exception here, such as a null leaf, is
                                                // swallowed and best_move stays null, which selects
                                                // the fallback below.
                                                best_move = strategy.getPoint().getPoint();
                                            }
                                            catch (Exception exx)
                                            {
                                            }

                                            if (best_move == null)
                                            {
                                                best_move = strategy.getSimpleStrategy(ts.last()).getPoint();
                                            }
                                            // The opening move is applied with overflow, like the
                                            // server's answer to a client move.
                                            felder[best_move.y][best_move.x].steine++;
                                            // The server is player 1; ueberlauf returns the board
                                            // that is used from then on, so the result must be
                                            // reassigned.
                                            felder[best_move.y][best_move.x].player = 1;
                                            felder = TreeStrategy.ueberlauf(felder);
                                            
                                            // The move is sent before the resulting board rows.
                                            os.print("move(x=" + best_move.x + ";y=" + best_move.y + ")\r\n");
                                            for (int i = 0; i < felder.length; i++)
                                            {
                                                reihe = felder[i];
                                                os.print("board(row=");
                                                for (int j = 0; j < reihe.length; j++)
                                                {
                                                    if (reihe[j].player == 0)
                                                    {
                                                        reihe[j].steine = 0;
                                                    }
                                                    os.print(reihe[j].steine + "");
                                                    if (reihe[j].steine == 0)
                                                    {
                                                        os.print("n");
                                                    }
                                                    else if (reihe[j].player < 0)
                                                    {
                                                        os.print("c");
                                                    }
                                                    else if (reihe[j].player > 0)
                                                    {
                                                        os.print("s");
                                                    }
                                                    else
                                                    {
                                                        os.print("n");
                                                    }
                                                }
                                                os.print(")\r\n");
                                            }
                                        }
                                }
                                else
                                {
                                    os.print("error(message=Kein gueltiger begin Parameter.)\r\n");
                                    os.flush();
                                }
                            }
                        }
                        else if (line.length() > 3 && line.substring(0, 4).equalsIgnoreCase("exit"))
                        {
                            // st1 sums the client's stones (player -1), st2 the server's (player
                            // 1); only fields with stones count.
                            int st1 = 0, st2 = 0;
                            try
                            {
                                StrategyFields[] reihe;
                                for (int i = 0; i < felder.length; i++)
                                {
                                    reihe = felder[i];
                                    for (int j = 0; j < reihe.length; j++)
                                    {
                                        if (reihe[j].player == -1 && reihe[j].steine > 0)
                                        {
                                            st1 += reihe[j].steine;
                                        }
                                        else if (reihe[j].player == 1 && reihe[j].steine > 0)
                                        {
                                            st2 += reihe[j].steine;
                                        }
                                    }
                                }
                            }
                            catch (Exception e2)
                            {
                            }
                            // Up to 2 stones in total counts as too early to call a winner. With
                            // st1 = 0 and st2 = 4 the reply is "bye(winner=s)"; with both sides
                            // above 0 it is a plain "bye".
                            if (st1 + st2 > 2)
                            {
                                if (st1 == 0)
                                {
                                    os.print("bye(winner=s)\r\n");
                                }
                                else if (st2 == 0)
                                {
                                    os.print("bye(winner=c)\r\n");
                                }
                                else
                                {
                                    os.print("bye\r\n");
                                }
                            }
                            else
                            {
                                os.print("bye\r\n");
                            }
                            os.flush();
                            os.close();
                            // With the socket closed, the next readLine throws, which leaves the
                            // session through the outer catch and returns the handler to accept.
                            client.close();
                        }
                        else if (line.length() > 4 && line.substring(0, 4).equalsIgnoreCase("move"))
                        {
                            line = line.replaceAll(" ", "");
                            if (isinit)
                            {
                                // Takes the text between "move(" and the last ")", e.g. "x=2;y=0"
                                // from "move(x=2;y=0)".
                                String params = line.substring(line.indexOf("move(") + 5, line.lastIndexOf(")"));
                                StringTokenizer st = new StringTokenizer(params, ";");
                                // -1 marks a coordinate that was not given or failed to parse;
                                // parse errors below are ignored on purpose so they fall into the
                                // illegal move reply.
                                x = -1;
                                y = -1;
                                while (st.hasMoreTokens())
                                {
                                    String temp = st.nextToken();
                                    try
                                    {
                                        // Keys are told apart by their first letter and the value
                                        // starts after "=" at offset 2.
                                        if (temp.substring(0, 1).equalsIgnoreCase("x"))
                                        {
                                            x = Integer.parseInt(temp.substring(2, temp.length()));
                                        }
                                        else if (temp.substring(0, 1).equalsIgnoreCase("y"))
                                        {
                                            y = Integer.parseInt(temp.substring(2, temp.length()));
                                        }
                                    }
                                    catch (Exception e2)
                                    {
                                    }

                                }

                                if (x < 0 || y < 0)
                                {
                                    os.print("error(message=illegal move!)" + "\r\n");
                                }
                                else
                                {
                                    try
                                    {
                                        // The client may play on an empty field or one of its own,
                                        // never on a server field. Coordinates outside the board
                                        // throw here and get the same reply; continue skips the
                                        // move.
                                        if (felder[y][x].player == 1)
                                        {
                                            os.print("error(message=illegal move (" + x + "," + y + "), field is owned by 's'!)" + "\r\n");
                                            continue;
                                        }
                                    }
                                    catch (Exception e2)
                                    {
                                        os.print("error(message=illegal move (" + x + "," + y + "), field is owned by 's'!)" + "\r\n");
                                        continue;
                                    }

                                    felder[y][x].steine++;
                                    felder[y][x].player = -1;
                                    // The client is player -1; ueberlauf returns the board that is
                                    // used from then on, so it replaces felder.
                                    felder = TreeStrategy.ueberlauf(felder);

                                    int winner = TreeStrategy.gewonnen(felder);
                                                    
                                    // -1 is the client's side, so the client has won with this
                                    // move.
                                    if (winner == -1)
                                    {
                                        os.print("bye(winner=c)" + "\r\n");
                                        os.flush();
                                        client.close();
                                    }

                                    Point best_move = null;
                                    TreeSet<TreeLeaf> ts = new TreeSet<TreeLeaf>();
                                    ts.add(new TreeLeaf(-100, new Point(0, 0), felder));

                                    double wert = TreeStrategy.wichte(felder, (byte) 1);
                                    long zz_ms = zugzeit * 1000;
                                    TreeStrategy strategy = new TreeStrategy(ts, (byte) 1, (byte) 1, (byte) 0, (byte) zugzeit, wert, zz_ms);

                                    long start = System.currentTimeMillis();
                                    Thread calc = new Thread(strategy);
                                    calc.start();

                                    while (!strategy.isReady() && ((System.currentTimeMillis() - start) < zz_ms))
                                    {
                                        try
                                        {
                                            Thread.sleep(100);
                                        }
                                        catch (Exception e)
                                        {
                                        }
                                    }
                                   
                                    try
                                    {
                                        best_move = strategy.getPoint().getPoint();
                                    }
                                    catch (Exception exx)
                                    {
                                    }
                                    
                                    if (best_move == null)
                                    {
                                        best_move = strategy.getSimpleStrategy(ts.last()).getPoint();
                                    }
                                    
                                    // The server's reply is applied the same way as the client's
                                    // move, as player 1, followed by ueberlauf.
                                    felder[best_move.y][best_move.x].steine++;
                                    felder[best_move.y][best_move.x].player = 1;
                                    felder = TreeStrategy.ueberlauf(felder);

                                    os.print("move(x=" + best_move.x + ";y=" + best_move.y + ")" + "\r\n");
                                    // The board is checked again after the server's move: 1
                                    // reports the server as winner, any other non-zero value the
                                    // client.
                                    winner = TreeStrategy.gewonnen(felder);
                                    if (winner != 0)
                                    {
                                        if (winner == 1)
                                        {
                                            os.print("bye(winner=s)" + "\r\n");
                                        }
                                        else
                                        {
                                            os.print("bye(winner=c)" + "\r\n");
                                        }
                                        os.flush();
                                        client.close();
                                    }

                                    // The client receives the full board after both moves, row by
                                    // row in the same format as after init.
                                    StrategyFields[] reihe;
                                    for (int i = 0; i < felder.length; i++)
                                    {
                                        reihe = felder[i];
                                        os.print("board(row=");
                                        for (int j = 0; j < reihe.length; j++)
                                        {
                                            if (reihe[j].player == 0)
                                            {
                                                reihe[j].steine = 0;
                                            }
                                            os.print(reihe[j].steine + "");
                                            if (reihe[j].steine == 0)
                                            {
                                                os.print("n");
                                            }
                                            else if (reihe[j].player < 0)
                                            {
                                                os.print("c");
                                            }
                                            else if (reihe[j].player > 0)
                                            {
                                                os.print("s");
                                            }
                                            else
                                            {
                                                os.print("n");
                                            }
                                        }
                                        os.print(")" + "\r\n");
                                    }
                                }
                            }
                            else
                            {
                                // A move before a successful init is refused and the session
                                // continues.
                                os.print("error(message=Spielfeld noch nicht initialisiert.)" + "\r\n");
                            }
                        }
                        else if (line.length() > 3 && line.substring(0, 4).equalsIgnoreCase("help"))
                        {
                            os.print("> Die Hilfe folgt noch!");
                        }
                        else
                        {
                            // Semicolons are removed from the echoed text, so "foo;bar" is
                            // reported as unknown command 'foobar'.
                            line = line.replaceAll(";", "");
                            os.print("error(message=unknown command '" + line + "')" + "\r\n");
                        }
                        // One flush per input line sends all reply lines of a command together;
                        // branches that continue have already written or flushed their reply.
                        os.flush();
                    }
                    // Reached when the client ends its stream; the client socket is closed and the
                    // outer loop waits for the next client.
                    System.out.println(getName() + " Ende Eingabe beende Thread!");
                    client.close();	
                }
                catch (Exception e)
                {
                    // Every failure inside a session lands here, including an accept that fails
                    // because stopServer closed the socket and any parse error that escapes the
                    // inner catches.
                    System.out.println(getName() + " BEENDET");
                    // Closing the stream closes the client's socket too, so the client is not left
                    // waiting on a session that has ended.
                    if (os != null)
                    {
                        os.close();
                    }
                }

                // Printed after every session, whichever way it ended.
                System.out.println(getName() + " BEENDET");
            }
        }
    }
    /**
     * Port, server name and move time are read once from a new Option, so later changes to the
     * options do not reach a server that is already built.
     */
    public GameServer(){
    	Option o = new Option();
    	this.port = o.getLocalPort();
        this.name = o.getServer();
        this.zugzeit = o.getZugzeit();
    }
}
