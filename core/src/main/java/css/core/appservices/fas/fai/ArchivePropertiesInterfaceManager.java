package css.core.appservices.fas.fai;

import com.sun.xml.tree.XmlDocument;

import css.core.util.CSSException;
import css.core.util.CssConstants;
import css.core.util.CssLogger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *
 * This class supports the Factory Pattern for the ArchivePropertiesInterface implementations.
 * It reads the archive types, their implementing class names and descriptions from the
 * IFC recipe file and creates the matching ArchivePropertiesInterface object on request
 * through its getPropertiesObject method.
 *
 */
public class ArchivePropertiesInterfaceManager implements CssConstants {

  private static final CssLogger LOG = CssLogger.getCssLogger(ArchivePropertiesInterfaceManager.class);

  private Map m_mapArchiveTypeToInterfaceObjectClassName;
  private Map m_mapArchiveTypeToDescription;

  /**
   * Constructor.
   */
  public ArchivePropertiesInterfaceManager () {
    
    
		String tracing = "ArchivePropertiesInterfaceManager";

    //Here we load the IFC recipe file (i.e., the file currently known as InterfaceObjectSpecification.xml) from the path found in
    //the system property. The implementation of ifc recipe file does not have to change if the default name and path are passed to the VM

    XmlDocument doc = null;
    BufferedInputStream bis = null;

    LOG.enter(tracing);
    try {

      // The recipe path comes from the system property and falls back to a relative name, which
      // Java resolves against the process working directory.
      bis = new BufferedInputStream(
          new FileInputStream(
          System.getProperty("css.core.deviceifcfactory.recipefile", "InterfaceObjectSpecification.xml")));
      doc = XmlDocument.createXmlDocument(bis, false);
    } catch (IOException e) {
      LOG.error(tracing + " - " + "Problems loading recipe file", e);
    } catch (SAXException e) {
      LOG.error(tracing + " - " + "Problems parsing recipe file:", e);
    } finally {
        // The stream is closed whether or not parsing succeeded, and a failed close is only
        // logged.
        if (null != bis)
          {
          try
            {
            bis.close();
            }
          catch (IOException e)
            {
            LOG.error(tracing + " - " + "cannot close stream", e);
            }
          }
    }

    //Create the HashMaps that will hold our IFC names and descriptions and then populate them

    m_mapArchiveTypeToInterfaceObjectClassName = new HashMap();
    m_mapArchiveTypeToDescription = new HashMap();

    if (null != doc) {
      Element docElem = doc.getDocumentElement();

      NodeList archiveList = docElem.getElementsByTagName("Archive");

      // getElementsByTagName matches Archive elements at any depth, in document order. If an
      // archiveType appears twice, the later entry overwrites the earlier one in both maps.
      for (int i = 0; i < archiveList.getLength(); i++) {
        Element archiveTypeElement = (Element) archiveList.item(i);

        // A missing attribute comes back from DOM as an empty string, not null. An entry without
        // className is still stored and only fails when getPropertiesObject tries to load it.
        String s_archiveType = archiveTypeElement.getAttribute("archiveType");
        String s_ifcClassName = archiveTypeElement.getAttribute("className");
        String s_description = archiveTypeElement.getAttribute("description");

        m_mapArchiveTypeToInterfaceObjectClassName.put(s_archiveType, s_ifcClassName);
        m_mapArchiveTypeToDescription.put(s_archiveType, s_description);
      }
    }
    LOG.exit(tracing);
  }

  /**
   * Returns a list of all archive types that you can get IFC information for
   * 
   * @return the Set of archive type Strings that are known to the IFC system.
   */
  public Set getKnownArchiveTypes () {
		final String tracing = "getKnownArchiveTypes";
		LOG.enter(tracing);

    // This is the map's live key view, not a copy, and its iteration order is unspecified.
    Set returnValue =  m_mapArchiveTypeToInterfaceObjectClassName.keySet();
    LOG.exit(tracing, returnValue);
    return returnValue;
  }

