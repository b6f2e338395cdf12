package com.evvenia.common.bean;

/**
 * Answer to publishing a circle post; the callers read nothing from it.
 */
public class ReleaseCircleBean {
}
