package com.evvenia.common.bean;

/**
 * Answer to following or unfollowing users; the callers read nothing from it.
 */
public class FocusOnePersonBean {
}
