/*
 * Stand-in for the Java Communications API port list (javax.comm.CommPortIdentifier), which no
 * registry serves. This machine has no serial port driver, so the list is empty.
 */
package javax.comm;

import java.util.Collections;
import java.util.Enumeration;

/**
 * A communications port.
 */
public class CommPortIdentifier
{
  /** Port type of a serial port. */
  public static final int PORT_SERIAL = 1;

  private final String m_sName;

  private final int m_iType;

  private CommPortIdentifier(String name, int type)
  {
    m_sName = name;
    m_iType = type;
  }

  /**
   * @return the ports of this machine: none
   */
  public static Enumeration getPortIdentifiers()
  {
    return Collections.enumeration(Collections.<CommPortIdentifier>emptyList());
  }

  /**
   * @return the port type
   */
  public int getPortType()
  {
    return m_iType;
  }

  /**
   * @return the port name
   */
  public String getName()
  {
    return m_sName;
  }
}
