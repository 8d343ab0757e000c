/*
 * Stand-in for the engine framework's resource locks (pnm.util.ResourceLocker), built on
 * FileChannel locks, which other processes see. A resource is a file, named by its path.
 */
package pnm.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/**
 * Locks files for this process.
 */
public class ResourceLocker
{
  private static final ResourceLocker c_oInstance = new ResourceLocker();

  /** Lock held per canonical path. */
  private final Map<String, FileLock> m_mapLocks = new HashMap<String, FileLock>();

  /**
   * @return the only instance
   */
  public static ResourceLocker getInstance()
  {
    return c_oInstance;
  }

  /**
   * Locks a file, creating it and its folders when missing.
   * @param name the file path
   * @return the locked file, open for reading and writing, or null when it is not locked
   */
  public synchronized RandomAccessFile lockResource(String name)
  {
    RandomAccessFile file = null;
    try
    {
      String key = key(name);
      if (false == m_mapLocks.containsKey(key))
      {
        File parent = new File(key).getParentFile();
        if (null != parent)
        {
          parent.mkdirs();
        }
        file = new RandomAccessFile(key, "rw");
        FileLock lock = file.getChannel().tryLock();
        if (null == lock)
        {
          file.close();
          file = null;
        }
        else
        {
          m_mapLocks.put(key, lock);
        }
      }
    }
    catch (IOException | OverlappingFileLockException exc)
    {
      Audit.error("ResourceLocker", "lockResource " + name + ": " + exc);
      file = null;
    }
    return file;
  }

  /**
   * Locks a file without waiting.
   * @param name the file path
   * @return true when it is locked now
   */
  public boolean tryLockResource(String name)
  {
    return null != lockResource(name);
  }

  /**
   * Releases a lock. Names that are not locked, null, and files the caller closed are accepted.
   * @param name the file path
   * @return true when a lock of this process was released
   */
  public synchronized boolean unlock(String name)
  {
    boolean result = false;
    if (null != name)
    {
      try
      {
        FileLock lock = m_mapLocks.remove(key(name));
        if (null != lock)
        {
          result = true;
          if (lock.channel().isOpen())
          {
            lock.release();
            lock.channel().close();
          }
        }
      }
      catch (IOException exc)
      {
        Audit.error("ResourceLocker", "unlock " + name + ": " + exc);
      }
    }
    return result;
  }

  /**
   * Tells whether this or another process holds the lock of a file.
   * @param name the file path
   * @return true when the file is locked
   */
  public synchronized boolean isResourceLocked(String name)
  {
    boolean result = false;
    try
    {
      String key = key(name);
      if (true == m_mapLocks.containsKey(key))
      {
        result = true;
      }
      else if (true == new File(key).isFile())
      {
        try (RandomAccessFile file = new RandomAccessFile(key, "rw"))
        {
          FileLock lock = file.getChannel().tryLock();
          result = (null == lock);
          if (null != lock)
          {
            lock.release();
          }
        }
        catch (OverlappingFileLockException exc)
        {
          result = true;
        }
      }
    }
    catch (IOException exc)
    {
      Audit.error("ResourceLocker", "isResourceLocked " + name + ": " + exc);
    }
    return result;
  }

  private static String key(String name) throws IOException
  {
    return new File(name).getCanonicalPath();
  }
}
