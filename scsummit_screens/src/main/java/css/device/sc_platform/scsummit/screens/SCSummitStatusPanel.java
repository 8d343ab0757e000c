/*
 * Builds the Summit site controller screen from four tabs that share one history tab, and keeps
 * the Site Controller and Site tabs filled. read pulls every value through get, using the platform
 * variant to choose between GPS and the broadcast RNG link, and then writes both tabs to file.
 * realTimeData turns each trap field into an update of the matching tab, asking the device for the
 * paired cause when a state changes. The two requested-state boxes send their choice through the
 * multiplexer and report the result back to their tab.
 */
package css.device.sc_platform.scsummit.screens;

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
 * Status screen of the Summit site controller: the Site Controller and Site tabs filled from the
 * device, kept current by its traps, and sending the user's requested states.
 */
public class SCSummitStatusPanel extends DeviceStatusScreen
{
  private static final CssLogger LOG = CssLogger.getCssLogger(SCSummitStatusPanel.class);

  /**
   * These common objects are read in turn. Each name sits between scCommon and State or Cause, so
   * Fan reads scCommonFanState and scCommonFanCause.
   */
  private static final String[] COMMON = {"Box", "Fan", "GPS", "Switch", "PwrSupply"};

  /** Codes of the site information traps, as the Site tab reads them. */
  private static final String[][] SITE_INFO = {{"siteAsl", "3"}, {"siteCcc", "4"}, {"siteAsc", "5"}};

  /** The HPD SC variant, fixed when the last screen was built. */
  private static boolean c_bHpdsc = false;

  private final SCSummitSiteControllerTab m_scTab;

  private final SCSummitSiteTab m_siteTab;

  /**
   * Builds the screen and reads the device.
   */
  public SCSummitStatusPanel()
  {
    super("Summit Site Controller Status");
    LOG.enter("SCSummitStatusPanel");
    // Reset on each construction; with the property unset, the default UNKNOWN gives false.
    c_bHpdsc = System.getProperty("css.core.deviceandhwtype", "UNKNOWN").contains("HPDSC");
    SCSummitHistoryTab history = new SCSummitHistoryTab();
    SCSummitChannelTab channel = new SCSummitChannelTab();
    // The site tab is built first because the site controller tab takes it, together with the
    // shared history and channel tabs.
    m_siteTab = new SCSummitSiteTab(history);
    m_scTab = new SCSummitSiteControllerTab(history, m_siteTab, channel);
    UIStatusBar statusBar = new UIStatusBar();
    StatusBarListener listener = new StatusBarListener(statusBar);
    m_siteTab.buildScreen(this, listener);
    m_scTab.buildScreen(this, listener);
    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Site Controller", m_scTab);
    tabs.addTab("Site", m_siteTab);
    tabs.addTab("Channel", channel);
    tabs.addTab("History", history);
    getContentPane().add(tabs, BorderLayout.CENTER);
    getContentPane().add(statusBar, BorderLayout.SOUTH);
    // A set is sent only when the tab reports one is needed; request[0] and request[1] become the
    // two string arguments of the scReqState set.
    m_scTab.m_scReqStateCbBox.addActionListener(event -> {
      if (m_scTab.isSetRequired())
      {
        Object[] request = m_scTab.getScReqState();
        // No request without the instance read from the device: the set fails as for no device.
        m_scTab.updateSCReqState((null == request) ? 3
                                 : m_multiplexer.set("scReqState", (String) request[0], (String) request[1]));
      }
    });
    // The Site tab's box follows the same steps for siteReqState, including 3 when there is no
    // request.
    m_siteTab.m_userReqSiteStateCbBox.addActionListener(event -> {
      if (m_siteTab.isSetRequired())
      {
        Object[] request = m_siteTab.getSiteReqState();
        m_siteTab.updateSiteReqState((null == request) ? 3
                                     : m_multiplexer.set("siteReqState", (String) request[0], (String) request[1]));
      }
    });
    m_scTab.m_genericListener.addObserver(this);
    // start runs only after the tabs, both listeners and the observer are in place.
    start();
    LOG.exit("SCSummitStatusPanel");
  }

  /**
   * @return true for the HPD SC variant (the device and hardware type names HPDSC), false for HPD MC
   */
  public static boolean isHpdsc()
  {
    return c_bHpdsc;
  }

  private DataObject get(String... names)
  {
    String[] types = new String[names.length];
    for (int i = 0; i < names.length; i++)
    {
      // Only these three names are read as String; every other name, such as scNumber, is read as
      // Integer.
      types[i] = ("scName".equals(names[i]) || "siteName".equals(names[i]) || "siteAsc".equals(names[i]))
                 ? "String" : "Integer";
    }
    return get(names, types);
  }

