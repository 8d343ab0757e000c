package css.core.screens.tools;

import css.core.appservices.cs.ConnectionService;
import css.core.util.CSSException;
import css.core.util.CssConstants;
import css.core.util.CssLogger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pnm.config.core.BasicSnmpView;
import pnm.ui.UIInternalFrame;
import pnm.util.EngineUtilities;
import pnm.util.PnmSnmp;

/**
 * The Tools screen of the remote access login banner. The banner is kept in the security parameter
 * file (key remoteAccessLoginBanner), which an archive carries; on the device it is the status
 * field remoteAccessLoginBanner of the metadata.
 */
public class RemoteAccessLoginBannerScreenMaker
{
  private static final CssLogger LOG = CssLogger.getCssLogger(RemoteAccessLoginBannerScreenMaker.class);

  private static final String BANNER = "remoteAccessLoginBanner";

  private static RemoteAccessLoginBannerScreenMaker c_oService = null;

  private UIInternalFrame m_frame = null;

  private final JTextArea m_textArea = new JTextArea(8, 40);

  private Boolean m_bReadSuccess = null;

  private Boolean m_bWriteSuccess = null;

  /**
   * @return the banner service, created on first use
   */
  public static synchronized RemoteAccessLoginBannerScreenMaker getService() throws CSSException
  {
    if (null == c_oService)
    {
      c_oService = new RemoteAccessLoginBannerScreenMaker();
    }
    return c_oService;
  }

  /**
   * Builds the screen, the first time filled from the security parameter file.
   * @param show true to show the screen
   */
  public void buildService(boolean show) throws CSSException
  {
    LOG.enter("buildService", new Object[] {Boolean.valueOf(show)});
    if (null == m_frame)
    {
      m_frame = new UIInternalFrame("Remote Access Login Banner");
      m_textArea.setLineWrap(true);
      m_frame.getContentPane().add(new JScrollPane(m_textArea));
      m_frame.setDefaultCloseOperation(UIInternalFrame.HIDE_ON_CLOSE);
      m_frame.pack();
      m_bReadSuccess = Boolean.valueOf(readFile());
    }
    initialize(show);
    LOG.exit("buildService");
  }

  /**
   * Makes the built screen ready for use, keeping the banner it holds.
   * @param show true to show the screen
   */
  public void initialize(boolean show) throws CSSException
  {
    LOG.enter("initialize", new Object[] {Boolean.valueOf(show)});
    if (show)
    {
      if (null == m_frame.getParent())
      {
        EngineUtilities.getMainApplicationWindow().getDesktop().add(m_frame);
      }
      m_frame.setVisible(true);
      m_frame.toFront();
    }
    LOG.exit("initialize");
  }

  private boolean readFile()
  {
    Properties params = new Properties();
    try (InputStream in = new FileInputStream(CssConstants.SECURITY_PARAM_FILE))
    {
      params.load(in);
      m_textArea.setText(params.getProperty(BANNER, ""));
      return true;
    }
    catch (IOException exc)
    {
      LOG.warn("readFile - no security parameters: " + exc);
      m_textArea.setText("");
      return false;
    }
  }

  /**
   * Takes the banner: from the security parameter file of an opened archive, or from the screen
   * into the security parameter file before a write.
   * @param fromArchive true after an archive was opened
   */
  public static void performRead(boolean fromArchive) throws CSSException
  {
    LOG.enter("performRead", new Object[] {Boolean.valueOf(fromArchive)});
    RemoteAccessLoginBannerScreenMaker service = getService();
    service.m_bReadSuccess = Boolean.valueOf(fromArchive ? service.readFile()
                                                         : service.backupSecurityParams());
    LOG.exit("performRead", service.m_bReadSuccess);
  }

  /**
   * Reads the banner from the connected device into the screen and the security parameter file.
   */
  public void readParametersFromDevice() throws CSSException
  {
    LOG.enter("readParametersFromDevice");
    String[] value = new String[1];
    BasicSnmpView.Field field = EngineUtilities.getStatusField(BANNER);
    boolean read = (null != field) &&
            (0 == PnmSnmp.get(ConnectionService.getIPAddress(), new String[] {field.m_sOid + ".0"}, value));
    if (read)
    {
      m_textArea.setText(value[0]);
      read = backupSecurityParams();
    }
    m_bReadSuccess = Boolean.valueOf(read);
    LOG.exit("readParametersFromDevice", m_bReadSuccess);
  }

  /**
   * Writes the banner of the screen to the connected device.
   */
  public void writeParametersToDevice() throws CSSException
  {
    LOG.enter("writeParametersToDevice");
    BasicSnmpView.Field field = EngineUtilities.getStatusField(BANNER);
    m_bWriteSuccess = Boolean.valueOf((null != field) &&
            (0 == PnmSnmp.set(ConnectionService.getIPAddress(), new String[] {field.m_sOid + ".0"},
                              new String[] {m_textArea.getText()}, new int[] {field.m_iSyntax})));
    LOG.exit("writeParametersToDevice", m_bWriteSuccess);
  }

  /**
   * @return Boolean.TRUE when the last write succeeded, Boolean.FALSE when it failed, null before
   *         any write
   */
  public Boolean isRemoteAccessWriteSuccess() throws CSSException
  {
    return m_bWriteSuccess;
  }

  /**
   * @return Boolean.TRUE when the banner was read, Boolean.FALSE when it could not be, null before
   *         any read
   */
  public Boolean isRemoteAccessReadSuccess()
  {
    return m_bReadSuccess;
  }

  /**
   * Writes the banner of the screen into the security parameter file, which a save packs.
   * @return false when the file cannot be written
   */
  public boolean backupSecurityParams()
  {
    LOG.enter("backupSecurityParams");
    Properties params = new Properties();
    params.setProperty(BANNER, m_textArea.getText());
    boolean result = true;
    try (OutputStream out = new FileOutputStream(CssConstants.SECURITY_PARAM_FILE))
    {
      params.store(out, "Security parameters");
    }
    catch (IOException exc)
    {
      LOG.error("backupSecurityParams - cannot write the security parameters", exc);
      result = false;
    }
    LOG.exit("backupSecurityParams", Boolean.valueOf(result));
    return result;
  }
}
