package com.syrorel.ilauncher;

/** 日志监听类 */
public interface LogListener {
}
