package com.syrorel.ilauncher;

/** 行监听类 */
public interface LineListener {
	/** 响应行事件 */
	void onLine(String line);
}
