package de.tordeto.kaskade.dialogs;

import de.tordeto.kaskade.Kaskade;

import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Non-modal notice shown while the computer or the server answers; the caller goes on working and
 * disposes of it when the answer is in.
 */
public class WaitDialog extends JDialog {

  private static final long serialVersionUID = 2036493299703182824L;

  public WaitDialog(
                    Kaskade frame)
      throws HeadlessException {
    super(frame, "Bitte warten", false);

    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice gs[] = ge.getScreenDevices();
    GraphicsDevice gd = gs[0];
    GraphicsConfiguration gc = gd.getDefaultConfiguration();
    Rectangle bounds = gc.getBounds();

    setLocation(bounds.width / 2 - 150, bounds.height / 2 - 50);
    setSize(300, 80);
    setLayout(new FlowLayout(FlowLayout.CENTER));
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    add(new JLabel("Bitte warten, der Gegner ist am Zug ..."));
    setVisible(true);
  }
}
