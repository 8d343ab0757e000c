/*
 * Tests two parts of FileInstanceLocker. The first test locks, queries and unlocks a connection on
 * one locker. The second test removes temporary folders: a folder whose lock file nobody holds is
 * deleted, and a folder whose lock is held through ResourceLocker stays. It builds real folders
 * under the PathConstants paths and releases its lock at the end.
 */
package css.core.util.lock;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.util.TemporaryFilesCleaner;

import java.io.File;

import org.junit.jupiter.api.Test;

import pnm.util.ResourceLocker;
import pnm.util.path.PathConstants;

/**
 * The lock rules of FileInstanceLocker.
 */
public class FileInstanceLockerTest
{
  private final FileInstanceLocker m_locker = new FileInstanceLocker();

  @Test
  public void connectionLockIsExclusiveAndAConnectionWithoutNameNeedsNone()
  {
    ConnectionInterpreter device = () -> "127.0.0.1";
    assertTrue(m_locker.lockConnection(device));
    assertTrue(m_locker.isConnectionLocked(device));
    assertFalse(m_locker.lockConnection(device), "a locked connection cannot be locked again");
    assertTrue(m_locker.unlockConnection(device));
    assertFalse(m_locker.isConnectionLocked(device));

    // An empty name still locks successfully, but no lock is recorded, so the query stays false.
    ConnectionInterpreter unnamed = () -> "";
    assertTrue(m_locker.lockConnection(unnamed));
    assertFalse(m_locker.isConnectionLocked(unnamed));
  }

  @Test
  public void abandonedTempFoldersAreCleanedAndHeldOnesKept() throws Exception
  {
    String lockDir = PathConstants.CSS_LOCKDIR_LINK;
    String tempDir = PathConstants.CSS_PARENT_TEMPDIR_CHAIN;
    File abandoned = new File(tempDir, "abandoned");
    File held = new File(tempDir, "held");
    abandoned.mkdirs();
    held.mkdirs();
    new File(lockDir).mkdirs();
    new File(lockDir, "abandoned.lck").createNewFile();
    // Only this lock file is held in the process; abandoned.lck exists on disk without a holder.
    assertTrue(ResourceLocker.getInstance().tryLockResource(lockDir + "held.lck"));

    m_locker.removeTempDirectories(lockDir, tempDir);
    // The deletions are checked only after the cleaner has run.
    TemporaryFilesCleaner.getCleaner().clean();

    assertFalse(abandoned.exists());
    assertFalse(new File(lockDir, "abandoned.lck").exists());
    assertTrue(held.exists());
    assertTrue(new File(lockDir, "held.lck").exists());
    ResourceLocker.getInstance().unlock(lockDir + "held.lck");
  }
}
