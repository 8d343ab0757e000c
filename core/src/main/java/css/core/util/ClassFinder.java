package css.core.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import pnm.util.Audit;

/**
 * This class is responsible for getting the class name list
 * of the classes which match the specified modifier.
 * <p>
 */

public class ClassFinder {
    /**
     * ".class" is 6 characters. This length is used both to check that the extension ends the name
     * and to strip it: for "Foo.class", 9 - 3 = 6.
     */
    private final int CLASS_EXTENSION_LENGTH = 6;
    public static final int AS_IS = 0;
    public static final int PREFIX = 1;
    public static final int SUFFIX = 2;
    public static final int ANY = 3;

    private String FILE = "ClassFinder";
    private final Vector m_classNameList = new Vector();
    private final int m_startPackageOffset;

    // Only used for JarFile instance
    private String m_startPackageName;

    private JarFile m_jar = null;
    private File m_startDir = null;
    private String m_targetName = null;

    private int m_modifier;

    /**
     *  This API initialize the package name, directory level information from
     *  the provided arguments and ready for the next step of class finding.
     *  The loaded class must reside within a package or sub-package of the
     *  startPackage itself.
     *
     *  @param deployDir  The root directory of the class tree. The search
     *                    starts in the directory of the start package
     *                    below it.
     *  @param startPackage  The name of the target search package. The package
     *                       may be safely nested inside subpackage.
     *
     */
    public ClassFinder(File deployDir, String startPackage) throws IOException {
        // Skips the deploy directory path and the separator after it, so the rest of a file's
        // absolute path is package-relative. Example: "/opt/app" (8 chars) gives 9, and
        // "/opt/app/a/b/C.class" cut from 9 is "a/b/C.class".
        m_startPackageOffset = deployDir.getAbsolutePath().length() +1;

        String path = startPackage.replace('.', File.separatorChar);
        m_startDir = new File(deployDir, path);
    }

    /**
     *  This API initialize the package name, directory level information from
     *  the provided arguments and ready for the next step of class finding.
     *  The loaded class must reside within a package or sub-package of the
     *  startPackage itself.
     *
     *  @param jarFile JarFile instance which contains the classes.
     *  @param startPackage  The name of the target search package. The package
     *                       may be safely nested inside subpackage.
     *
     */
    public ClassFinder(JarFile jarFile, String startPackage)
                                                    throws IOException {
        // Jar entry names are already relative to the jar root, so nothing is cut off the front.
        m_startPackageOffset = 0;
        m_startPackageName = startPackage;
        m_jar = jarFile;
    }

    /**
     *  Find the classes which match the specified modifier and criteria.
     *
     *  @param token The target class name to match.
     *  @param modifier The modifier apply to the target class name.
     *                   value is any one of AS_IS, PREFIX, SUFFIX or ANY
     *                   which defined in the ClassFinder.
     *
     *  @return An Iterator of all matched class names.
     */
    public Iterator findClass(String token, int modifier) {
        // The criteria are kept in fields read by isMatchingSearchCriteria. The result list is
        // cleared, so the iterator holds the matches of this call only.
        m_classNameList.clear();
        m_targetName = token;
        m_modifier = modifier;

        // Only the directory constructor sets m_startDir, so a null value means jar mode.
        if ( m_startDir != null ) {
            findAndStoreClasses(m_startDir);
        }
        else {
            findAndStoreClasses(m_jar);
        }
 
        return m_classNameList.iterator();
    }

    /**
     *  Store the names of all matching classes found in the specified
     *  directory into the Vector instance.
     */
    private void findAndStoreClasses(File startFile) {
        // list() gives null for a non-directory or an I/O error; the loop condition then skips it.
        String[] fileList = startFile.list();

        for (int i = 0; null != fileList && i < fileList.length; i++) {
            File currentFile = new File(startFile, fileList[i]);

            String fileName = currentFile.getName();
            // indexOf finds the first ".class", so a name with ".class" earlier in it fails the
            // length test. For "A.class.bak", 11 - 1 = 10, so it is skipped.
            int classNameEnd = fileName.indexOf(".class");
            if (classNameEnd != -1 && 
                     fileName.length() - classNameEnd == CLASS_EXTENSION_LENGTH){
                if (isMatchingSearchCriteria(currentFile.getName().
                                                substring(0, classNameEnd))) {
                    String className = computeClassName(currentFile);
                    m_classNameList.add(className);
                }
            }
            else if (currentFile.isDirectory()) {
                findAndStoreClasses(currentFile);
            }
        }
    }

