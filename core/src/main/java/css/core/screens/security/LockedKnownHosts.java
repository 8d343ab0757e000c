package css.core.screens.security;

import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KnownHosts;
import com.jcraft.jsch.UserInfo;

import css.core.util.CssLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;

import pnm.util.ExitHookHandler;
import pnm.util.ResourceLocker;
import pnm.util.WorkingResourcesFactory;

/**
 * LockedKnownHosts extends KnownHosts and accesses the known hosts file only while it is locked
 *
 */
public class LockedKnownHosts extends KnownHosts {
	
	/** LOG Logger */
	private static final CssLogger LOG = CssLogger.getCssLogger(LockedKnownHosts.class);
	
	/** Singleton instance */
	private static LockedKnownHosts c_oInstance = null;

	/**
	 * getInstance will return singleton instance if it exists or will instantiate
	 * it if it does not.
	 *
	 * @return singleton Instance
	 */
	public synchronized static LockedKnownHosts getInstance()
	{
		// Created lazily under the class lock, so the constructor, and with it the exit hook, runs
		// only once.
		LOG.enter("getInstance");
		
		if (null == c_oInstance)
		{
			c_oInstance = new LockedKnownHosts();
		}
		
		LOG.exit("getInstance", c_oInstance);
		
		return c_oInstance;
	}
	
	/**
	 * isKnownHostsListFile - check if file is valid known hosts file
	 * @param a_sFileName - name of source file
	 * @return true in case if file i.e. a source file for known hosts
	 */
	public static boolean isKnownHostsListFile(String a_sFileName)
	{
		LOG.enter("isKnownHostsListFile", new Object[] { a_sFileName });
		
		boolean bResult = false;
		
		// A null result means the lock was not obtained; the file is then not read and false is
		// returned.
		RandomAccessFile oSourceFile = ResourceLocker.getInstance().lockResource(a_sFileName);
		if (null != oSourceFile)
		{
			try
			{
				// Reads through the locked file's own descriptor, so the content is checked while
				// the lock is held.
				BufferedReader oSourceReader = new BufferedReader(new FileReader(oSourceFile.getFD()));
				KnownHostsChecker oChecker = new KnownHostsChecker();
				bResult = oChecker.isKnownHosts(oSourceReader);
				oSourceReader.close();
			}
			catch (IOException e)
			{
				LOG.error(new StringBuffer("isKnownHostsListFile - exception was thrown while file: ").append(a_sFileName).append(" was processed").toString(), e);
			}
			finally
			{
				ResourceLocker.getInstance().unlock(a_sFileName);
			}		
		}
				
		LOG.exit("isKnownHostsListFile", Boolean.valueOf(bResult));
		
		return bResult;
	}
	
	/**
	 * Construct a LockedKnownHosts.
	 */
	private LockedKnownHosts()
	{
		LOG.enter("LockedKnownHosts");
		
		// Registered once; at exit any entries still marked changed are merged into the file.
		ExitHookHandler.getInstance().pushFront(new ExitHookHandler.ExitCommand()
		{
			public void exit()
			{
				LOG.enter("exit");
				
				//Write changed entries to the file, under the instance lock like add and setKnownHosts
				KnownHostsRestorer oRestorer = new KnownHostsRestorer();
				synchronized (LockedKnownHosts.this)
				{
					oRestorer.restoreResource();
				}
				
				LOG.exit("exit");
			}			
		});
		
		LOG.exit("LockedKnownHosts");
	}
	
