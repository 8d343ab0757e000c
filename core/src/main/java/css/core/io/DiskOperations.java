package css.core.io;

import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import pnm.util.Audit;
import pnm.util.ResourceLocker;

/**
 * Static file helpers that check paths, take locks through ResourceLocker keyed by canonical path,
 * and report every failure as a CssIOException after an audit entry.
 */
public class DiskOperations implements CssConstants,CssErrorCodes
{
	public static final String FILE = "DiskOperations";

    /**
    * copyFile() - Copies a file from one location to another
    */
    public static void copyFile(File g_source,File g_dest) throws
    CssIOException
    {
        // The checks run in a fixed order (source missing, source is a directory, then the
        // destination's state), so the first rule that fails decides which exception is thrown.
        Audit.audit(1009,FILE,"Enter copyFile(). " +
        "Source: " + g_source + "Destination: " + g_dest);

        /*if the file doesn't exist, the copy won't work; throw an exception
        Also, as we can't just copy a directory, so throw an exception*/
        if (false == g_source.exists())
        {
            Audit.audit(1002,FILE,"copyFile():  "
            + g_source + " does not exist");
            throw new CssIOException.CssIOCopyFileSourceNotFoundException();
        }

        if (true == g_source.isDirectory())
        {
            Audit.audit(1002,FILE,"copyFile():  "
            + g_source + " is a directory");
            throw new CssIOException.CssIOCopyFileSourceIsDirectoryException();
        }

        /*If the destination is a directory or a read-only or hidden file,
		 *throw an exception*/    
        if (true == g_dest.exists())
        {
            if (true == g_dest.isDirectory())
            {
                Audit.audit(1002,FILE,"copyFile():  "
                + g_dest + " is a directory");
                throw new CssIOException.CssIOCopyFileDestIsDirectoryException();
            }
            else if (false == g_dest.canWrite())
            {
                throw new CssIOException.CssIOReadOnlyException();
            }
            else if (true == g_dest.isHidden())
            {              
                throw new CssIOException.CssIOHiddenException();
            }
        }
        else
        {
            // This stays false when getParent() returns null. A destination with no parent part,
            // such as new File("out.dat"), is therefore refused with the cannot-create-parent
            // exception.
            boolean g_fileCreated = false;
            
            /**
             * If the parent is null, the directory cannot be created, throw an exception
             * If the directory structure exists, use it, else, create the directory
             * If unable to create the directory structure throw an exception
             */
            String g_parent = g_dest.getParent();
            
            if(null != g_parent)
            {
                File g_file = new File(g_parent);
                
                if(true == g_file.exists())
                {
                	// A parent that already exists counts as success. mkdirs() returns false
                	// rather than throwing when the directory tree cannot be made.
                	g_fileCreated = true;
                }
                else
                {
            		g_fileCreated = g_file.mkdirs();
                }
            }
            
        	if(false == g_fileCreated )
        	{
        	    Audit.audit(1002,FILE,"copyFile():  Destination " +
            		"file parent directory "+ g_parent + " cannot be created");
            	throw new CssIOException.CssIOCopyFileCannotCreateDestFileParentDirException();
        	}
        }
        
        RandomAccessFile g_randomAccessFile;
        RandomAccessFile g_randomDestAccessFile;
        FileChannel g_sourceFileChannel = null;
        FileChannel g_destFileChannel = null;

        try
        {
            // The source is locked before the destination. Both channels come from the files the
            // locker hands back, so both paths stay locked for the whole copy.
            g_randomAccessFile = ResourceLocker.
            getInstance().lockResource(g_source.getCanonicalPath());
            g_randomDestAccessFile = ResourceLocker.
            getInstance().lockResource(g_dest.getCanonicalPath());

            // A file the locker could not lock is null and leaves its channel null.
            g_sourceFileChannel = (null == g_randomAccessFile) ? null : g_randomAccessFile.getChannel();
            g_destFileChannel = (null == g_randomDestAccessFile) ? null : g_randomDestAccessFile.getChannel();

            if((null != g_sourceFileChannel) && 
                    (null != g_destFileChannel))
            {
                long g_sourceFileSize = g_sourceFileChannel.size();
                // This maps the whole source read-only from offset 0. A 4096-byte source gives a
                // 4096-byte buffer, and a zero-length source maps an empty one.
                MappedByteBuffer g_mappedSrcByteBuffer =
                g_sourceFileChannel.map(FileChannel.MapMode.READ_ONLY,
                        0, g_sourceFileSize);
                g_destFileChannel.write(g_mappedSrcByteBuffer);
                // A longer destination keeps no tail of its old content.
                g_destFileChannel.truncate(g_sourceFileSize);
            }
            else
            {
                /* Throw Exception Here */
                Audit.audit(1002,FILE,
                "Unable to obtain file channel");
                throw new CssIOException.CssIOCopyFileGeneralException();
            }

        }
        catch(FileNotFoundException e)
        {
            Audit.audit(1002,FILE,
            "Unable to create file stream " + e);
            throw new CssIOException.CssIOCopyFileGeneralException();
        }
        catch(SecurityException s)
        {
            Audit.audit(1002,FILE,
            "Unable to create file stream " + s);
            throw new CssIOException.CssIOCopyFileGeneralException();
        }
        catch(IOException i)
        {
            Audit.audit(1002,FILE,
            "Unable to create file for write " + i);
            throw new CssIOException.CssIOCopyFileGeneralException();
        }
        finally
        {
            /* Make sure to close the channel and to unlock */
            try
            {
                /* Close the channels and unlock the files */
                try
                {
                    if(null != g_sourceFileChannel)
                    {
                        g_sourceFileChannel.close();
                    }
                    // The unlock key is the canonical path again, so it matches the key used to
                    // lock. Each channel is closed before its path is unlocked, the destination
                    // also when the source fails to close.
                    ResourceLocker.getInstance().unlock(g_source.getCanonicalPath());
                }
                finally
                {
                    if(null != g_destFileChannel)
                    {
                        g_destFileChannel.close();
                    }
                    ResourceLocker.getInstance().unlock(g_dest.getCanonicalPath());
                }
            }
            catch(IOException e)
            {
                Audit.audit(1002,FILE,
                "Unable to close file" + e);
                throw new CssIOException.CssIOCopyFileGeneralException();
            }
        }
        Audit.audit(1010,FILE,
        "Exit copyFile()");
    }

