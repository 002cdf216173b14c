/*
 * Presents a suggested move computed by the given LokalPlayer and lets the user play it, preview
 * its outcome or close the dialog. The constructor takes the move and its preview fields from the
 * player once, so both reflect the board at that moment. Playing the move places a stone for the
 * current player on the Kaskade board and runs ueberlauf. Then, depending on the game mode, it
 * switches players, answers with a local computer move or sends the move through the telnet
 * client.
 */
package de.tordeto.kaskade.dialogs;

import de.tordeto.kaskade.Kaskade;
import de.tordeto.kaskade.engine.LokalPlayer;
import de.tordeto.kaskade.engine.StrategyFields;
import de.tordeto.kaskade.panels.Field;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class ZugvorschlagDialog extends JDialog {

  private Point                 point;
  private static final long     serialVersionUID = 2036493299703182824L;
  private Kaskade               kaskade;
  private StrategyFields[][]    vorschaufelder;
  /**
   * Self-reference so the anonymous listener can dispose this dialog.
   */
  private ZugvorschlagDialog    dialog;

  public ZugvorschlagDialog(
                            Kaskade frame,
                            LokalPlayer lp)
      throws HeadlessException {
    super(frame, "Zugvorschlag", true);
    this.kaskade = frame;
    this.point = lp.getMove();
    this.vorschaufelder = lp.getVorschaufelder(point);
    this.dialog = this;
    init();
  }

  private void init() {
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gs[] = ge.getScreenDevices();
    GraphicsDevice gd = gs[0];
    GraphicsConfiguration gc = gd.getDefaultConfiguration();
    Rectangle bounds = gc.getBounds();

    setLocation(bounds.width / 2 - 150, bounds.height / 2 - 50);
    setLayout(new FlowLayout(FlowLayout.CENTER));
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // x is the column and y the row, because the board arrays are indexed [y][x].
    add(new JLabel("Zugvorschlag ist x=" + point.x + " und  y=" + point.y));
    JButton zug = new JButton("Zug ausführen");
    JButton vorschau = new JButton("Vorschau");
    JButton close = new JButton("Schliessen");
    zug.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(
                                  ActionEvent e) {
        int spieler = kaskade.getAktuellerSpieler();
        // The board reference is captured before the move, so the identity check after ueberlauf
        // can tell whether the board was replaced.
        Field[][] brett = kaskade.getPanels();
        // A current player of -1 gets player one's stone; any other value gets player two's.
        if (spieler == -1) {
          kaskade.getPanels()[point.y][point.x].setPlayerOne();
        } else {
          kaskade.getPanels()[point.y][point.x].setPlayerTwo();
        }
        kaskade.getPanels()[point.y][point.x].setSteine((byte) (kaskade.getPanels()[point.y][point.x].getSteine() + 1));
        dialog.dispose();
        kaskade.repaint();
        kaskade.ueberlauf();
        kaskade.repaint();
        // A winning move has already started the next game on another board, which is left alone.
        if (brett != kaskade.getPanels()) {
          return;
        }
        // Modus 1: zwei lokale Spieler, 0: gegen den Computer, 4: Netzwerkspiel
        if (kaskade.getOptions().getMode() == kaskade.getOptions().MODE_MENSCH_VS_MENSCH) {
          kaskade.changePlayer();
        } else if (kaskade.getOptions().getMode() == kaskade.getOptions().MODE_MENSCH_VS_LOKAL_COMPUTER) {
          // The local computer is built with (byte) 1, and its chosen field is marked for player
          // two before ueberlauf runs again and the info display is refreshed.
          LokalPlayer lp = new LokalPlayer(kaskade, (byte) 1);
          Point p = lp.getMove();
          kaskade.getPanels()[p.y][p.x].setPlayerTwo();
          kaskade.getPanels()[p.y][p.x].setSteine((byte) (kaskade.getPanels()[p.y][p.x].getSteine() + 1));
          kaskade.repaint();
          kaskade.ueberlauf();
          kaskade.refreshInfo();
        } else if (kaskade.getOptions().getMode() == kaskade.getOptions().MODE_MENSCH_VS_ENTFERNTER_COMPUTER) {
          WaitDialog wd = new WaitDialog(kaskade);
          // Only the user's own point is sent; the WaitDialog is created before the call and
          // disposed after it returns.
          kaskade.getTelnetClient().move(point.x, point.y);
          kaskade.repaint();
          wd.dispose();
          wd = null;
        }
      }
    });
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(
                                  ActionEvent e) {
        dispose();
      }
    });
    vorschau.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(
                                  ActionEvent e) {
        new VorschauDialog(kaskade, vorschaufelder);
      }
    });
    add(zug);
    add(vorschau);
    add(close);
    pack();
    // The super call asked for a modal dialog, but switching to modeless before setVisible lets
    // the constructor return at once instead of blocking.
    setModal(false);
    setVisible(true);
  }
}
