package com.evvenia.common.bean;

/**
 * Answer to submitting a scratch-card prize; the callers read nothing from it.
 */
public class GetLotteryBean {
}
