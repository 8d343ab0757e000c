/*
 * Stand-in for the engine framework's progress indicator (pnm.ui.progressindicator.ProgressIndicator):
 * a dialog with the operation's steps, a progress bar and a status line. Each step is told when it
 * starts (postAction(0)) and before and after each of its sub-steps.
 */
package pnm.ui.progressindicator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import pnm.ui.PnmDialog;
import pnm.util.EngineUtilities;

/**
 * Shows the progress of an operation.
 */
public class ProgressIndicator
{
  private final List<ProgressIndicatorStep> m_listSteps = new ArrayList<ProgressIndicatorStep>();

  private String m_sOperationName = "";

  private int m_iStep = 0;

  private int m_iSubStep = 0;

  private int m_iDone = 0;

  private JDialog m_dialog = null;

  private boolean m_bFailed = false;

  private final JLabel m_stepLabel = new JLabel(" ");

  private final JLabel m_statusLabel = new JLabel(" ");

  private final JProgressBar m_bar = new JProgressBar();

  /**
   * Creates an empty indicator; subclasses add the steps and call postInit.
   */
  protected ProgressIndicator()
  {
  }

  /**
   * @param key message key of the operation's name
   */
  protected void setOperationName(String key)
  {
    m_sOperationName = PnmDialog.getText(key);
  }

  /**
   * @param step the next step of the operation
   */
  protected void addOperationStep(ProgressIndicatorStep step)
  {
    m_listSteps.add(step);
  }

  /**
   * @param key message key of the status shown while the operation runs
   */
  protected void setOperationStatusInProgress(String key)
  {
    m_statusLabel.setText(PnmDialog.getText(key));
  }

  /**
   * Shows the indicator and starts the first step.
   */
  protected void postInit()
  {
    int total = 0;
    for (ProgressIndicatorStep step : m_listSteps)
    {
      total += step.getSubStepsCount();
    }
    m_bar.setMaximum(Math.max(total, 1));
    m_dialog = new JDialog(EngineUtilities.getMainApplicationWindow(), m_sOperationName, false);
    JButton close = new JButton("Close");
    close.addActionListener(event -> m_dialog.dispose());
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    panel.add(m_stepLabel, BorderLayout.NORTH);
    panel.add(m_bar, BorderLayout.CENTER);
    panel.add(m_statusLabel, BorderLayout.SOUTH);
    m_dialog.getContentPane().add(panel, BorderLayout.CENTER);
    m_dialog.getContentPane().add(close, BorderLayout.SOUTH);
    m_dialog.setSize(420, 160);
    m_dialog.setLocationRelativeTo(EngineUtilities.getMainApplicationWindow());
    m_dialog.setVisible(true);
    startStep();
  }

  private void startStep()
  {
    if (m_iStep < m_listSteps.size())
    {
      ProgressIndicatorStep step = m_listSteps.get(m_iStep);
      m_stepLabel.setText(PnmDialog.getText(step.getDescription()));
      m_iSubStep = 0;
      step.postAction(0);
    }
  }

  /**
   * Ends the current sub-step.
   */
  public void pushProgressSubStep()
  {
    if (m_iStep < m_listSteps.size())
    {
      ProgressIndicatorStep step = m_listSteps.get(m_iStep);
      m_iSubStep++;
      step.preAction(m_iSubStep);
      step.postAction(m_iSubStep);
      m_bar.setValue(++m_iDone);
    }
  }

  /**
   * Ends the current step, whether or not all its sub-steps were pushed, and starts the next.
   */
  public void pushProgressStep()
  {
    m_iStep++;
    startStep();
  }

  /**
   * Brings the indicator to the front of a window.
   * @param window the window
   */
  public void showProgressIndicator(Window window)
  {
    m_dialog.setLocationRelativeTo(window);
    m_dialog.setVisible(true);
    m_dialog.toFront();
  }

  /**
   * Reports success; the indicator stays until closed.
   * @param key message key of the result
   */
  public void setOperationStatusDone(String key)
  {
    m_bar.setValue(m_bar.getMaximum());
    m_statusLabel.setForeground(Color.BLACK);
    m_statusLabel.setText(PnmDialog.getText(key));
  }

  /**
   * Reports a failure; the indicator stays until closed.
   * @param key message key of the failure
   */
  public void setOperationStatusFailed(String key)
  {
    m_bFailed = true;
    m_statusLabel.setForeground(Color.RED);
    m_statusLabel.setText(PnmDialog.getText(key));
  }

  /**
   * Closes the indicator. After a failure it stays, so that the user reads the failure, until the
   * user closes it.
   */
  public void closeProgressIndicator()
  {
    if (null != m_dialog && false == m_bFailed)
    {
      m_dialog.dispose();
    }
  }
}