  private static String[] text(DataObject answer, int index)
  {
    // Wraps one value in a one-element array, the form the tab update methods take for text. The
    // value must be a String, or the cast fails.
    return new String[] {(String) answer.getParameterValue(index)};
  }

  /**
   * Reads the site controller and the site into the tabs.
   */
  protected void read()
  {
    LOG.enter("read");
    m_scTab.initialize();
    m_siteTab.initialize();
    DataObject sc = get("scInstance", "scNumber", "scReqState", "scName");
    m_scTab.updateSCInstanceNumReqState(sc.getError(), integer(sc, 0), integer(sc, 1), integer(sc, 2), text(sc, 3));
    for (String object : COMMON)
    {
      // GPS is read only for the HPD SC variant; Box, Fan, Switch and PwrSupply are read for both
      // variants.
      if (!"GPS".equals(object) || isHpdsc())
      {
        DataObject common = get("scCommon" + object + "State", "scCommon" + object + "Cause");
        // Every common object is shown with the site controller's own instance, number and name
        // from the first read.
        Integer[] instance = integer(sc, 0);
        Integer[] number = integer(sc, 1);
        String[] name = text(sc, 3);
        Integer[] state = integer(common, 0);
        Integer[] cause = integer(common, 1);
        int error = common.getError();
        switch (object)
        {
          case "Box":
            m_scTab.updateScCommonBox(error, instance, number, name, state, cause);
            break;
          case "Fan":
            m_scTab.updateScCommonFan(error, instance, number, name, state, cause);
            break;
          case "GPS":
            m_scTab.updateScCommonGPS(error, instance, number, name, state, cause);
            break;
          case "Switch":
            m_scTab.updateScCommonSwitch(error, instance, number, name, state, cause);
            break;
          default:
            m_scTab.updateScCommonPwrSupply(error, instance, number, name, state, cause);
        }
      }
    }
    DataObject status = get("nmaDeviceState");
    // Only the first value of the device state is passed on.
    m_scTab.updateSCStatus(status.getError(), integer(status, 0)[0]);
    DataObject site = get("siteInstance", "siteId", "scSiteState", "scSiteCause");
    m_siteTab.updateSiteInstanceIdStateCause(site.getError(), integer(site, 0), integer(site, 1),
                                             integer(site, 2), integer(site, 3));
    DataObject link = get("siteAsl", "siteCcc", "siteReqState", "siteName");
    m_siteTab.updateSiteAslCccReqState(link.getError(), integer(link, 0), integer(link, 1),
                                       integer(link, 2), text(link, 3));
    DataObject asc = get("siteAsc");
    m_siteTab.updateSiteAsc(asc.getError(), (String) asc.getParameterValue(0));
    // The broadcast RNG link is read only when the variant is not HPD SC, the other side of the
    // GPS choice above.
    if (false == isHpdsc())
    {
      DataObject rng = get("dscBcstRngLinkState", "dscBcstRngLinkCause");
      m_siteTab.updateBroadcastRngParams(rng.getError(), integer(rng, 0), integer(rng, 1));
    }
    m_scTab.writeToFile();
    m_siteTab.writeToFile();
    LOG.exit("read");
  }

  /**
   * Shows a trap of the device.
   * @param data the status fields of the trap
   */
  public void realTimeData(RealTimeDataObject data)
  {
    // One timestamp covers the whole trap, so all rows it adds share it.
    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    for (int i = 0; i < data.getSize(); i++)
    {
      String name = data.getName(i);
      try
      {
        byte[] raw = (byte[]) data.getValue(name);
        String value = String.valueOf(Convert.toInteger(raw));
        if ("nmaDeviceState".equals(name))
        {
          m_scTab.realTimeUpdate(value);
        }
        else if (name.startsWith("scCommon") && name.endsWith("State"))
        {
          // The cause is read from the device by turning the name's State into Cause; for example,
          // scCommonBoxState reads scCommonBoxCause.
          String cause = String.valueOf(get(name.replace("State", "Cause")).getParameterValue(0));
          m_scTab.realTimeUpdate(now, name, value, "", cause);
        }
        else if ("scSiteState".equals(name) || "dscBcstRngLinkState".equals(name))
        {
          String cause = String.valueOf(get(name.replace("State", "Cause")).getParameterValue(0));
          m_siteTab.realTimeUpdate(now, name, value, "", cause);
        }
        // This loop is outside the chain above, so it runs for every field. A site information
        // field goes to the Site tab with its code: siteAsc as raw text, the others as numbers.
        for (String[] info : SITE_INFO)
        {
          if (info[0].equals(name))
          {
            m_siteTab.realTimeUpdate(info[1], "siteAsc".equals(name) ? new String(raw) : value, now);
          }
        }
      }
      catch (NotFoundException exc)
      {
        // A missing field is logged, and the loop goes on with the next one.
        LOG.error("realTimeData - no value of " + name, exc);
      }
    }
  }
}
