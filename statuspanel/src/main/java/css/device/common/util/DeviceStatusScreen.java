package css.device.common.util;

import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;
import css.core.util.component.CssUIInternalFrame;

import java.util.Observable;
import java.util.Observer;

/**
 * A device's status screen: read from the device when it opens and when its site controller turns
 * Active, kept current by the device's traps until it is closed.
 */
public abstract class DeviceStatusScreen extends CssUIInternalFrame
        implements ProtocolMultiplexer.RealTimeListener, Observer
{
  /** The transport of the reads, sets and traps. */
  protected final ProtocolMultiplexer m_multiplexer = ProtocolMultiplexer.getCoreProtocolMultiplexer();

  /**
   * @param title the title
   */
  protected DeviceStatusScreen(String title)
  {
    super(title);
  }

  /**
   * Takes the screen's size, starts the traps and reads the device; called once the screen is built.
   */
  protected void start()
  {
    pack();
    m_multiplexer.addRealTimeListener(this);
    read();
  }

  /**
   * Reads the device into the screen.
   */
  protected abstract void read();

  /**
   * Reads status fields, each turned into its type.
   * @param names the fields
   * @param types "Integer" or "String" for each
   * @return the answer
   */
  protected DataObject get(String[] names, String[] types)
  {
    DataObject answer = m_multiplexer.request(names, types);
    answer.convertAllTypeToDefault();
    return answer;
  }

  /**
   * @return an integer of an answer as the screens' update methods take it, null after an error
   */
  protected static Integer[] integer(DataObject answer, int index)
  {
    return new Integer[] {(0 == answer.getError()) ? (Integer) answer.getParameterValue(index) : null};
  }

  /**
   * Reads the device again when the site controller becomes Active.
   * @param source the tab's listener
   * @param argument not used
   */
  public void update(Observable source, Object argument)
  {
    read();
  }

  /**
   * Stops the traps reaching the closed screen.
   */
  public void dispose()
  {
    m_multiplexer.removeRealTimeListener(this);
    super.dispose();
  }
}
