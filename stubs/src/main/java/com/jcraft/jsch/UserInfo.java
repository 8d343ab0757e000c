/*
 * Stand-in for JSch's user interaction callback (com.jcraft.jsch.UserInfo); the program uses it only
 * as a type.
 */
package com.jcraft.jsch;

/**
 * Asks the user during an SSH connection.
 */
public interface UserInfo
{
}
