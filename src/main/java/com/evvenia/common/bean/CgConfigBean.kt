/*
 * Holds the CG archive config response: one current item plus the list of items, each carrying
 * stat values, image URLs, reward fields and is_pass. The two nested classes declare identical
 * fields but are distinct types, so converting between them needs explicit mapping.
 */
package com.evvenia.common.bean

/**
 * @desc : 获取CG档案的数据回复 主要是描述和图片url
 */

data class CgConfigBean(
    val current_need_cg_item: CurrentNeedCgItem,
    val list: List<CgItem>
) {
    /**
     * The single item held in current_need_cg_item.
     */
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
        val lovely_value: Int,
        val reward_num: Int,
        val reward_type: String,
        val sport_value: Int,
        val updated_at: String
    )

    /**
     * One element of list.
     */
    data class CgItem(
        val beauty_value: Int,
        val black_value: Int,
        val created_at: String,
        val desc: String,
        val id: Int,
        val image_bg_url: String,
        val image_url: String,
        val index: Int,
        val is_pass: Int,
        val lovely_value: Int,
        val reward_num: Int,
        val reward_type: String,
        val sport_value: Int,
        val updated_at: String
    )
}
