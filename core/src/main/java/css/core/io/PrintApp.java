package css.core.io;

import css.core.util.CssLogger;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.print.PrinterException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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
      // Read here rather than through setPage, which loads HTML on a background thread while
      // the viewer is laid out.
      JEditorPane report = new JEditorPane();
      report.setContentType("text/html");
      try (InputStream in = new FileInputStream(fileName))
      {
        report.read(in, report.getDocument());
      }
      report.setCaretPosition(0);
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
