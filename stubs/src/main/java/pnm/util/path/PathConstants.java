/*
 * Stand-in for the engine framework's path constants (pnm.util.path.PathConstants). Every path
 * lies under the folder named by the system property css.home (default: the working directory).
 */
package pnm.util.path;

import java.io.File;

/**
 * Paths of the installation. Names ending in _CHAIN are full paths, names ending in _LINK are
 * file names or folders as described at each constant.
 */
public class PathConstants
{
  /** The file separator. */
  public static final String CSS_SEPARATOR_LINK = File.separator;

  private static final String CSS_HOME =
          new File(System.getProperty("css.home", ".")).getAbsoluteFile().toPath().normalize() +
          CSS_SEPARATOR_LINK;

  /**
   * Name of the temp folder of the running instance, which is also its lock name: one per user,
   * so a second instance of the same user cannot take the lock.
   */
  public static final String CSS_TEMPDIR_NAME =
          "css_" + System.getProperty("user.name", "user").replaceAll("[^A-Za-z0-9_-]", "_");

  /** Folder that holds the temp folders, with a trailing separator. */
  public static final String CSS_PARENT_TEMPDIR_CHAIN = CSS_HOME + "temp" + CSS_SEPARATOR_LINK;

  /** Temp folder of the running instance, with a trailing separator. */
  public static final String CSS_TEMPDIR_CHAIN =
          CSS_PARENT_TEMPDIR_CHAIN + CSS_TEMPDIR_NAME + CSS_SEPARATOR_LINK;

  /** Log folder, with a trailing separator. */
  public static final String CSS_LOGDIR_CHAIN = CSS_HOME + "log" + CSS_SEPARATOR_LINK;

  /** Name of the parameter file in the temp folder. */
  public static final String CSS_GLOBALPARAMFILE_LINK = "globalparam.txt";

  /** The parameter file that the engine reads and writes. */
  public static final String CSS_GLOBALPARAMFILE_CHAIN = CSS_TEMPDIR_CHAIN + CSS_GLOBALPARAMFILE_LINK;

  /** Name of the security parameter file in the temp folder. */
  public static final String CSS_SECURITYPARAMFILE_LINK = "security_param.txt";

  /** Metadata cache folder, without a trailing separator. */
  public static final String CSS_METADATA_CHAIN = CSS_HOME + "cache" + CSS_SEPARATOR_LINK + "metadata";

  /** Service cache folder, without a trailing separator. */
  public static final String CSS_SERVICE_CHAIN = CSS_HOME + "cache" + CSS_SEPARATOR_LINK + "services";

  /** Version of this program. */
  public static final String CSS_VERSION_VARIABLE = "R12.03";

  /** Lock folder shared by all instances, with a trailing separator. */
  public static final String CSS_LOCKDIR_LINK = CSS_HOME + "lock" + CSS_SEPARATOR_LINK;
}
