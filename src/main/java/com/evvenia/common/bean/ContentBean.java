package com.evvenia.common.bean;

/**
 * Answer to posting a comment; the callers read nothing from it.
 */
public class ContentBean {
}
