/*
 * Guards the program's instance and its connections with lock files handled by ResourceLocker.
 * lockInstance must run first: it locks a file named after the temp directory inside the lock
 * directory, creates the connections and resources subdirectories, and registers an exit command
 * that releases the lock and cleans up. The connection methods then turn each interpreter's common
 * connection string into a lock name under the connections directory and lock, unlock or query it.
 * At exit, .lck files whose resources are no longer locked are queued or deleted. The instance
 * lock name sits in a static field shared with that exit command.
 */
package css.core.util.lock;

import css.core.util.CssLogger;
import css.core.util.TemporaryFilesCleaner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

import pnm.util.ExitHookHandler;
import pnm.util.ResourceLocker;
import pnm.util.path.PathConstants;

public class FileInstanceLocker implements InstanceLocker
{
  private static final CssLogger LOG =
          CssLogger.getCssLogger(FileInstanceLocker.class);

  /**
   * Lock files are recognised by this suffix, and getLocksInDirectory matches it in any case.
   */
  private static final String CSS_LOCK_FILE_EXT = ".lck";
  /**
   * Instance lock file name: the temp directory name followed by .lck, placed in the lock
   * directory by lockInstance.
   */
  private static final String CSS_LOCK_FILE_NAME =
          PathConstants.CSS_TEMPDIR_NAME.toString() +
          CSS_LOCK_FILE_EXT;
  /**
   * Per-connection lock files live here. The path ends with the separator so names can be appended
   * directly.
   */
  private static final String CONNECTIONS_DIR =
          PathConstants.CSS_LOCKDIR_LINK.toString() + "connections" +
          PathConstants.CSS_SEPARATOR_LINK.toString();
  private static final String RESOURCES_DIR =
          PathConstants.CSS_LOCKDIR_LINK.toString() + "resources" +
          PathConstants.CSS_SEPARATOR_LINK.toString();

  /**
   * Set by lockInstance and read by the exit command. It stays null until lockInstance runs, and
   * in that case the exit command skips the unlock and delete.
   */
  private static String c_sLockName = null;

  public FileInstanceLocker()
  {
    LOG.enter("FileInstanceLocker");

    // There is no specific behavior of this class, that requires
    // overriding of default constructor.

    LOG.exit("FileInstanceLocker");
  }

  public boolean lockInstance()
  {
    LOG.enter("lockInstance");

    boolean result = false;

    try
    {
      c_sLockName =
              PathConstants.CSS_LOCKDIR_LINK.toString() +
              CSS_LOCK_FILE_NAME;

      // A null from lockResource is treated as failure. The IOException is caught below, so the
      // method returns false.
      if (null == ResourceLocker.getInstance().lockResource(c_sLockName))
      {
        throw new IOException("Locking instance was not possible!");
      }


      // Prepare directories where we store lists of locked resources
      result = prepareDirectory(CONNECTIONS_DIR);
      // The resources directory is only prepared if the connections directory succeeded.
      if (true == result)
      {
        result = prepareDirectory(RESOURCES_DIR);
      }

      // The exit command is registered only once both directories are ready. Otherwise the
      // instance lock is released at once in the else branch.
      if (true == result)
      {
        //Clean up the temporary directories and lock files
        ExitHookHandler.
                getInstance().
                pushFront(new ExitHookHandler.ExitCommand() {
                  public void exit() {
                    LOG.enter("exit");

                    if (null != c_sLockName)
                    {
                      ResourceLocker.getInstance().unlock(c_sLockName);
                      (new File(c_sLockName)).delete();
                    }

                    // Release all locks (except for current one) and
                    // remove corresponding temporary directories
                    // (if any exists)
                    removeTempDirectories(
                            PathConstants.CSS_LOCKDIR_LINK.toString(),
                            PathConstants.CSS_PARENT_TEMPDIR_CHAIN.toString());
                    // Runs after removeTempDirectories and deletes the connection and resource
                    // lock files that are no longer reported locked at shutdown.
                    cleanUp(CONNECTIONS_DIR);
                    cleanUp(RESOURCES_DIR);

                    LOG.exit("exit");
                  }});

        result = true;

        LOG.trace("lockInstance - instance was locked.");
      }
      else
      {
        LOG.error("lockInstance - preparing lock directories failed!");
        // No exit hook frees the instance lock on this path, so it is released here.
        ResourceLocker.getInstance().unlock(c_sLockName);
      }
    }
    catch (Exception exc)
    {
      // Any failure, including a refused instance lock, is logged and leaves result false.
      LOG.error("lockInstance - Exception was thrown!", exc);
    }

    LOG.exit("lockInstance", Boolean.valueOf(result));
    return result;
  }

