package com.evvenia.common.bean

/* 检查app版本是否需要更新 */
data class CheckAppVersionBean(
    val isNeedUpdate: Int,
    val update_message: String,
    val url: String?,
    val version_code: Int
)
