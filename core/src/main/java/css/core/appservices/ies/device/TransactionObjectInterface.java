package css.core.appservices.ies.device;

import css.core.util.CSSException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Imports a device file into the parameters through a mapping file.
 */
public interface TransactionObjectInterface
{
  /**
   * Imports a file.
   * @param fileName the file
   * @throws CSSException when the mapping or the file cannot be read
   */
  void importFile(String fileName) throws CSSException;

  /**
   * @return the import field names by their position
   */
  Hashtable getFieldsInOrder();

  /**
   * Reads the mapping file of the loaded device and version.
   * @throws CSSException when it is not valid
   * @throws IOException when it cannot be closed
   */
  void loadMappingInfo() throws CSSException, IOException;
}
