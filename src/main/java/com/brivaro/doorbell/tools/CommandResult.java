package com.brivaro.doorbell.tools;

/** Exit code and the collected standard output and error of a shell run. */
public class CommandResult {
	public int result;
	public String successMsg;
	public String errorMsg;

	public CommandResult(int result, String successMsg, String errorMsg) {
		this.result = result;
		this.successMsg = successMsg;
		this.errorMsg = errorMsg;
	}
}
