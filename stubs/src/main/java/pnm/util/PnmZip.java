/*
 * Stand-in for the engine framework's zip helpers (pnm.util.PnmZip), over java.util.zip. Entries
 * are stored and looked up by the base name of a path, and a relative destination lies in the
 * temp folder of the running instance.
 */
package pnm.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import pnm.util.path.PathConstants;

/**
 * Zip archive helpers.
 */
public class PnmZip
{
  private static String entryName(String path)
  {
    return new File(path).getName();
  }

  /**
   * Extracts one entry.
   * @param zipFile the archive
   * @param destPath the file to write; a relative path lies in the temp folder
   * @param entryName the entry, given as a path whose base name is the entry name
   * @param flag not used
   * @return false when the entry is missing or cannot be extracted
   */
  public static boolean unzipFile(String zipFile, String destPath, String entryName, boolean flag)
  {
    File dest = new File(destPath);
    if (false == dest.isAbsolute())
    {
      dest = new File(PathConstants.CSS_TEMPDIR_CHAIN, destPath);
    }
    try (ZipFile zip = new ZipFile(zipFile))
    {
      ZipEntry entry = zip.getEntry(entryName(entryName));
      if (null == entry)
      {
        return false;
      }
      dest.getAbsoluteFile().getParentFile().mkdirs();
      try (InputStream in = zip.getInputStream(entry))
      {
        Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      return true;
    }
    catch (IOException exc)
    {
      Audit.error("PnmZip", "unzipFile " + zipFile + ": " + exc);
      return false;
    }
  }

  /**
   * @param zipFile the archive
   * @param entryName the entry, given as a path whose base name is the entry name
   * @param flag not used
   * @return true when the archive holds the entry
   */
  public static boolean containsEntry(String zipFile, String entryName, boolean flag)
  {
    try (ZipFile zip = new ZipFile(zipFile))
    {
      return null != zip.getEntry(entryName(entryName));
    }
    catch (IOException exc)
    {
      return false;
    }
  }

  /**
   * Writes an archive of files, each stored under its base name.
   * @param zipFile the archive to write
   * @param files the files
   * @return false when a file cannot be read or the archive cannot be written
   */
  public static boolean zip(String zipFile, String[] files)
  {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile)))
    {
      for (String file : files)
      {
        out.putNextEntry(new ZipEntry(entryName(file)));
        Files.copy(new File(file).toPath(), out);
        out.closeEntry();
      }
      return true;
    }
    catch (IOException | RuntimeException exc)
    {
      Audit.error("PnmZip", "zip " + zipFile + ": " + exc);
      return false;
    }
  }

  /**
   * Loads a properties entry.
   * @param zipFile the archive
   * @param entryName the entry
   * @param into the properties to load into
   * @return false when the entry cannot be read
   */
  public static boolean loadProperties(String zipFile, String entryName, Properties into)
  {
    try (ZipFile zip = new ZipFile(zipFile))
    {
      ZipEntry entry = zip.getEntry(entryName(entryName));
      if (null == entry)
      {
        return false;
      }
      try (InputStream in = zip.getInputStream(entry))
      {
        into.load(in);
      }
      return true;
    }
    catch (IOException exc)
    {
      return false;
    }
  }
}
