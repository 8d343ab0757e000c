/*
 * Stand-in for the engine framework's working resources (pnm.util.WorkingResourcesFactory): only
 * the restorer type the program implements.
 */
package pnm.util;

/**
 * Working copies of shared resources.
 */
public class WorkingResourcesFactory
{
  /**
   * Writes a working copy back to its shared resource.
   */
  public interface Restorer
  {
    /**
     * @return true when the resource was written back
     */
    boolean restoreResource();
  }
}
