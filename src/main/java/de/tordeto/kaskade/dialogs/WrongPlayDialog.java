/*
 * Tells the player that a stone cannot be placed on the chosen field, in a modal dialog closed by
 * its button or the window control. All layout and display happen in the constructor, which blocks
 * at setVisible until the dialog is disposed.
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

public class WrongPlayDialog extends JDialog {

  private static final long serialVersionUID = 2036493299703182824L;

  public WrongPlayDialog(
                         Kaskade frame)
      throws HeadlessException {
    super(frame, "Ungueltiger Zug", true);

    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gs[] = ge.getScreenDevices();
    GraphicsDevice gd = gs[0];
    GraphicsConfiguration gc = gd.getDefaultConfiguration();
    Rectangle bounds = gc.getBounds();

    setLocation(bounds.width / 2 - 150, bounds.height / 2 - 50);
    // The size is fixed instead of packed, and FlowLayout wraps any component that does not fit
    // the 300 pixel width onto a new row.
    setSize(300, 80);
    setLayout(new FlowLayout(FlowLayout.CENTER));
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    add(new JLabel("Sie koennen keinen Stein in dieses Feld setzen."));
    JButton close = new JButton("Schliessen");
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(
                                  ActionEvent e) {
        // Disposing releases the window and lets the blocked constructor return.
        WrongPlayDialog.this.dispose();
      }
    });
    add(close);
    setVisible(true);
  }
}
