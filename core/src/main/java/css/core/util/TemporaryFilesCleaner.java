package css.core.util;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pnm.util.ExitHookHandler;
import pnm.util.path.PathConstants;

/**
 * This is a singleton class which takes care of the 
 * temporary directory intended for CSS on the local file system
 * and other files added for further clean up.
 */
public class TemporaryFilesCleaner implements CssConstants {
  /** The CSS logger */
  private static final CssLogger LOG = CssLogger.getCssLogger(TemporaryFilesCleaner.class);
  /** The default temporary directory */
  private static final String TEMPORARY_DIR = PathConstants.CSS_TEMPDIR_CHAIN.toString();
  /** The actual instance */
  private static TemporaryFilesCleaner c_oCleaner = new TemporaryFilesCleaner();
  /**
   * The list of files/directories added for further removal.
   */
  private static final List c_listFilesToClean = Collections.synchronizedList(new LinkedList());

  /**
   * Gets the only instance of this class.
   * @return The instance.
   */
  public static TemporaryFilesCleaner getCleaner() {
    LOG.enter("getCleaner");
    LOG.exit("getCleaner", c_oCleaner);
    return c_oCleaner;
  }

  /**
   * Sets the instance.
   */
  private TemporaryFilesCleaner() {
    // LOG is declared above c_oCleaner, and static fields initialize in textual order, so LOG is
    // already set when this constructor runs. Moving c_oCleaner above LOG would make these calls
    // throw a NullPointerException during class loading.
    LOG.enter("TemporaryFilesCleaner");
    LOG.exit("TemporaryFilesCleaner");
  }

  /**
   * Performs cleaning of temporary directory and initiates hook on Java exit 
   * to remove the temporary directory at the end.
   * @return A <code>boolean</code> value: <br>
   * <b>true</b> if it is ok.
   * <b>false</b> if an unexpected situation occurred. 
   */
  public boolean initCleaner() {
    LOG.enter("initCleaner");
    // The exit hook is registered only when the directory could be prepared. On false, nothing is
    // scheduled for removal at exit.
    boolean bReturn = prepareTempDirectory();
    if(true == bReturn) {
      createExitHook();
    }

    LOG.exit("initCleaner", Boolean.valueOf(bReturn));
    return bReturn;
  }

  /**
   * Checks for (creation and) cleaning of temporary directory.
   * @return A <code>boolean</code> value: <br>
   * <b>true</b> if it is ok.
   * <b>false</b> if an unexpected situation occurred. 
   */
  private boolean prepareTempDirectory() {
    LOG.enter("prepareTempDirectory");
    boolean bReturn = true;
    boolean bCreateTempDir = false;
    File oTempDir = new File(TEMPORARY_DIR);
    // There are three cases. A missing path is created. A plain file at the path is deleted and
    // then replaced by a directory. An existing directory is emptied but kept.
    if(true == oTempDir.exists()) {
      if(true == oTempDir.isFile()) {
        if(false == deleteFile(oTempDir)) {
          LOG.error("prepareTempDirectory - Temporary directory:".concat(oTempDir.getAbsolutePath()).concat(" turned out to be a file and it cannot be deleted!"));
          bReturn = false;
        }
        else {
          bCreateTempDir = true;
        }
      }
      else {
        // cleanup temp directory, but if a file is already in use do not report as error
        File[] contents = oTempDir.listFiles();
        // listFiles returns null when the directory cannot be read; nothing is deleted then and
        // preparation still reports success.
        if(null != contents) {
          for(int index = 0; index < contents.length; index++) {
            // A leftover entry that cannot be deleted, for example one still open, is only traced
            // and does not fail preparation.
            if(false == deleteFile(contents[index])) {
              LOG.trace("prepareTempDirectory - Following file: ".concat(contents[index].getAbsolutePath()).concat
                  (" is going to be removed next time."));
            }          
          }
        }
      }
    }
    else {
      bCreateTempDir = true;
    }

    // mkdirs is attempted only when no directory is at the path; its failure is the only other way
    // to return false.
    if((true == bCreateTempDir) && (false == oTempDir.mkdirs())) {
      LOG.error("prepareTempDirectory - Temporary directory was not created properly!");
      bReturn = false;
    }
    LOG.exit("prepareTempDirectory", Boolean.valueOf(bReturn));
    return bReturn;
  }

