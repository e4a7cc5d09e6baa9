package com.yy.mobile.unionyyfansclub.bean

/**
 * The user's own tasks in a fans club: a line of copy and one entry per task.
 */
class FansTask(val mCopy: String, val mProgress: List<FansSubTask>)
