package css.core.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

/**
 *  This class loader class contains utility method for loading
 *  CSS metadata and service classes. Metadata and service classes
 *  that are supported to be dynamically loaded by this class must
 *  have one of the following prefixes:
 *      css.metadata.
 *      css.device.
 *
 *  This class must have the method <b>setMetadataRootPath</b> be
 *  called before calling loading metadata classes. If metadata
 *  classes are installed in a directory structure that is nested
 *  under the directory path identified by the <b>setMetadataRootPath</b>
 *  setting, then only the relative path name of the class must be
 *  specified in the <b>className</b> parameter of the loadClass
 *  method call. 
 */
public class CssClassLoader extends URLClassLoader {

    private static final CssLogger LOG = CssLogger.getCssLogger(CssClassLoader.class);
    private static final int MAP_SIZE = 30;
    private static final int METADATA_URL = 0;
    private static final int SERVICE_URL = 1;
    private static String c_sMetadataClassPrefix = "css.metadata.";
    private static String c_sServiceClassPrefix = "css.device.";
    /**
     * Index 0 is the metadata root and index 1 the service root. The array is read only by the
     * constructor, so setting a root path affects only loaders built afterwards.
     */
    private static URL[] c_tabUrls = {null, null};

    /**
     * Sets the metadata class prefix value.
     * 
     * @param metadataClassPrefix fully qualified class name
     * prefix used for loading metadata classes.
     *
     */
    public static void setMetadataClassPrefix(String metadataClassPrefix) {
        LOG.enter("setMetadataClassPrefix", new Object[]{metadataClassPrefix});
        // A null prefix makes loadClass throw NullPointerException. An empty prefix sends every
        // class through findClass.
        c_sMetadataClassPrefix = metadataClassPrefix;
        LOG.exit("setMetadataClassPrefix");     
    }

    /**
     * Sets the file system metadata root path.
     * 
     * @param metadataRootPath metadata root path.
     */
    public static void setMetadataRootPath(String metadataRootPath) {
        LOG.enter("setMetadataRootPath", new Object[]{metadataRootPath});
        if (metadataRootPath != null) {
            try {
                c_tabUrls[METADATA_URL] = new File(metadataRootPath).toURL();
            }
            catch (MalformedURLException e) {
                StringBuffer msg = new StringBuffer();
                msg.append("setMetadataRootPath - Cannot create URL for path: ");
                msg.append(metadataRootPath);
                LOG.error(msg.toString(), e);
            }
        }
        else {
            // Null out the URL.
            c_tabUrls[METADATA_URL] = null;
        }
        LOG.exit("setMetadataRootPath");

    }

    /**
     * Sets the service class prefix value.
	 * 
     * @param serviceClassPrefix fully qualified class name
     * prefix used for loading service classes.
     */
    public static void setServiceClassPrefix(String serviceClassPrefix) {
        LOG.enter("setServiceClassPrefix", new Object[]{serviceClassPrefix});       
        c_sServiceClassPrefix = serviceClassPrefix;
        LOG.exit("setServiceClassPrefix");      
    }

    /**
     * Sets the file system service root path.
     * 
     * @param serviceRootPath service root path.
     */
    public static void setServiceRootPath (String serviceRootPath) {
        LOG.enter("setServiceRootPath", new Object[]{serviceRootPath});
        if (serviceRootPath != null) {
            try {
                c_tabUrls[SERVICE_URL] = new File(serviceRootPath).toURL();
            }
            catch (MalformedURLException e) {
                StringBuffer msg = new StringBuffer();
                msg.append("setServiceRootPath - Cannot create URL for path: ");
                msg.append(serviceRootPath);
                LOG.error(msg.toString(), e);
            }
        }
        else {
            // Null out the URL.
            c_tabUrls[SERVICE_URL] = null;
        }
        LOG.exit("setServiceRootPath");
    }



    // Map holds all loaded classes for metadata and service.
    private Map m_mapLoadedClasses;

    /**
     * Returns the <code>Class</code> object with a fully qualified class name.
     *
     * @param className class name
     * @return <code>Class</code> object of the class name
     */
    public synchronized Class loadClass(String className) throws ClassNotFoundException {
        LOG.enter("loadClass", new Object[]{className});
        LOG.trace("loadClass - c_sMetadataClassPrefix = " + c_sMetadataClassPrefix + ", c_sServiceClassPrefix = " + c_sServiceClassPrefix);
        Class requestedClass = null;

        // "indexOf == 0" is a prefix test. Matching classes go straight to findClass, bypassing
        // parent delegation. All others go through Class.forName, which uses the loader that
        // defined this class, not this loader.
        if ((className.indexOf(c_sMetadataClassPrefix) == 0) || (className.indexOf(c_sServiceClassPrefix) == 0)) {
            // The cache is checked first because defining the same name twice in one loader raises
            // LinkageError. The cache is per instance, and synchronized guards it.
            requestedClass = (Class)(m_mapLoadedClasses.get(className));

            if (requestedClass == null) {
                // A ClassNotFoundException from findClass propagates to the caller and nothing is
                // cached.
                if ( null == (requestedClass = findClass(className)) ) {
                    LOG.error("loadClass - Following class: " + className + " was not found!!!");
                }
                else {
                    m_mapLoadedClasses.put(className, requestedClass);
                }
            }
        }
        else {
            requestedClass = Class.forName(className);
        }

        LOG.exit("loadClass", requestedClass);
        return requestedClass;
    }

    /**
     * Construct a new class loader over the roots that are set; a root that is not set is left out.
     */
    public CssClassLoader() {
        super(java.util.Arrays.stream(c_tabUrls).filter(java.util.Objects::nonNull).toArray(URL[]::new));
        LOG.enter("CssClassLoader");
        // Created after super() because the superclass constructor takes the URL array. MAP_SIZE
        // is only the initial capacity.
        m_mapLoadedClasses = new HashMap(MAP_SIZE);

        // Run garbage collection and finalization twice.
        System.gc();
        System.runFinalization();

        System.gc();
        System.runFinalization();

        LOG.exit("CssClassLoader");
    }
}