  /**
   * Lists the files in dir whose names end in .lck in any case. Returns null for a null or empty
   * dir, and also when listFiles returns null, as it does when dir is not an existing directory.
   */
  protected File[] getLocksInDirectory(String dir)
  {
    LOG.enter("getLocksInDirectory", new Object[] {dir});

    File[] result = null;

    if ((null != dir) && (0 < dir.length()))
    {
      result = new File(dir).
                    listFiles(new FilenameFilter() {
                                                     public boolean accept(File dir,
                                                                           String filename)
                                                     {
                                                       boolean result = false;
                                                       if (true == filename.toLowerCase().endsWith(CSS_LOCK_FILE_EXT))
                                                       {
                                                         result = true;
                                                       }
                                                       return result;
                                                     }
                                                   });

    }

    LOG.exit("getLocksInDirectory", result);

    return result;
  }

  /**
   * For each .lck file in lockDir whose lock is not held, derives the matching temp directory
   * name. If that directory exists, both it and the lock file are queued with
   * TemporaryFilesCleaner rather than deleted here.
   */
  protected void removeTempDirectories(String lockDir,
                                       String tempDir)
  {
    LOG.enter("removeTempDirectories", new Object[] {lockDir, tempDir});

    if ((null != lockDir) && (null != tempDir))
    {
      File[] locks = getLocksInDirectory(lockDir);

      if (null != locks)
      {
        for (int i = 0; i < locks.length; i++)
        {
          File lockFile = locks[i];
          try
          {
            // getCanonicalPath can throw IOException. It is caught per file, so one failure does
            // not stop the loop.
            if (false ==
                ResourceLocker.
                getInstance().isResourceLocked(lockFile.getCanonicalPath()))
            {
              // Example: a lock file abc.LCK gives tempDir followed by abc. indexOf on the
              // lower-cased name finds the extension whatever its case.
              String tempDirName =
                      new StringBuffer(tempDir).
                            append(lockFile.getName().substring(0,
                                                                lockFile.getName().toLowerCase().indexOf(CSS_LOCK_FILE_EXT))).
                            toString();

              if (true == (new File(tempDirName)).exists())
              {
                TemporaryFilesCleaner.getCleaner().
                        addFileToClean(tempDirName);
                TemporaryFilesCleaner.getCleaner().
                        addFileToClean(lockFile.getAbsolutePath());
              }
            }
          }
          catch (IOException exc)
          {
            LOG.error("removeTempDirectories - releasing locks failed!",
                      exc);
          }
        }
      }
    }

    LOG.exit("removeTempDirectories");
  }

  /**
   * Deletes each .lck file in dir whose canonical path ResourceLocker does not report as locked.
   * Locks still reported held are kept, and errors are logged per file so the loop goes on.
   */
  protected void cleanUp(String dir)
  {
    LOG.enter("cleanUp", new Object[] {dir});

    if ((null != dir) && (0 < dir.length()))
    {
      File[] locks = getLocksInDirectory(dir);

      if (null != locks)
      {
        for (int i = 0; i < locks.length; i++)
        {
          // Determine which resources are no longer locked
          try
          {
            if (false ==
                    ResourceLocker.getInstance().
                    isResourceLocked(locks[i].getCanonicalPath()))
            {
              // Clean existing lock
              locks[i].delete();
            }
          }
          catch (FileNotFoundException fnfExc)
          {
            // FileNotFoundException is a subclass of IOException, so it has to be caught first.
            // Both are only logged.
            LOG.error("cleanUp - exception was thrown while lock files " +
                      "were removed!", fnfExc);
          }
          catch (IOException ioExc)
          {
            LOG.error("cleanUp - IO exception was thrown!", ioExc);
          }
        }
      }
    }

    LOG.exit("cleanUp");
  }

