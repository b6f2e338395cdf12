package com.evvenia.common.bean

/*
* 下次可以抽奖的时间*/
data class LotteryTimeBean(var next_can_get_lottery_time: String)