    /**
     * deleteFile() - This will delete the file, if possible.
     * @param g_filename name of the file to delete.
     * @throws CssIOException
     */
    public static void deleteFile(File g_filename) throws
    CssIOException
    {
        // Missing and non-writable files are refused before any locking, each with its own
        // exception.
        Audit.audit(1009,FILE,"Enter deleteFile(). " +
        "Filename: " + g_filename);

        /*if the file doesn't exist, the delete won't work; throw an exception*/
        if (false == g_filename.exists())
        {
            Audit.audit(1002,FILE,"deleteFile():  "
            + g_filename + " does not exist");
            throw new CssIOException.CssIODeleteFileSourceNotFoundException();
        }

        if(false == g_filename.canWrite())
        {
            Audit.audit(1002,FILE,"deleteFile():  "
            + g_filename + " is read only");
            throw new CssIOException.CssIODeleteFileReadOnlyException();
        }

        // An IOException while resolving the canonical path or taking the lock leaves the file in
        // place and is reported as the general delete exception.
        try
        {
            /* Lock and then unlock the file before deleting it */
            ResourceLocker.getInstance().lockResource(g_filename.getCanonicalPath());
            ResourceLocker.getInstance().unlock(g_filename.getCanonicalPath());
            // File.delete() reports failure by returning false, not by throwing, so the result has
            // to be checked here.
            if(false == g_filename.delete())
            {
                Audit.audit(1002,FILE,"deleteFile():  "
                + g_filename + " cannot be deleted");
                throw new CssIOException.CssIODeleteFileGeneralException();
            }
        }
        catch(IOException ioe)
        {
            Audit.audit(1002,FILE,"deleteFile():  "
			+ g_filename + " cannot be locked for deletion");
            throw new CssIOException.CssIODeleteFileGeneralException();
        }

        Audit.audit(1010,FILE,"Exit deleteFile()");
    }
}

/* EOF */
