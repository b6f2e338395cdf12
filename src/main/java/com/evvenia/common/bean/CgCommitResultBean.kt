package com.evvenia.common.bean

/**
 * @desc : 提交后收到的返回
 */

data class CgCommitResultBean(
    val aid: Int,
    val beauty_value: Int,
    val black_value: Int,
    val cg_id: Int,
    val cg_index: Int,
    val created_at: String,
    val dress_content: String,
    val id: Int,
    val is_pass: Int,
    val lovely_value: Int,
    val sport_value: Int,
    val updated_at: String
)
