/*
 * Runs one or more command lines through a single sh process, or su when isRoot is set, and
 * returns the exit code with the collected output. Each command is written to the shell's input
 * followed by a newline, then exit is sent so the shell ends after the last one. When output is
 * wanted, standard output is read to its end before standard error. A null or empty command array
 * gives a CommandResult of -1 with null texts, as does no output request for the texts.
 */
package com.brivaro.doorbell.tools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ShellExecutor {
    public static CommandResult execute(String command, boolean isRoot) {
        return executeCommands(new String[] { command }, isRoot, true);
    }

    public static CommandResult executeCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        CommandResult commandResult = null;

        if (commands != null && commands.length != 0) {
            Process process = null;
            DataOutputStream os = null;
            BufferedReader successResult = null;
            BufferedReader errorResult = null;
            StringBuilder successMsg = null;
            StringBuilder errorMsg = null;

            int result = -1;
            try {
                process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
                os = new DataOutputStream(process.getOutputStream());
                for (String command : commands) {
                    // Null entries are skipped, so an array of only nulls still starts a shell
                    // that just exits.
                    if (command == null)
                        continue;

                    os.write(command.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
                os.writeBytes("exit\n");
                os.flush();

                if (isNeedResultMsg) {
                    successMsg = new StringBuilder();
                    errorMsg = new StringBuilder();
                    successResult = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    String s;
                    while ((s = successResult.readLine()) != null) {
                        // Line breaks are dropped: output lines a and b yield ab.
                        successMsg.append(s);
                    }
                    while ((s = errorResult.readLine()) != null) {
                        errorMsg.append(s);
                    }
                }
                // When output is read, this is reached only after both streams end; any exception
                // leaves result at -1.
                result = process.waitFor();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (successResult != null) {
                        successResult.close();
                    }
                    if (errorResult != null) {
                        errorResult.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (process != null) {
                    // The process is destroyed after waitFor, or straight away if an exception cut
                    // the run short.
                    process.destroy();
                }
            }
            commandResult = new CommandResult(
                    result,
                    successMsg == null ? null : successMsg.toString(),
                    errorMsg == null ? null : errorMsg.toString());
        } else {
            commandResult = new CommandResult(-1, null, null);
        }
        return commandResult;
    }
}
