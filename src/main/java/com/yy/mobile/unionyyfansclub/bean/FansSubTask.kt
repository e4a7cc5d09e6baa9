package com.yy.mobile.unionyyfansclub.bean

/**
 * One task; status is one of FansClubMgr's TASK_ values, behaviourMark one of its TASKTYPE_ values.
 */
data class FansSubTask(val icon: String, val name: String, val intimacy: Int, val description: String,
                       val behaviourMark: String, val status: Int, val btntxt: String)