  /**
   * Returns a description of the specified archive type
   * <p>
   * @param archiveType A String specifying one of the archive types returned by
   *   getKnownArchiveTypes().
   * <p>
   * @return the description (as specifed in the archive ifc configuration file)
   *  for the requested archive type, or null if no description is available.
   */
  public String getArchiveTypeDescritpion (String archiveType) {
    
		String tracing = "getArchiveTypeDescription";
		LOG.enter(tracing, new Object [] {archiveType});
    // Returns null only for an unknown type. A known type with no description attribute yields an
    // empty string.
    String returnValue = (String) m_mapArchiveTypeToDescription.get(archiveType);
    LOG.exit(tracing, returnValue);

    return returnValue;
  }


  /**
   * Returns the proper ArchivePropertiesInterface object for the specified archive type.
   * @param archiveType A String specifying one of the archive types returned by {@link #getKnownArchiveTypes()}.
   * @return the appropriate ArchivePropertiesInterface object.
   */
  public ArchivePropertiesInterface getPropertiesObject (String archiveType) throws CSSException {
		String tracing = "getPropertiesObject";
		LOG.enter(tracing, new Object [] {archiveType});
    ArchivePropertiesInterface apif = null;

    try {
      // Any failure is rethrown as failed_to_load_interface_object_for_archive_properties, and the
      // inner error code survives only in the log. Failures include an unknown type, a missing
      // class, or a class that does not implement ArchivePropertiesInterface.
      apif =  (ArchivePropertiesInterface) loadInterfaceObjectByName(getArchivePropertiesInterfaceObjectClassName(archiveType));
    }
    catch (Exception e) {
      CSSException ce = new CSSException(true, "failed_to_load_interface_object_for_archive_properties");

      LOG.error(tracing + " - " + "Failed to load interface object for archive properties, type: " + archiveType, e);
			LOG.exit(tracing);
      throw ce;
    }
    LOG.exit(tracing, apif);
    return apif;
  }

  /**
   * Returns the properties interface object class name for the specified archive type.
   * @param archiveType A String specifying one of the archive types returned by {@link #getKnownArchiveTypes()}.
   * @return the Class name of the appropriate ArchivePropertiesInterface object.
   */
  private String getArchivePropertiesInterfaceObjectClassName (String archiveType) throws CSSException {
		String tracing = "getArchivePropertiesInterfaceObjectClassName";
		LOG.enter(tracing, new Object [] {archiveType});
    // This is null only when no Archive entry declared this archiveType.
    String contents = (String) m_mapArchiveTypeToInterfaceObjectClassName.get(archiveType);

    if (contents == null) {
      CSSException ce = new CSSException(true, "no_interface_object_name_found");
      LOG.error(tracing + " - " + "InterfaceObjectClassName is null", ce);
			LOG.exit(tracing);
      throw ce;
    }

    LOG.exit(tracing, contents);
    return contents;
  }

  /**
   * Dynamicaly loads the named class
   * <p>
   * After that, an instance of that class is returned.
   * @param name the full package name of the class to be loaded
   * @return the Object returned by calling newInstance() on that class.
   */
  private Object loadInterfaceObjectByName (String name) throws CSSException {
		final String tracing = "loadInterfaceObjectByName";
		LOG.enter(tracing, new Object [] { name });
    Object ifcObject = null;
    try {
      // A new instance is created on every call and nothing is cached. The class needs an
      // accessible no-argument constructor.
      Class c = Class.forName(name);
      ifcObject = c.newInstance();

    } catch (Exception e) {
      CSSException ce = new CSSException(true, "failed_to_load_interface_object");
      LOG.error(tracing + " - " + "Failed to load interface object: " + name, e);
			LOG.exit(tracing);
      throw ce;
    }
    LOG.exit(tracing);
    return ifcObject;
  }
}
