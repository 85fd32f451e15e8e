/*
 * Stand-in for a shell helper: starts the shell, writes the commands to it and returns its output
 * lines, or null when the shell cannot run.
 */
package com.syrorel.ilauncher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class ShellExecutor {
    public static List<String> run(String shell, String[] commands, String[] environment, boolean wantStderr) {
        try {
            Process process = Runtime.getRuntime().exec(shell, environment);
            Writer in = new OutputStreamWriter(process.getOutputStream());
            for (String command : commands) {
                in.write(command + "\n");
            }
            in.write("exit\n");
            in.close();
            List<String> lines = new ArrayList<String>();
            read(process.getInputStream(), lines);
            if (wantStderr) {
                read(process.getErrorStream(), lines);
            }
            process.waitFor();
            return lines;
        } catch (Exception e) {
            return null;
        }
    }

    private static void read(java.io.InputStream stream, List<String> lines) throws java.io.IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            lines.add(line);
        }
        reader.close();
    }
}
