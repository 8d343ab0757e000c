/*
 * Builds the SSC site controller screen with five tabs and keeps the Site Controller tab filled;
 * the site, channel, subsite and history tabs are handed to it at construction. read asks the
 * device for each group of values with explicit types and passes them on. It reads the reference
 * service only when the tab reports an MSC on a GCP 8000, and then writes the tab to file.
 * realTimeData shows traps, and the requested-state box sends the user's choice through
 * sendRequestedState.
 */
package css.device.sc_platform.ssc.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.service.Convert;
import css.core.service.DataObject;
import css.core.service.NotFoundException;
import css.core.service.RealTimeDataObject;
import css.core.util.CssLogger;
import css.device.common.util.DeviceStatusScreen;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTabbedPane;

import pnm.ui.UIStatusBar;

/**
 * Status screen of the SSC site controller: the Site Controller tab and its neighbours, filled
 * from the device, kept current by its traps, and sending the user's requested state.
 */
public class SscStatusScreen extends DeviceStatusScreen
{
  private static final CssLogger LOG = CssLogger.getCssLogger(SscStatusScreen.class);

  private final HistoryTab m_history = new HistoryTab();

  private final SiteControllerTab m_scTab;

  /**
   * Builds the screen and reads the device.
   */
  public SscStatusScreen()
  {
    super("SSC Site Controller Status");
    LOG.enter("SscStatusScreen");
    SiteTab site = new SiteTab();
    ChannelTab channel = new ChannelTab();
    SubsiteTab subsite = new SubsiteTab();
    // The site controller tab is given the other tabs, so they must exist before it.
    m_scTab = new SiteControllerTab(m_history, site, channel, subsite);
    UIStatusBar statusBar = new UIStatusBar();
    m_scTab.buildScreen(this, new StatusBarListener(statusBar));
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Site Controller", m_scTab);
    tabs.addTab("Site", site);
    tabs.addTab("Channel", channel);
    tabs.addTab("Subsite", subsite);
    tabs.addTab("History", m_history);
    getContentPane().add(tabs, BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    // The box sends only through sendRequestedState, which checks isSetRequired first.
    m_scTab.m_scReqStateCbBox.addActionListener(event -> sendRequestedState());
    m_scTab.m_genericListener.addObserver(this);
    start();
    LOG.exit("SscStatusScreen");
  }

  /**
   * Reads the site controller's values into the tab.
   */
  protected void read()
  {
    LOG.enter("read");
    m_scTab.initialize();
    DataObject sc = get(new String[] {"scInstance", "scNumber", "scReqState", "scName"},
                        new String[] {"Integer", "Integer", "Integer", "String"});
    m_scTab.updateSCInstanceNumReqState(sc.getError(), integer(sc, 0), integer(sc, 1), integer(sc, 2),
                                        new String[] {(String) sc.getParameterValue(3)});
    DataObject state = get(new String[] {"scState", "scCause"}, new String[] {"Integer", "Integer"});
    m_scTab.updateScStateCause(state.getError(), integer(state, 0), integer(state, 1));
    readFan();
    // The platform type reaches the tab before isMscOnGcp8000 is asked below.
    DataObject platform = get(new String[] {"sitePlatType"}, new String[] {"Integer"});
    m_scTab.updateScSitePlatType(platform.getError(), integer(platform, 0));
    if (m_scTab.isMscOnGcp8000())
    {
      DataObject reference = get(new String[] {"scCommonRefSvcState", "scCommonRefSvcCause"},
                                 new String[] {"Integer", "Integer"});
      // The reference service is passed with a fixed instance of 0, as the fan is in readFan.
      m_scTab.updateScReferenceService(reference.getError(), new Integer[] {Integer.valueOf(0)},
                                       integer(reference, 0), integer(reference, 1));
    }
    DataObject status = get(new String[] {"nmaDeviceState"}, new String[] {"Integer"});
    // Only the first value of the device state is passed on.
    m_scTab.updateSCStatus(status.getError(), integer(status, 0)[0]);
    m_scTab.writeToFile();
    LOG.exit("read");
  }

  /**
   * Reads the common fan's state and cause into the tab.
   */
  private void readFan()
  {
    DataObject fan = get(new String[] {"scCommonFanState", "scCommonFanCause"}, new String[] {"Integer", "Integer"});
    // The fan is reported with a fixed instance of 0 rather than one read from the device.
    m_scTab.updateScCommonFan(fan.getError(), new Integer[] {Integer.valueOf(0)}, integer(fan, 0), integer(fan, 1));
  }

  /**
   * Sends the state the user chose, once per choice.
   */
  private void sendRequestedState()
  {
    // Does nothing unless the tab reports that a set is needed; otherwise the outcome goes back to
    // the tab through updateSCReqState.
    if (m_scTab.isSetRequired())
    {
      Object[] request = m_scTab.getScReqState();
      // No request without the instance read from the device: the set fails as for no device.
      m_scTab.updateSCReqState((null == request) ? 3
                               : m_multiplexer.set("scReqState", (String) request[0], (String) request[1]));
    }
  }

  /**
   * Shows a trap of the device.
   * @param data the status fields of the trap
   */
  public void realTimeData(RealTimeDataObject data)
  {
    // One timestamp covers every row this trap adds.
    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    for (int i = 0; i < data.getSize(); i++)
    {
      String name = data.getName(i);
      try
      {
        String value = String.valueOf(Convert.toInteger((byte[]) data.getValue(name)));
        if ("nmaDeviceState".equals(name))
        {
          m_scTab.realTimeUpdate(value);
        }
        else if ("scCommonFanState".equals(name))
        {
          // A fan state trap rereads both fan values from the device instead of using the trap's
          // value.
          readFan();
        }
        else if (name.endsWith("State") && !"scReqState".equals(name))
        {
          // Every other state except scReqState is shown with its cause read from the device; for
          // example, scState reads scCause.
          DataObject cause = get(new String[] {name.replace("State", "Cause")}, new String[] {"Integer"});
          m_scTab.realTimeUpdate(now, name, value, "", String.valueOf(cause.getParameterValue(0)));
        }
      }
      catch (NotFoundException exc)
      {
        // A missing field is logged, and the rest of the trap is still handled.
        LOG.error("realTimeData - no value of " + name, exc);
      }
    }
  }
}
