/*
 * Writes timing rows as comma-separated log lines for steps shown by a progress indicator. The
 * progress indicator calls postAction after each sub-step. Sub-step 0 starts both clocks, and the
 * final sub-step adds device and metadata details. The header is written once, when the class is
 * first loaded, through this class's logger. Each row goes to the logger returned by the
 * subclass's getLogger, and its version and filename columns come from the subclass hooks.
 */
package css.core.cpm;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.util.CssLogger;

import java.sql.Timestamp;

import pnm.ui.progressindicator.ProgressIndicatorStep;
import pnm.util.LogManager;
import pnm.util.path.PathConstants;

/**
 * This is the basic class for logging CPM related sub steps
 */
public abstract class CpmStep implements ProgressIndicatorStep {
  
  /**
   * Every header and row starts with this character, so the first column of each line is empty.
   */
  private final static char SEPARATOR = ',';
  
  private String m_sStepDescription;
  private int m_nSubStep;
  private long m_nSubStepStartTime;
  private long m_nStepStartTime;
  /**
   * The creation time in milliseconds, which ties together all rows of one step instance. Two
   * steps created in the same millisecond share an ID.
   */
  private long m_nInstanceIdentifier;
  
  private final static CssLogger LOG = CssLogger.getCssLogger(CpmStep.class);
    
  static {
    // Write header
    StringBuffer sb = new StringBuffer();
    // The column order here must match the append order in postAction, or rows will not line up
    // under the header.
    sb.append(SEPARATOR);
    sb.append("ID");
    sb.append(SEPARATOR);
    sb.append("Timestamp");
    sb.append(SEPARATOR);
    sb.append("Log Status");
    sb.append(SEPARATOR);
    sb.append("Description");
    sb.append(SEPARATOR);
    sb.append("SubStep #");
    sb.append(SEPARATOR);
    sb.append("Core CSS");
    sb.append(SEPARATOR);
    sb.append("Metadata Version");
    sb.append(SEPARATOR);
    sb.append("Metadata Filename");
    sb.append(SEPARATOR);
    sb.append("Device Version");
    sb.append(SEPARATOR);
    sb.append("Service Filename");
    sb.append(SEPARATOR);
    sb.append("Is it Snmpv3?");
    sb.append(SEPARATOR);
    sb.append("Sub Step Duration");
    sb.append(SEPARATOR);
    sb.append("Step Duration");
    LOG.info(sb);
  }
  
  public CpmStep(String sDescription, int nSubSteps) {
    m_nInstanceIdentifier = System.currentTimeMillis();
    m_sStepDescription = sDescription;
    m_nSubStep = nSubSteps;
  }
  
  public String getDescription() {
    return m_sStepDescription;
  }
  
  public int getSubStepsCount() {
    return m_nSubStep;
  }
  
  protected abstract String getDeviceVersion();
  
  protected abstract String getFileService();
  
  /**
   * Durations are measured from the start times set on earlier calls, so sub-step 0 must be logged
   * first. Example: sub-step 0 at t=1000 sets both start times and logs 0/0. Sub-step 1 at t=1250
   * logs 250/250. Sub-step 2 at t=1400 logs 150/400. Without the call for sub-step 0, both start
   * times stay 0 and the durations become whole epoch milliseconds.
   */
  public void postAction(int nSubStepID) {
    long currentTime = System.currentTimeMillis();
    String sDeviceVersion = "";
    String sMetadataFilename = "";
    // Any ID at or beyond the sub-step count counts as final. If the count is 0, even sub-step 0
    // lands here, and the start times are not reset.
    if (nSubStepID >= getSubStepsCount()) {
      try {
        sDeviceVersion = getDeviceVersion();
        sMetadataFilename = MetadataAcquisitionService.getMetadataFilename();
        sMetadataFilename = replaceNullByEmptyString(sMetadataFilename);
      } catch (Exception e){
        // we will continue with the loging
      }
    } else if (nSubStepID == 0){
      m_nStepStartTime = currentTime;
      m_nSubStepStartTime = currentTime;
    }
    
    long subStepDuration = currentTime - m_nSubStepStartTime;
    long stepDuration = currentTime - m_nStepStartTime;
    // Each call restarts the sub-step clock, so the next duration covers only the next sub-step.
    m_nSubStepStartTime = currentTime;
    
    
    String sMetadataVersion = MetadataAcquisitionService.getMetadataVersion(); 
    sMetadataVersion = replaceNullByEmptyString(sMetadataVersion);
    String sCssVersion = PathConstants.CSS_VERSION_VARIABLE.toString();
    sCssVersion = replaceNullByEmptyString(sCssVersion);
    String sSnmpv3 = Boolean.toString(ConnectionService.isSnmpv3Connection());
    sSnmpv3 = replaceNullByEmptyString(sSnmpv3);
    
    String sProtocolFileName = getFileService();
    sProtocolFileName = replaceNullByEmptyString(sProtocolFileName);
    
    StringBuffer sbStepData = new StringBuffer(); 
    sbStepData.append(SEPARATOR);
    sbStepData.append(m_nInstanceIdentifier);
    sbStepData.append(SEPARATOR);
    // A fresh clock read, so it can differ slightly from currentTime, which the durations use.
    sbStepData.append(new Timestamp(System.currentTimeMillis()));
    sbStepData.append(SEPARATOR);
    sbStepData.append(getLoggingStatus());
    sbStepData.append(SEPARATOR);
    sbStepData.append(getDescription());
    sbStepData.append(SEPARATOR);
    sbStepData.append(nSubStepID);
    sbStepData.append(SEPARATOR);
    sbStepData.append(sCssVersion);
    sbStepData.append(SEPARATOR);
    sbStepData.append(sMetadataVersion);
    sbStepData.append(SEPARATOR);
    sbStepData.append(sMetadataFilename);
    sbStepData.append(SEPARATOR);
    sbStepData.append(sDeviceVersion);
    sbStepData.append(SEPARATOR);
    sbStepData.append(sProtocolFileName);
    sbStepData.append(SEPARATOR);
    sbStepData.append(sSnmpv3);
    sbStepData.append(SEPARATOR);
    sbStepData.append(subStepDuration);
    sbStepData.append(SEPARATOR);
    sbStepData.append(stepDuration);
    getLogger().info(sbStepData);
  }
  
  /**
   * No work is done before a sub-step; all logging happens in postAction.
   */
  public void preAction(int nSubStepID) {
  }
  
  protected abstract CssLogger getLogger();

  private String replaceNullByEmptyString(String string) {
    if (string == null) {
      string = "";
    }
    return string;
  }
  
  /**
   * Reports whether the global debug flag was on when the row was written.
   */
  private String getLoggingStatus() {
    String s = "OFF";
    if (LogManager.c_bDebugOn) {
      s = "ON";
    }
    return s;
  }
}
