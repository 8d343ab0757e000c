package css.core.util.component;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssConstants;
import css.core.util.CssLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.comm.CommPortIdentifier;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for choosing a serial port and a baud rate. The port list comes from CommPortIdentifier
 * when it reports any ports, otherwise from the css.serialports.max property.
 */
public class SerialPanel
        extends JPanel
        implements CssConstants
{
  /**
   * The serial port tooltip string.
   */
  private static final String c_serialPortTooltip =
          "The serial port through which the device is connected.";

  /**
   * The serial port status message string.
   */
  private static final String c_serialPortStatusMsg =
          "Select a port number from the list.";

  /**
   * The baud rate tooltip string.
   */
  private static final String c_baudRateTooltip =
          "The rate of transmission between the connected device and the computer.";

  /**
   * The baud rate status message string.
   */
  private static final String c_baudRateStatusMsg =
          "Select a baud rate from the list.  See help for more information.";

  /**
   * Label that signifies the serial port combo box.
   */
  public final String SERIAL_PORT_STRING = "Serial Port";

  /**
   * Label that signifies the baud rate combo box.
   */
  public final String BAUD_RATE_STRING = "Baud Rate";

  /**
   * Array of serial ports offered in the serial port combo box.
   */
  private String[] m_serialPorts = {"COM1", "COM2", "COM3", "COM4"};

  /**
   * Array of baud rates that are available for serial communication.
   */
  private static final String[] m_baudRates = {"9600", "19200", "38400"};

  /**
   * Logger for this class.
   */
  private static final CssLogger LOG = CssLogger.getCssLogger(SerialPanel.class);

  /**
   * The serial version ID for this class.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Label for the serial port combo box.
   */
  private JLabel m_serialPortLbl;

  /**
   * Label for the baud rate combo box.
   */
  private JLabel m_baudRateLbl;

  /**
   * The serial port combo box.
   */
  public JComboBox m_serialPortCBox;

  /**
   * The baud rate combo box.
   */
  public JComboBox m_baudRateCBox;

  /**
   * The listener on the status panel at the bottom of the parent window.
   */
  private StatusBarListener m_statusListener;

  /**
   * A JPanel holding the serial port and baud rate labels and combo boxes.
   */
  private JPanel m_serialPanelInt_1;

  /**
   * The GridBagConstraints for serialPanelInt_1.
   */
  private GridBagConstraints gridBagConstraints_1;

  /**
   * An empty JPanel placed next to serialPanelInt_1 to pad the layout.
   */
  private JPanel m_serialPanelInt_2;

  /**
   * The GridBagConstraints for serialPanelInt_2.
   */
  private GridBagConstraints gridBagConstraints_2;

  /**
   * SerialPanel class constructor.  Creates the panel that allows the user to
   * specify serial communication parameters.
   *
   * @param owner  Window to which this panel will be attached.
   */
  public SerialPanel(Window owner,
                     StatusBarListener statusListener)
  {
    LOG.enter("SerialPanel", new Object[]{owner, statusListener});
    m_statusListener = statusListener;
    initComponents();
    LOG.exit("SerialPanel");
  }

  /**
   * This method will initialize the serial port combo box, with the serial
   * ports determined by initMaxSerialPorts(), as well as the baud rate
   * combo box, with hard-coded baud rates.
   */
  private void initComponents()
  {
    LOG.enter("initComponents");
    // Must run before the port combo box is built, because JComboBox takes its items from
    // m_serialPorts at construction; running it later would leave the four default names in the
    // list.
    initMaxSerialPorts();
    m_serialPortLbl = new JLabel();
    m_serialPortLbl.setToolTipText(c_serialPortTooltip);
    m_baudRateLbl = new JLabel();
    m_baudRateLbl.setToolTipText(c_baudRateTooltip);
    m_serialPortCBox = new JComboBox(m_serialPorts);
    m_baudRateCBox = new JComboBox(m_baudRates);
    m_serialPanelInt_1 = new JPanel();
    m_serialPanelInt_2 = new JPanel();

    // Two rows by two columns with 10 pixel gaps. The four add calls below fill it row by row:
    // port label, port box, baud label, baud box, so their order sets the layout.
    m_serialPanelInt_1.setLayout(new GridLayout(2, 2, 10, 10));
    m_serialPanelInt_1.setPreferredSize(new Dimension(225, 55));
    m_serialPanelInt_1.setMaximumSize(new Dimension(225, 55));
    m_serialPanelInt_1.setMinimumSize(new Dimension(225, 55));
    gridBagConstraints_1 = new GridBagConstraints();
    gridBagConstraints_1.gridx = 0;
    gridBagConstraints_1.gridy = 0;
    gridBagConstraints_1.insets = new Insets(25, 10, 25, 0);
    gridBagConstraints_1.anchor = GridBagConstraints.WEST;
    add(m_serialPanelInt_1, gridBagConstraints_1);

    m_serialPanelInt_2.setPreferredSize(new Dimension(130, 55));
    m_serialPanelInt_2.setMaximumSize(new Dimension(130, 55));
    m_serialPanelInt_2.setMinimumSize(new Dimension(130, 55));
    gridBagConstraints_2 = new GridBagConstraints();
    gridBagConstraints_2.gridx = 1;
    gridBagConstraints_2.gridy = 0;
    gridBagConstraints_2.insets = new Insets(25, 10, 25, 25);
    gridBagConstraints_2.anchor = GridBagConstraints.WEST;
    add(m_serialPanelInt_2, gridBagConstraints_2);

    m_serialPortLbl.setText(SERIAL_PORT_STRING);
    m_serialPortLbl.setPreferredSize(new Dimension(15, 20));
    m_serialPortLbl.setMaximumSize(new Dimension(15, 20));
    m_serialPortLbl.setMinimumSize(new Dimension(15, 20));
    m_serialPanelInt_1.add(m_serialPortLbl);

    m_serialPortCBox.setPreferredSize(new Dimension(15, 24));
    m_serialPortCBox.setMaximumSize(new Dimension(15, 24));
    m_serialPortCBox.setMinimumSize(new Dimension(15, 24));
    m_serialPanelInt_1.add(m_serialPortCBox);

    m_baudRateLbl.setText(BAUD_RATE_STRING);
    m_baudRateLbl.setPreferredSize(new Dimension(15, 20));
    m_baudRateLbl.setMaximumSize(new Dimension(15, 20));
    m_baudRateLbl.setMinimumSize(new Dimension(15, 20));
    m_serialPanelInt_1.add(m_baudRateLbl);

    m_baudRateCBox.setPreferredSize(new Dimension(15, 24));
    m_baudRateCBox.setMaximumSize(new Dimension(15, 24));
    m_baudRateCBox.setMinimumSize(new Dimension(15, 24));
    m_serialPanelInt_1.add(m_baudRateCBox);

    // statusListener must not be null; it is first used here, during construction.
    m_statusListener.registerComponent(m_serialPortCBox, c_serialPortStatusMsg);
    m_statusListener.registerComponent(m_baudRateCBox, c_baudRateStatusMsg);

    LOG.exit("initComponents");
  }

  /**
   * This method will select the given values in the serial port combo box
   * and the baud rate combo box.
   *
   * @param baudRate  The baud rate to select.
   * @param port      The serial port to select.
   */
  public void setSerialPanelValues(String baudRate, String port)
  {
    LOG.enter("setSerialPanelValues", new Object[]{baudRate, port});
    // On a non-editable JComboBox, a value not in the list leaves the current selection unchanged.
    m_serialPortCBox.setSelectedItem(port);
    m_baudRateCBox.setSelectedItem(baudRate);
    LOG.exit("setSerialPanelValues");
  }

  /**
   * This method will enable the serial port combo box and the baud rate combo
   * box.
   */
  public void setSerialPanelEnable()
  {
    LOG.enter("setSerialPanelEnable");
    m_serialPortCBox.setEnabled(true);
    m_baudRateCBox.setEnabled(true);
    LOG.exit("setSerialPanelEnable");
  }

  /**
   * This method will disable the serial port combo box and the baud rate combo
   * box.
   */
  public void setSerialPanelDisable()
  {
    LOG.enter("setSerialPanelDisable");
    m_serialPortCBox.setEnabled(false);
    m_baudRateCBox.setEnabled(false);
    LOG.exit("setSerialPanelDisable");
  }

  /**
   * This method will return the baud rate that is selected.
   *
   * @return  baudRate  The baud rate that the user has selected from the
   *                    serial panel.
   */
  public String getBaudRate()
  {
    LOG.enter("getBaudRate");
    String baudRate = null;
    // Items are always Strings from the arrays. The result is null when the list is empty, which
    // happens when ports are reported but none is serial.
    baudRate = (String) m_baudRateCBox.getSelectedItem();
    LOG.exit("getBaudRate", baudRate);
    return baudRate;
  }

  /**
   * This method will return the port that is selected.
   *
   * @return  port  The port that the user has selected from the serial panel.
   */
  public String getPort()
  {
    LOG.enter("getPort");
    String port = null;
    port = (String) m_serialPortCBox.getSelectedItem();
    LOG.exit("getPort", port);
    return port;
  }

  /**
   * This method initializes the contents of the port list for combo box
   * used inside the dialog.
   */
  private void initMaxSerialPorts()
  {
    LOG.enter("initMaxSerialPorts");

    /*
     * Uses CommPortIdentifier to get the serial port list. If no ports
     * are reported, falls back to COM1..COMn, where n is taken from the
     * css.serialports.max property (default 4).
     */
    Enumeration<CommPortIdentifier> ports = CommPortIdentifier.getPortIdentifiers();

    // The fallback is taken only when nothing at all is reported. If every reported port is
    // non-serial, the list stays empty and no COMn names are made.
    if ((null != ports) && (true == ports.hasMoreElements()))
    {
      // The TreeSet sorts names and drops any name that compares equal to one already present.
      Set<String> portList = new TreeSet<String>(new Comparator()
      {
        private final CssLogger LOG = CssLogger.getCssLogger(Comparator.class);
        private final Pattern COM_PORT =
           Pattern.compile("\\A[Cc][Oo][Mm][0-9]+\\z");

        // Two names matching COM plus digits, in any case, compare by number, so COM2 sorts before
        // COM10. Any other pair uses case-sensitive String.compareTo. Because "com1" and "COM1"
        // compare as 0, only the first one added is kept.
        public int compare(Object o1,
                           Object o2)
        {
          LOG.enter("compare", new Object[]{o1, o2});

          // Note that this is NOT a generic Comparator for strings.
          // It will compare values as integers, if they are strings
          // made of "COM" (in any case) followed by digits
          int result = 0;

          // Do very simple check
          if ((null == o1) || (true != (o1 instanceof String)) ||
              (null == o2) || (true != (o2 instanceof String)))
          {
            LOG.warn("Cannot compare: o1 = " + o1 + ", o2 = " + o2);
          }
          else if (false == o1.equals(o2)) // equal objects, result 0
          {
            String comport1 = (String) o1;
            String comport2 = (String) o2;

            // Check if the string has valid COM port naming
            if ((true == COM_PORT.matcher(comport1).matches()) &&
                (true == COM_PORT.matcher(comport2).matches()))
            {
              // Parse the number
              int port1 = Integer.parseInt(comport1.substring(3));
              // substring(3) skips the three letters; the pattern guarantees only digits follow.
              // For example, "COM12" gives 12.
              int port2 = Integer.parseInt(comport2.substring(3));

              // Give the result
              result = port1 - port2;
            }
            // Otherwise use default implementation
            else
            {
              result = comport1.compareTo(comport2);
            }
          }

          LOG.exit("compare", Integer.toString(result));
          return result;
        }
      });

      while (true == ports.hasMoreElements())
      {
        CommPortIdentifier askedPort = ports.nextElement();
        if ((null != askedPort) &&
            (CommPortIdentifier.PORT_SERIAL == askedPort.getPortType()))
        {
          portList.add(askedPort.getName());
        }
      }

      // Iteration follows comparator order, for example COM1, COM2, COM10.
      m_serialPorts = new String[portList.size()];
      int i = 0;
      for (Iterator<String> iter = portList.iterator(); iter.hasNext(); )
      {
        m_serialPorts[i++] = iter.next();
      }
    }
    else
    {
      // Fall back to the previous handler
      LOG.warn("Fallback to previous handler");
      int maxSerialPortsCount = 4;

      try
      {
        // A non-numeric property value throws here and the default of 4 is used.
        maxSerialPortsCount =
          Integer.parseInt(System.getProperty("css.serialports.max",
                                              String.valueOf(4)));
      }
      catch (Exception exc)
      {
        LOG.warn("Exception caught while parsing max serial ports number, " +
                 "using default: " + 4);

        maxSerialPortsCount = 4;
      }

      // Check the max port number to be within limits (1 to 255)
      if (maxSerialPortsCount < 1)
      {
        maxSerialPortsCount = 1;
      }
      else if (maxSerialPortsCount > 255)
      {
        maxSerialPortsCount = 255;
      }

      // Re-dimension the variable according to requests
      m_serialPorts = new String[maxSerialPortsCount];

      for (int i = 0; i < m_serialPorts.length; i++)
      {
        // Names are 1-based, so a count of 3 gives COM1, COM2, COM3.
        m_serialPorts[i] = "COM" + (i+1);
      }
    }

    LOG.exit("initMaxSerialPorts");
  }
}
