package com.evvenia.common.bean

/* 当前新项目需要的cg
* 属性名不用骆驼命名法 */
data class CurrentNeedCgItem(
    val beauty_value: Int,
    val black_value: Int,
    val created_at: String,
    val desc: String,
    val id: Int,
    val image_bg_url: String,
    val image_url: String,
    val index: Int,
    val is_pass: Int,
    val lovely_value: Int, //可爱指数
    val reward_num: Int,
    val reward_type: String,
    val sport_value: Int,
    val updated_at: String
)
