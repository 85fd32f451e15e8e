package com.syrorel.ilauncher;

/** su 命令验证类 */
public class RootChecker {
	private static Boolean rootCache = null;
	/** 命令 */
	private static String[] commandParts = new String[2];

	/** 判断命令是否为 su */
	public static boolean isSuCommand(final String execCommand) {
		String command = execCommand;

		// Remove arguments
		int argumentsIndex = command.indexOf(' ');
		if(argumentsIndex >= 0) {
			command = command.substring(0, argumentsIndex);
		}

		// Extract last part of path
		int slashIndex = command.lastIndexOf('/');
		if(slashIndex >= 0) {
			command = command.substring(slashIndex + 1);
		}

		return command.equals("su");
	}

}