    /**
     *  Find and store all classes found in the specified file into the Vector
     *  instance. This is the Jar file version.
     */
    private void findAndStoreClasses(JarFile targetFile) {
        try {
            Enumeration entries = targetFile.entries();
            while (entries.hasMoreElements()) {
                String fileName = ((JarEntry)entries.nextElement()).getName();
                int classNameEnd = fileName.indexOf(".class");
                if (classNameEnd == -1 || 
                      fileName.length() - classNameEnd != CLASS_EXTENSION_LENGTH) {
                    continue;               // Not a class file
                }
                // The simple name starts after the last backslash, or failing that the last slash,
                // or at 0. Example: "a/b/Foo.class" gives 3 + 1 = 4, so the name is "Foo".
                int classNameStart = fileName.lastIndexOf("\\");
                if (classNameStart == -1) {
                    classNameStart = fileName.lastIndexOf("/");
                    if (classNameStart == -1) {
                        classNameStart = 0;
                    }
                    else {
                        classNameStart++;
                    }
                }
                else {
                    classNameStart++;
                }
                if (isMatchingSearchCriteria(fileName.substring(classNameStart, classNameEnd))) {
                    String className = computeClassName(fileName);
                    if (className != null) {
                        m_classNameList.add(className);
                    }
                }
            }
        }
        catch (Exception ex) {
            Audit.error(FILE, ex.toString() + " : while finding for "+ m_targetName + " in " + targetFile.toString());
        }
    }

    /**
     * Test criteria for including file.
     */
    private boolean isMatchingSearchCriteria(String className) {
        boolean isMatching = false;

        // A modifier outside AS_IS..ANY matches nothing. An empty token matches every class under
        // PREFIX, SUFFIX and ANY.
        if ( (m_modifier == AS_IS && className.equals(m_targetName))
                || (m_modifier == PREFIX && className.startsWith(m_targetName))
                || (m_modifier == SUFFIX && className.endsWith(m_targetName))
                || (m_modifier == ANY && className.indexOf(m_targetName) >= 0) ) {
            isMatching = true;
        }

        return isMatching;
    }

    /**
     *  Compute a Java qualified class name on the provided File.
     *
     *  Porting note:
     *  o Assume File object directory is the directory marker
     *
     * @param file the File object
     * @return Java qualified class name
     */
    private String computeClassName(File file) {
        String absClassFile = file.getAbsolutePath();

        // With offset 9, "/opt/app/a/b/C.class" becomes "a/b/C" and then "a.b.C".
        return absClassFile
                .substring(m_startPackageOffset,
                            absClassFile.length() - CLASS_EXTENSION_LENGTH)
                .replace(File.separatorChar, '.');
    }


    /**
     *  Compute a Java qualified class name on the provided string.
     *
     *  Porting note:
     *  o Assume Java path uses separator of either '\' or '/'.
     *
     * @param zipEntryName the zip/jar entry name
     * @return Java qualified class name, or <code>null</code> if the class
     *         is not in the start package
     */
    private String computeClassName(String zipEntryName) {
        String result = null;

        if (zipEntryName != null) {
            // Convert the entry path separators to '.'
            String zipFileString = (zipEntryName.indexOf("\\") != -1) ?
                             zipEntryName.replace('\\', '.') : zipEntryName.replace('/', '.') ;

            String className =  zipFileString.substring(0,
                                  zipFileString.length() - CLASS_EXTENSION_LENGTH) ;    

            // This is a substring test, not a prefix test: start package "a.b" also accepts
            // "x.a.b.C". A null or empty start package accepts every class.
            if ((m_startPackageName != null) && (m_startPackageName.length() > 0) 
                && (className.indexOf(m_startPackageName) == -1)) {
                // Skip classes with different starting package name                
            }
            else {
                result = className;
            }
        }

        return result;
    }
}
