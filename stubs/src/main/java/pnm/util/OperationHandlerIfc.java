/*
 * Stand-in for the engine framework's menu handler interface (pnm.util.OperationHandlerIfc).
 */
package pnm.util;

/**
 * Handles the operations chosen from a menu.
 */
public interface OperationHandlerIfc
{
  /**
   * Runs an operation.
   * @param operationName the operation's name
   * @param operationData its argument, or null
   */
  void operationSelected(String operationName, Object operationData);
}