	/**
	 * setKnownHosts loads the entries from the given known hosts file.
	 *
	 * @param a_sSourceFile - name of source file
	 *
	 * @throws JSchException if the file doesn't represent known_hosts file
	 */
	public synchronized void setKnownHosts(String a_sSourceFile) throws JSchException
	{
		LOG.enter("setKnownHosts", new Object[] { a_sSourceFile });
		
		// A null or empty name loads nothing and throws nothing.
		if ( (null != a_sSourceFile) && (0 < a_sSourceFile.length()) )
		{
			if (null != m_sKnownHostsFileName)
			{
				// Names differing only in case count as the same file, which is simply reloaded.
				if (0 != m_sKnownHostsFileName.compareToIgnoreCase(a_sSourceFile))
				{
					//Check if new file is known hosts
					if (true == isKnownHostsListFile(a_sSourceFile))
					{
						//Clear existing entities and make new preparations 
						clearKnownHostsFile();
						//From now on the entries are merged into the new file
						m_sKnownHostsFileName = a_sSourceFile;
						LOG.trace("setKnownHosts - clear existing entries and perform restore from destination file");
					}
					else
					{
						LOG.error(new StringBuffer("setKnownHosts - provided file: ").append(a_sSourceFile).append(" is not regular known hosts file!").toString());
						throw new JSchException("known hosts list invalid tag", -4);
					}	
				}			
			}
			else
			{
				//setting first time
				m_sKnownHostsFileName = a_sSourceFile;
			}		
				
			// IOException while loading is only logged, so the caller gets no exception.
			RandomAccessFile oSourceFile = ResourceLocker.getInstance().lockResource(a_sSourceFile);
			if (null != oSourceFile)
			{
				try
				{			
					BufferedReader oSourceReader = new BufferedReader(new FileReader(oSourceFile.getFD()));
					super.setKnownHosts(oSourceReader);					
				}
				catch (IOException e)
				{
					LOG.error("setKnownHosts - unspecified exception was thrown", e);
				}
				finally
				{
					ResourceLocker.getInstance().unlock(a_sSourceFile);
				}			
			}
			else
			{
				LOG.error(new StringBuffer("setKnownHosts - locking of: ").append(a_sSourceFile).append(" is not possible!").toString());
			}			
		}
		
		LOG.exit("setKnownHosts");
	}
	
	/**
	 * Truncates the file under its lock and empties the in-memory list. A missing file only
	 * empties the list; if locking fails, neither is cleared.
	 */
	public synchronized void clearKnownHostsFile()
	{
		LOG.enter("clearKnownHostsFile");
		
		//Check that both entities are not null
		if ( (null != m_sKnownHostsFileName) && (null != m_listKnownHosts) )
		{
			//check file existing
			File oCheckFile = new File(m_sKnownHostsFileName);			
			if (true == oCheckFile.exists())
			{				
				RandomAccessFile oFile = ResourceLocker.getInstance().lockResource(m_sKnownHostsFileName);
				if (null != oFile)
				{
					try
					{
						//Clear the file
						oFile.setLength(0); 
						oFile.close();							
					}
					catch (IOException e)
					{
						LOG.error("clearKnownHostsFile - unexpected exception was thrown!", e);
					}
					finally
					{
						ResourceLocker.getInstance().unlock(m_sKnownHostsFileName);
						m_listKnownHosts.clear();
					}					
				}
				else
				{
					LOG.error(new StringBuffer("clearKnownHostsFile - locking of: ").append(m_sKnownHostsFileName).append(" is not possible!").toString());
				}			
			}
			else
			{
				m_listKnownHosts.clear();
			}
		}

		LOG.exit("clearKnownHostsFile");
	}
	
	//Intentionally empty; the file is written only by KnownHostsRestorer
	protected void sync() throws IOException
	{
		LOG.enter("sync");

		LOG.exit("sync");
	}

	/**
	 * Writes nothing either; the file is written only by KnownHostsRestorer.
	 */
	protected synchronized void sync(String a_NewHostLine) throws IOException
	{
		LOG.enter("sync", new Object[] { a_NewHostLine });
		
		LOG.exit("sync");
	}
	
	/**
	 * Replaces any entry for the same host and key type, then merges into the file at once. If the
	 * file cannot be locked, the entry stays marked changed for the exit hook.
	 */
	public synchronized void add(HostKey a_HostKey, UserInfo a_UserInfo) throws JSchException
	{
		LOG.enter("add", new Object[] { a_HostKey, a_UserInfo });

		//Add an entry and restore the resource
		ChangeIndicatingHostKey oEntry = new ChangeIndicatingHostKey(this, a_HostKey);

		//remove an entry if any
		remove(a_HostKey.getHost(), a_HostKey.getType());
		//add a new entry to the end of the list
		m_listKnownHosts.add(oEntry);
				
		KnownHostsRestorer oRestore = new KnownHostsRestorer();
		boolean bWritten = oRestore.restoreResource();
		//Restore operation must success
		if (false == bWritten)
		{
			LOG.error("add - key was not added!");
		}

		LOG.exit("add");
	}
	
	/**
	 * HashedHostKey with a changed flag. It starts true so the restorer writes the entry; the
	 * restorer clears it after merging.
	 */
	protected static class ChangeIndicatingHostKey extends KnownHosts.HashedHostKey
	{
		private boolean m_bChanged;
		
		private final LockedKnownHosts owner;
		
		public ChangeIndicatingHostKey(LockedKnownHosts owner, HostKey hostKey) throws JSchException
		{
			super(owner, hostKey.getHost(), hostKey.getIntType(), hostKey.getByteKey());
			this.owner = owner;
			//Created as new
			
			m_bChanged = true;

			LOG.enter("ChangeIndicatingHostKey", new Object[] { hostKey });
			
			LOG.exit("ChangeIndicatingHostKey");
		}
		
