/*
 * Stand-in for the engine framework's exit hooks (pnm.util.ExitHookHandler). The commands run
 * front to back once, when the JVM ends (File > Exit, closing the window, or a signal).
 */
package pnm.util;

import java.util.LinkedList;

/**
 * Holds the commands to run when the program exits.
 */
public class ExitHookHandler
{
  /**
   * A command run at exit.
   */
  public interface ExitCommand
  {
    /** Runs the command. */
    void exit();
  }

  private static final ExitHookHandler c_oInstance = new ExitHookHandler();

  private final LinkedList<ExitCommand> m_listCommands = new LinkedList<ExitCommand>();

  private ExitHookHandler()
  {
    Runtime.getRuntime().addShutdownHook(new Thread(this::runCommands, "ExitHookHandler"));
  }

  /**
   * @return the only instance
   */
  public static ExitHookHandler getInstance()
  {
    return c_oInstance;
  }

  /**
   * Adds a command that runs before the ones already held.
   * @param command the command
   */
  public synchronized void pushFront(ExitCommand command)
  {
    m_listCommands.addFirst(command);
  }

  /**
   * Adds a command that runs after the ones already held.
   * @param command the command
   */
  public synchronized void pushBack(ExitCommand command)
  {
    m_listCommands.addLast(command);
  }

  private synchronized void runCommands()
  {
    while (false == m_listCommands.isEmpty())
    {
      try
      {
        m_listCommands.removeFirst().exit();
      }
      catch (RuntimeException exc)
      {
        Audit.error("ExitHookHandler", "exit command failed: " + exc);
      }
    }
  }
}
