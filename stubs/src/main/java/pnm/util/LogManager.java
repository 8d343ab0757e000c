/*
 * Stand-in for the engine framework's log settings (pnm.util.LogManager): only the debug switch,
 * taken from the system property css.debug.
 */
package pnm.util;

/**
 * Log settings of the engine.
 */
public class LogManager
{
  /** True when debug logging is on (system property css.debug). */
  public static boolean c_bDebugOn = Boolean.getBoolean("css.debug");
}
