/*
 * Stand-in for JSch's exception (com.jcraft.jsch.JSchException) as the changed JSch that the
 * program was built against has it: with an error code. No published JSch has these members.
 */
package com.jcraft.jsch;

/**
 * Failure of the SSH library.
 */
public class JSchException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * @param message what failed
   * @param code the error code
   */
  public JSchException(String message, int code)
  {
    super(message + " (" + code + ")");
  }
}
