package com.evvenia.common.bean;

/**
 * Answer to sending flowers on a post; the callers read nothing from it.
 */
public class ResSendFlower {
}