  /**
   * Adds exit hook to allow cleaning of temporary directory/files when Java is about to exit.
   */
  private void createExitHook() {
    LOG.enter("createExitHook");
    ExitHookHandler.getInstance().pushBack(new ExitHookHandler.ExitCommand() {      
      public void exit() {
        TemporaryFilesCleaner.LOG.enter("exit");
        // Finalization and garbage collection run twice before deleting, so unreachable streams
        // can release their file handles. The second pass picks up objects freed by the first
        // round of finalizers.
        Runtime.getRuntime().runFinalization();
        System.gc();
        Runtime.getRuntime().runFinalization();
        System.gc();
        TemporaryFilesCleaner.this.clean();
        TemporaryFilesCleaner.LOG.exit("exit");
      } // end ExitCommand.exit()
    }); // end new ExitCommand()
    LOG.exit("createExitHook");
  }

  /**
   * Performs cleaning of directory and files.
   */
  public synchronized void clean() {
    LOG.enter("clean");
    // temp directory first
    if(false == deleteFile(new File(TEMPORARY_DIR))) {
      LOG.error("clean - Temporary directory was not cleaned up correctly! Next attempt at next run!");
    }

    // explicitly added files
    synchronized(c_listFilesToClean) {
      Iterator iFiles = c_listFilesToClean.iterator();
      while(iFiles.hasNext()) {
        // the result of each deletion is ignored here
        deleteFile(new File((String)iFiles.next()));
      }
    }
    LOG.exit("clean");
  }

  /**
   * Adds a file for later removal.
   * If file is already listed, it will not be listed again. 
   * @param p_strFileName A (canonical)path to a directory or a file.
   */
  public void addFileToClean(String p_strFileName) {
    LOG.enter("addFileToClean", new Object[] {p_strFileName});
    // Duplicates are detected by string equality, so two spellings of the same path are both kept.
    if(false == c_listFilesToClean.contains(p_strFileName)) {
      c_listFilesToClean.add(p_strFileName);
    }
    LOG.exit("addFileToClean");
  }

  /**
   * Removes a file or an entire file structure if directory file was provided. 
   * Please use carefully because if there is an opened file handle, 
   * the deletion might not work for all files.
   * @param p_oFile An abstract file.
   * @return A <code>boolean</code> value: <br>
   * <b>true</b> if deleting was successful.
   * <b>false</b> if there was an unexpected situation.
   */
  private boolean deleteFile(File p_oFile) {
    LOG.enter("deleteFile", new Object[] {p_oFile});
    boolean bReturn = false;
    // A path that does not exist counts as a failure and is logged as an error.
    if((null != p_oFile) && (true == p_oFile.exists())) {
      boolean bDeleteSubFileSuccess = true;
      // listFiles is non-null only for readable directories. Children are removed depth-first, and
      // the directory itself only when every child was deleted; a partial failure leaves the
      // already deleted children gone.
      File[] oSubFiles = p_oFile.listFiles();
      if(null != oSubFiles) {
        for(int index = 0; index < oSubFiles.length; index++) {
          if(false == deleteFile(oSubFiles[index])) {
            bDeleteSubFileSuccess = false;
          }
        }
        if(true == bDeleteSubFileSuccess) {
          bReturn = p_oFile.delete();
        }
      }
      else {
        bReturn = p_oFile.delete();
      }
    }
    if(false == bReturn) {
      LOG.error("deleteFile - Cannot delete file: ".concat(p_oFile.getName()));
    }
    LOG.exit("deleteFile", Boolean.valueOf(bReturn));
    return bReturn;
  }

}