  /**
   * Returns true when dirName already is a writable directory or was just created by mkdirs.
   * Returns false if mkdirs fails, the path is a regular file, or the directory is not writable. A
   * freshly created directory is not checked for writability.
   */
  protected boolean prepareDirectory(String dirName)
  {
    LOG.enter("prepareDirectory", new Object[] {dirName});

    boolean result = false;

    File dir = new File(dirName);
    // Check if directory already exists
    if (false == dir.exists())
    {
      // Create directory
      result = dir.mkdirs();

      if (false == result)
      {
        LOG.error("prepareDirectory - creating: " + dirName + " failed!");
      }
    }
    // Check if provided name points to directory
    else if (false == dir.isDirectory())
    {
      LOG.error("prepareDirectory - provided string: " + dirName +
                " already exists and is regular file!");
    }
    // Check if directory is accessible
    else if (false == dir.canWrite())
    {
      LOG.error("prepareDirectory - provided directory: " + dirName +
                " is not accessible!");
    }
    else
    {
      result = true;
    }

    // Clean-up left locks
    if (true == result)
    {
      // On success both lock directories are swept of stale locks, whatever dirName was. During
      // lockInstance's first call the resources directory may not exist yet. getLocksInDirectory
      // then returns null and that sweep does nothing.
      cleanUp(CONNECTIONS_DIR);
      cleanUp(RESOURCES_DIR);
    }

    LOG.exit("prepareDirectory", Boolean.valueOf(result));

    return result;
  }

  /**
   * Returns true without locking when the common connection string is null or empty. Otherwise it
   * returns tryLockResource's answer for the connections directory plus the string plus .lck, so
   * COM1 gives the connections path ending in COM1.lck.
   */
  public boolean lockConnection(ConnectionInterpreter connectionInterpreter)
  {
    LOG.enter("lockConnection", new Object[] {connectionInterpreter});

    // Important: result evaluates to true if method succeeds
    //            or if there is no unique connection string
    boolean result = true;

    String commonConnection =
            connectionInterpreter.getCommonConnectionString();

    if ((null != commonConnection) && (0 < commonConnection.length()))
    {
      String lockName =
              new StringBuffer(CONNECTIONS_DIR).
                      append(commonConnection).
                      append(CSS_LOCK_FILE_EXT).
                      toString();

      result =
              ResourceLocker.getInstance().tryLockResource(lockName);
    }

    LOG.exit("lockConnection", Boolean.toString(result));

    return result;
  }

  /**
   * Builds the same lock name as lockConnection, so a connection is only released through an
   * interpreter giving the same common connection string.
   */
  public boolean unlockConnection(ConnectionInterpreter connectionInterpreter)
  {
    LOG.enter("unlockConnection");

    // Important: result evaluates to true if method succeeds
    //            or if there is no unique connection string
    boolean result = true;

    String commonConnection =
            connectionInterpreter.getCommonConnectionString();

    if ((null != commonConnection) && (0 < commonConnection.length()))
    {
      String lockName =
              new StringBuffer(CONNECTIONS_DIR).
                      append(commonConnection).
                      append(CSS_LOCK_FILE_EXT).
                      toString();

      result =
              ResourceLocker.getInstance().unlock(lockName);
    }

    LOG.exit("unlockConnection", Boolean.valueOf(result));

    return result;
  }

  /**
   * Unlike lockConnection and unlockConnection, a null or empty common connection string yields
   * false here.
   */
  public boolean isConnectionLocked(ConnectionInterpreter connectionInterpreter)
  {
    LOG.enter("isConnectionLocked", new Object[] {connectionInterpreter});

    boolean result = false;

    String commonConnection =
            connectionInterpreter.getCommonConnectionString();

    if ((null != commonConnection) && (0 < commonConnection.length()))
    {
      String lockName =
              new StringBuffer(CONNECTIONS_DIR).
                      append(commonConnection).
                      append(CSS_LOCK_FILE_EXT).
                      toString();

      result =
              ResourceLocker.getInstance().isResourceLocked(lockName);
    }

    LOG.exit("isConnectionLocked", Boolean.valueOf(result));

    return result;
  }

  /**
   * Exposes the lock directory layout so other code can build names that match this class's lock
   * files.
   */
  public static String getConnectionsDir()
  {
    LOG.enter("getConnectionsDir");

    LOG.exit("getConnectionsDir", CONNECTIONS_DIR);

    return CONNECTIONS_DIR;
  }

  public static String getResourcesDir()
  {
    LOG.enter("getResourcesDir");

    LOG.exit("getResourcesDir", RESOURCES_DIR);

    return RESOURCES_DIR;
  }

  public static String getLockFileExtension()
  {
    LOG.enter("getLockFileExtension");

    LOG.exit("getLockFileExtension", CSS_LOCK_FILE_EXT);

    return CSS_LOCK_FILE_EXT;
  }
}
