package css.device.platform.common.screens.statuspanel;

import css.core.screens.tools.StatusBarListener;
import css.core.service.DataObject;
import css.core.service.RealTimeDataObject;
import css.core.util.CssLogger;
import css.device.common.util.DeviceStatusScreen;
import css.core.util.popup.ErrorPopup;

import java.awt.BorderLayout;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pnm.ui.UIStatusBar;
import pnm.util.path.PathConstants;

/**
 * Status screen of the base radio: the station status panel filled from the device, kept current
 * by its traps, with the transmitter and receiver requests; the status log is shown below it and
 * kept in br_status.txt in the log folder.
 */
public class BrStatusPanelScreen extends DeviceStatusScreen
{
  private static final CssLogger LOG = CssLogger.getCssLogger(BrStatusPanelScreen.class);

  /** Request values of the transmitter and receiver: 1 enable, 2 inhibit. */
  private static final String ENABLE = "1";

  private static final String INHIBIT = "2";

  private final String m_sDeviceAndHwType = System.getProperty("css.core.deviceandhwtype", "UNKNOWN");

  private final JTextArea m_log = new JTextArea(8, 50);

  private final BrStationStatusPanel m_panel;

  /**
   * Builds the screen and reads the device.
   */
  public BrStatusPanelScreen()
  {
    super("Base Radio Status");
    LOG.enter("BrStatusPanelScreen");
    UIStatusBar statusBar = new UIStatusBar();
    m_log.setEditable(false);
    m_panel = new BrStationStatusPanel(this);
    m_panel.buildScreen(this, new StatusBarListener(statusBar));
    getContentPane().add(m_panel, BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(m_log), BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    m_panel.m_transmitterDisableBtn.addActionListener(event -> {
      lockWindow();
      if (m_panel.isTransmitterEnable())
      {
        m_panel.updateTransmitterDisable(m_multiplexer.set("TransmitterRequest", ".0", INHIBIT));
      }
      else
      {
        m_panel.updateTransmitterEnable(m_multiplexer.set("TransmitterRequest", ".0", ENABLE));
      }
    });
    m_panel.m_receiverDisableBtn.addActionListener(event -> {
      lockWindow();
      if (m_panel.isReceiverEnable())
      {
        m_panel.updateReceiverDisable(m_multiplexer.set("ReceiverRequest", ".0", INHIBIT));
      }
      else
      {
        m_panel.updateReceiverEnable(m_multiplexer.set("ReceiverRequest", ".0", ENABLE));
      }
    });
    start();
    LOG.exit("BrStatusPanelScreen");
  }

  /**
   * Reads the station configuration into the panel.
   */
  protected void read()
  {
    DataObject station = get(new String[] {"StationOperationalMode", "StationUsage",
            "TransmitterOperationalState", "ReceiverOperationalState", "TransmitterActivity",
            "ReceiverActivity", "NetworkAccessCode", "TransmitterActivitySlot2", "ReceiverActivitySlot2"},
            new String[] {"Integer", "Integer", "Integer", "Integer", "Integer", "Integer", "Integer",
                          "Integer", "Integer"});
    if (0 != station.getError())
    {
      appendString("The station configuration could not be read.\n");
      return;
    }
    int[] values = new int[9];
    for (int i = 0; i < values.length; i++)
    {
      values[i] = ((Integer) station.getParameterValue(i)).intValue();
    }
    m_panel.updateStationConfiguration(values[0], values[1], values[2], values[3], values[4],
                                       values[5], values[6]);
    if (false == isHPDApplication())
    {
      m_panel.updateTdmaStationConfiguration(values[7], values[8]);
    }
    m_panel.writeInitialDataToFile();
  }

  /**
   * @return true for an HPD base radio, whose device and hardware type names HPDBR
   */
  public boolean isHPDApplication()
  {
    return m_sDeviceAndHwType.contains("HPDBR");
  }

  /**
   * @return true for an MSBR base radio, whose device and hardware type names MSBR
   */
  public boolean isMsbrApplication()
  {
    return m_sDeviceAndHwType.contains("MSBR");
  }

  /**
   * Appends text to the status log.
   * @param text the text
   */
  public void appendString(String text)
  {
    m_log.append(text);
    try (FileWriter log = new FileWriter(PathConstants.CSS_LOGDIR_CHAIN + "br_status.txt", true))
    {
      log.write(text);
    }
    catch (IOException exc)
    {
      LOG.error("appendString - cannot write the status log", exc);
    }
  }

  /**
   * Shows the message of an id.
   * @param id the message id
   */
  public void popupError(int id)
  {
    new ErrorPopup().display(id);
  }

  /**
   * Shows a trap of the device.
   * @param data the status fields of the trap
   */
  public void realTimeData(RealTimeDataObject data)
  {
    if (false == m_panel.updateRealTimeData(data))
    {
      LOG.warn("realTimeData - a field of the trap is not shown");
    }
  }
}
