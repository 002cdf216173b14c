/*
 * Shows a modal error notice titled "Fehler" with the given message and a close button. The
 * constructor builds, sizes and shows the dialog, so it returns only after the user closes it.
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

/**
 * Modal notice of an error with its message; it shows itself in the constructor and blocks the
 * caller until closed.
 */
public class ErrorDialog extends JDialog {

  private static final long serialVersionUID = 2036493299703182824L;

  public ErrorDialog(
                     Kaskade frame,
                     String meldung)
      throws HeadlessException {
    // Modal with the frame as owner, so setVisible at the end blocks the calling thread until the
    // dialog is disposed.
    super(frame, "Fehler", true);

    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gs[] = ge.getScreenDevices();
    // Only the first screen device is used, so on several screens the position is worked out from
    // that one.
    GraphicsDevice gd = gs[0];
    GraphicsConfiguration gc = gd.getDefaultConfiguration();
    Rectangle bounds = gc.getBounds();

    // Puts the top-left corner 150 left of and 50 above the screen centre, for example 810, 490 on
    // a 1920 by 1080 screen. pack sets the real size, so the dialog is only roughly centred.
    setLocation(bounds.width / 2 - 150, bounds.height / 2 - 50);
    setLayout(new FlowLayout(FlowLayout.CENTER));
    this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    add(new JLabel(meldung));
    JButton close = new JButton("Schliessen");
    close.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(
                                  ActionEvent e) {
        ErrorDialog.this.dispose();
      }
    });
    add(close);
    // pack must follow both add calls so the size fits the label, and setVisible comes last
    // because it blocks while the dialog is modal.
    pack();
    setVisible(true);
  }
}
