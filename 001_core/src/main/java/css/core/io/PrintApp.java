package css.core.io;

import css.core.util.CssLogger;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pnm.ui.PnmDialog;
import pnm.util.EngineUtilities;

/**
 * Shows an HTML report in a viewer from which it can be printed.
 */
public class PrintApp
{
  private static final CssLogger LOG = CssLogger.getCssLogger(PrintApp.class);

  /** Message id: the report could not be shown. */
  private static final int REPORT_NOT_SHOWN = -96;

  /**
   * Opens the viewer of a report.
   * @param fileName the report
   * @return 0 when it is shown, otherwise the message id of the failure
   */
  public static int print(String fileName)
  {
    LOG.enter("print", new Object[] {fileName});
    int result = 0;
    try
    {
      if (GraphicsEnvironment.isHeadless())
      {
        throw new IOException("no display");
      }
      JEditorPane report = new JEditorPane(new File(fileName).toURI().toURL());
      report.setEditable(false);
      JDialog viewer = new JDialog(EngineUtilities.getMainApplicationWindow(), "CSS Screens Report");
      JButton print = new JButton("Print");
      print.addActionListener(event -> {
        try
        {
          report.print();
        }
        catch (PrinterException exc)
        {
          LOG.error("print - printing failed", exc);
          PnmDialog.error(viewer, exc.getMessage());
        }
      });
      JButton close = new JButton("Close");
      close.addActionListener(event -> viewer.dispose());
      JPanel buttons = new JPanel();
      buttons.add(print);
      buttons.add(close);
      viewer.getContentPane().add(new JScrollPane(report), BorderLayout.CENTER);
      viewer.getContentPane().add(buttons, BorderLayout.SOUTH);
      viewer.setSize(640, 560);
      viewer.setLocationRelativeTo(EngineUtilities.getMainApplicationWindow());
      viewer.setVisible(true);
    }
    catch (IOException exc)
    {
      LOG.error("print - cannot show " + fileName, exc);
      result = REPORT_NOT_SHOWN;
    }
    LOG.exit("print", Integer.valueOf(result));
    return result;
  }
}
