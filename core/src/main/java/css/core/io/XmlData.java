package css.core.io;

import com.sun.xml.tree.XmlDocument;

import css.core.util.CssLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pnm.util.path.PathConstants;

/**
 * Identity of the device whose configuration is loaded (name, serial number, software download),
 * kept in deviceinfo.xml in the temp folder when the configuration is read from the device or
 * opened from an archive.
 */
public class XmlData
{
  private static final CssLogger LOG = CssLogger.getCssLogger(XmlData.class);

  private static final String FILE = PathConstants.CSS_TEMPDIR_CHAIN + "deviceinfo.xml";

  private static final String[] TAGS = {"DeviceName", "SerialNumber", "Swdl"};

  private final String[] m_values = {"", "", ""};

  /**
   * Writes the identity of the device whose configuration is loaded.
   * @param values the device name, serial number and software download, in that order
   * @throws IOException when the file cannot be written
   */
  public static void writeXmlFile(String[] values) throws IOException
  {
    LOG.enter("writeXmlFile", values);
    StringBuilder xml = new StringBuilder("<DeviceInfo>");
    for (int i = 0; i < TAGS.length; i++)
    {
      xml.append('<').append(TAGS[i]).append('>')
         .append(values[i].replace("&", "&amp;").replace("<", "&lt;"))
         .append("</").append(TAGS[i]).append('>');
    }
    Files.write(new File(FILE).toPath(), xml.append("</DeviceInfo>").toString()
                                           .getBytes(StandardCharsets.UTF_8));
    LOG.exit("writeXmlFile");
  }

  /**
   * Reads the identity; without a file every value is empty.
   */
  public void parseXmlFile()
  {
    LOG.enter("parseXmlFile");
    for (int i = 0; i < TAGS.length; i++)
    {
      m_values[i] = "";
    }
    if (new File(FILE).isFile())
    {
      try (InputStream in = new FileInputStream(FILE))
      {
        Element root = XmlDocument.createXmlDocument(in, false).getDocumentElement();
        for (int i = 0; i < TAGS.length; i++)
        {
          NodeList nodes = root.getElementsByTagName(TAGS[i]);
          m_values[i] = (0 < nodes.getLength()) ? nodes.item(0).getTextContent() : "";
        }
      }
      catch (IOException | SAXException exc)
      {
        LOG.error("parseXmlFile - cannot read " + FILE, exc);
      }
    }
    LOG.exit("parseXmlFile");
  }

  /**
   * @return the device name
   */
  public String getDeviceName()
  {
    return m_values[0];
  }

  /**
   * @return the serial number
   */
  public String getSerialNumber()
  {
    return m_values[1];
  }

  /**
   * @return the software download information
   */
  public String getSwdl()
  {
    return m_values[2];
  }
}
