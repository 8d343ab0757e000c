/*
 * Stand-in for the engine framework's progress step (pnm.ui.progressindicator.ProgressIndicatorStep).
 */
package pnm.ui.progressindicator;

/**
 * One step of an operation, made of sub-steps.
 */
public interface ProgressIndicatorStep
{
  /**
   * @return the message key of the step
   */
  String getDescription();

  /**
   * @return the number of sub-steps
   */
  int getSubStepsCount();

  /**
   * Called before a sub-step.
   * @param subStepId the sub-step, from 1
   */
  void preAction(int subStepId);

  /**
   * Called when the step starts (0) and after each sub-step (from 1).
   * @param subStepId the sub-step
   */
  void postAction(int subStepId);
}
