/*
 * Shows a modal message naming the winning player, with one button that disposes it. The
 * constructor stores the name before calling init, which builds and shows the dialog. Because the
 * dialog is modal, setVisible inside init blocks the calling thread until the dialog is closed.
 */
package de.tordeto.kaskade.dialogs;

import de.tordeto.kaskade.Kaskade;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class WinnerDialog extends JDialog {

  private static final long serialVersionUID = 2036493299703182824L;

  private String            winner;

  public WinnerDialog(
                      Kaskade frame,
                      String gewinner)
      throws HeadlessException {
    super(frame, "Gewonnen", true);
    this.winner = gewinner;
    init();
  }

  private void init() {
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gs[] = ge.getScreenDevices();
    // Uses the first device returned by the environment and ignores any others.
    GraphicsDevice gd = gs[0];
    GraphicsConfiguration gc = gd.getDefaultConfiguration();
    Rectangle bounds = gc.getBounds();

    // Subtracting 150 and 50 centres a dialog of about 300 by 100 on that screen; on 1920 by 1080
    // this gives 810, 490.
    setLocation(bounds.width / 2 - 150, bounds.height / 2 - 50);
    setLayout(new FlowLayout(FlowLayout.CENTER));
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    add(new JLabel("Spieler " + winner + " hat das Spiel gewonnen."));
    JButton close = new JButton("Schliessen");
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(
                                  ActionEvent e) {
        WinnerDialog.this.dispose();
      }
    });
    add(close);
    pack();
    setVisible(true);
  }
}
