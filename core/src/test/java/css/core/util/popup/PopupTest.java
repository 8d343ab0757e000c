/*
 * Checks that Popup finds message text by numeric id, fills in arguments and hands the result to
 * showDialog, which the test subclass records instead of showing.
 */
package css.core.util.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * The message rules of Popup.
 */
public class PopupTest
{
  /** Keeps the text a popup would show. */
  private static class ShownPopup extends Popup
  {
    private String m_sShown;

    public void showDialog(String a_sMsg)
    {
      m_sShown = a_sMsg;
    }
  }

  @Test
  public void messagesAreLookedUpByIdAndArgumentsReplacePercentS()
  {
    PopupProperties properties = new PopupProperties();
    properties.setProperty("-1", "Disk  %S full on %s");
    Popup.setPopupProperties(properties);

    ShownPopup popup = new ShownPopup();
    assertEquals(0, popup.display(-1, new String[] {"C:", "host"}));
    // Both %S and %s take the arguments in order, the doubled space becomes one, and a trailing
    // space is added.
    assertEquals("Disk C: full on host ", popup.m_sShown);

    assertEquals(0, popup.display(-95));
    assertEquals("Select at least one screen to view.", popup.m_sShown);
    assertNull(Popup.getMessageString(-12345));
  }
}
