/*
 * Runs one command string through sh via ShellExecutor and returns the list it produces.
 */
package com.syrorel.ilauncher;

import java.util.List;

public class ShellUtils {
    public static List runShellCommand(String shellCommand) {
        return ShellExecutor.run("sh", new String[]{shellCommand}, null, false);
    }
}