		/**
		 * isChanged - determine whether entry is changed or not
		 * @return true is changed
		 */
		public boolean isChanged()
		{
			return m_bChanged;
		}
		
		/**
		 * setChanged - set entry changed or not
		 * @param a_bChanged - true in case if changed
		 */
		public void setChanged(boolean a_bChanged)
		{
			m_bChanged = a_bChanged;
		}
	}
	
	/**
	 * Under the file lock: rereads the file, lays changed entries over it and writes back. Entries
	 * written to the file elsewhere are kept.
	 */
	private class KnownHostsRestorer implements WorkingResourcesFactory.Restorer
	{
		/** LOG Logger */
		private final CssLogger LOG = CssLogger.getCssLogger(KnownHostsRestorer.class);
	      
		public boolean restoreResource()
		{
			LOG.enter("restoreResource");
			
			boolean bResult = false;
			
			//Make some checks
			if ( (null != m_sKnownHostsFileName) && (0 < m_sKnownHostsFileName.length()) && 
				 (null != m_listKnownHosts) && (0 < m_listKnownHosts.size()) )
			{
				//Make additional check for destination path
				File oFile = new File(m_sKnownHostsFileName);			
				// Missing parent directories are created first so the file can be opened at that
				// path.
				if (false == oFile.exists() && null != oFile.getParent())
				{				
					File oTempFile = new File(oFile.getParent());
					if (false == oTempFile.exists())
					{
						oTempFile.mkdirs();
					}			
				}		
								
				//Lock the file
				RandomAccessFile oKnownHosts = ResourceLocker.getInstance().lockResource(m_sKnownHostsFileName);
				if (null != oKnownHosts)
				{
					try
					{
						//Refresh actual entries
						LinkedList listKhCopy = new LinkedList(m_listKnownHosts);
						// Cleared so the reread file becomes the base instead of adding to old
						// entries.
						m_listKnownHosts.clear();
						//Create reader
						BufferedReader oKhReader = new BufferedReader(new FileReader(oKnownHosts.getFD()));
						//Restore list entities from the file
						setKnownHosts(oKhReader);
						
						//Update list content
						int ukSize = listKhCopy.size();
						ChangeIndicatingHostKey oCiKey = null;
						Object oSubject = null;
						int updated = 0;
						for (int i = 0; i < ukSize; i++)
						{
							// Unchanged entries from the snapshot are dropped; the file's version
							// is used.
							oSubject = listKhCopy.get(i);
							if (oSubject instanceof ChangeIndicatingHostKey)
							{
								oCiKey = (ChangeIndicatingHostKey)oSubject;
								if (true == oCiKey.isChanged())
								{
									// Example: the file holds host A with an old rsa key and
									// memory a changed A rsa entry; the old line goes and the new
									// one is appended.
									HostKey[] khArray = getHostKey(oCiKey.getHost(), oCiKey.getType());
									if ( (null != khArray) && (0 < khArray.length) )
									{
										for (int j = 0; j < khArray.length; j++)
											m_listKnownHosts.remove(khArray[j]);
									}
									// Cleared here so the exit hook does not write the entry
									// again.
									oCiKey.setChanged(false);
									m_listKnownHosts.add(oCiKey);
									
									updated++;
								}									
							}
						}
						
						//Write the list back only if some entry was updated
						if (0 < updated)
						{
							//Write from the very beginning
							oKnownHosts.setLength(0);
							//Dump list content into the file
							BufferedOutputStream oBos = new BufferedOutputStream(new FileOutputStream(oKnownHosts.getFD()));
							// The stream shares the descriptor; setLength(0) moved the offset to
							// 0, so dump writes from the start.
							dump(oBos);
							oBos.close();							
						}
						
						// Also true when nothing needed writing.
						bResult = true;
					}
					catch (IOException e)
					{
						LOG.error("restoreResource - unspecified exception was thrown", e);
					}
					catch (JSchException e)
					{
						LOG.error("restoreResource - Jsch exception was thrown", e);
					}
					finally
					{
						//Unlock file after all
						ResourceLocker.getInstance().unlock(m_sKnownHostsFileName);						
					}	
				}
				else
				{
					LOG.error(new StringBuffer("restoreResource - locking of: ").append(m_sKnownHostsFileName).append(" is not possible!").toString());
				}			
			}
			
			LOG.exit("restoreResource", Boolean.valueOf(bResult));
			
			return bResult;
		}
	}
}
