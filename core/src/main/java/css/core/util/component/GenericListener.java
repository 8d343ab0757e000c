package css.core.util.component;

import java.util.Observable;

/**
 * Tells the observers that a screen registered (addObserver) that its data changed.
 */
public class GenericListener extends Observable
{
  /**
   * Notifies every registered observer.
   */
  public void notifyGuiListener()
  {
    setChanged();
    notifyObservers();
  }
}
