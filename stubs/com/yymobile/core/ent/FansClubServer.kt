/**
 * Stand-in for the host's protocol transport and the fans club server behind it. EntCore hands each
 * request, with the uid signed in on the session, to FansClubServer and posts the reply on the bus as
 * IEntClient_onReceive_EventArgs. FansClubServer keeps clubs, members, medals worn, daily tasks and
 * sign-ins in memory and answers from them. Its billing answers unpaid: every balance is 0 unless the
 * caller's own setBalance sets it.
 */
package com.yymobile.core.ent

import com.yy.mobile.RxBus
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.main.events.IEntClient_onReceive_EventArgs
import com.yy.mobile.unionyyfansclub.FansClubMgr
import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean
import com.yy.mobile.unionyyfansclub.bean.FansSubTask
import com.yy.mobile.unionyyfansclub.bean.FansTask
import com.yy.mobile.unionyyfansclub.core.FansClubProtocol.*
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

object EntCore {
    fun send(request: Any) =
            RxBus.getDefault().post(IEntClient_onReceive_EventArgs(FansClubServer.answer(LoginUtil.getUid(), request)))
}

object FansClubServer {
    const val MONTH_PRICE = 100L
    private const val MONTH_SECONDS = 30 * 24 * 3600L
    private const val TIPS_BEFORE_EXPIRE_SECONDS = 3 * 24 * 3600L
    private const val TEAM_TASK_TARGET = 10
    private const val WEEKLY_SIGN_IN = "2"

    private class Member(var expire: Long, var intimacy: Int = 0) {
        val level get() = 1 + intimacy / 100
    }

    private val tasks = listOf(
            FansSubTask("", "每日签到", 10, "每天签到一次", FansClubMgr.TASKTYPE_SIGN_IN, FansClubMgr.TASK_NOOPEN, "签到"),
            FansSubTask("", "送出礼物", 20, "给主播送出任意礼物", FansClubMgr.TASKTYPE_FIRSTSENDGIFT_DAILY, FansClubMgr.TASK_NOOPEN, "去送礼"),
            FansSubTask("", "发言评论", 5, "在直播间发言一次", FansClubMgr.TASKTYPE_COMMENT_ANCHOR, FansClubMgr.TASK_NOOPEN, "去评论"))
    private val balances = mutableMapOf<Long, Long>()
    private val clubNames = mutableMapOf<Long, String>()
    private val members = mutableMapOf<Pair<Long, Long>, Member>()
    private val medalsWorn = mutableMapOf<Long, Long>()
    private val taskStates = mutableMapOf<List<Any>, Int>()
    private val signIns = mutableSetOf<List<Any>>()

    /** Seconds since the epoch. */
    var clock = { System.currentTimeMillis() / 1000 }

    fun setBalance(uid: Long, balance: Long) {
        balances[uid] = balance
    }

    /** The host's report that a member did what a task asks, such as sending a gift. */
    fun finishTask(anchorId: Long, uid: Long, behaviourMark: String) {
        taskStates[listOf(anchorId, uid, today(), behaviourMark)] = FansClubMgr.TASK_FNNISH
    }

    fun answer(uid: Long, request: Any): Any = when (request) {
        is PMpQryFanClubRelatReq -> relation(uid, request.anchorId)
        is PMpOpenUpFanClubReq -> open(uid, request)
        is PMpAnchorFanClubBasicReq -> members[request.anchorId to request.uid].let {
            PMpAnchorFanClubBasicRsp(request.uid, request.anchorId, status(it), it?.level ?: 0, it?.intimacy ?: 0, clubName(request.anchorId))
        }
        is MobUserFanclubPageReq -> MobUserFanclubPageRsp(request.anchorId, FansTask(
                "完成任务可提升亲密度，当前亲密度${members[request.anchorId to request.uid]?.intimacy ?: 0}",
                tasks.map { it.copy(status = taskStatus(request.anchorId, request.uid, it.behaviourMark)) }))
        is AnchorFanClubInfoReq -> AnchorFanClubInfoRsp(request.anchorId, request.start, members.entries
                .filter { it.key.first == request.anchorId }.sortedByDescending { it.value.intimacy }
                .drop(request.start).take(request.limit).map { FansClubMemberBean(it.key.second, it.value.level, it.value.intimacy) })
        is MobFanClubAdminReq -> MobFanClubAdminRsp(request.anchorId, uid == request.anchorId)
        is MobFanClubChangeNameReq -> if (uid == request.anchorId && request.name.isNotBlank()) {
            clubNames[request.anchorId] = request.name
            MobFanClubChangeNameRsp(request.anchorId, 0, request.name)
        } else {
            MobFanClubChangeNameRsp(request.anchorId, 1, clubName(request.anchorId))
        }
        is PMpQryUserMedalsReq -> PMpQryUserMedalsRsp(members.entries.filter { it.key.second == uid }.map { (key, member) ->
            val status = if (status(member) != FansClubMgr.FANSCLUB_STATE_OPEN) FansClubMgr.MEDAL_CANT_USER
                    else if (medalsWorn[uid] == key.first) FansClubMgr.MODEL_STATUS_USE else FansClubMgr.MODEL_STATUS_UNUSE
            UserMedal(key.first, clubName(key.first), member.level, status)
        }.drop(request.start).take(request.limit))
        is PMpOptUserMedalsReq -> PMpOptUserMedalsRsp(request.anchorId, optMedal(uid, request), request.opt)
        is FansclubSignInReq -> FansclubSignInRsp(signIn(request))
        is FansclubTeamTaskReq -> teamTask(uid, request.anchorId)
        is FansclubInitmacyReq -> FansclubInitmacyRsp(
                if (taskStatus(request.anchorId, request.uid, request.taskId) == FansClubMgr.TASK_FNNISH) reward(request.anchorId, request.uid, request.taskId) else 1,
                request.taskId)
        else -> throw IllegalArgumentException("not a fans club request: $request")
    }

    private fun today() = Instant.ofEpochSecond(clock()).atZone(ZoneId.systemDefault()).toLocalDate()

    private fun clubName(anchorId: Long) = clubNames[anchorId] ?: "真爱团"

    private fun status(member: Member?) = when {
        member == null -> 0
        member.expire > clock() -> FansClubMgr.FANSCLUB_STATE_OPEN
        else -> FansClubMgr.FANSCLUB_STATE_EXPIRE
    }

    private fun taskStatus(anchorId: Long, uid: Long, behaviourMark: String) =
            if (status(members[anchorId to uid]) != FansClubMgr.FANSCLUB_STATE_OPEN) FansClubMgr.TASK_NOOPEN
            else taskStates[listOf(anchorId, uid, today(), behaviourMark)] ?: FansClubMgr.TASK_NO_FINISH

    private fun relation(uid: Long, anchorId: Long): PMpQryFanClubRelatRsp {
        val member = members[anchorId to uid]
        val status = status(member)
        val nearExpiry = status == FansClubMgr.FANSCLUB_STATE_OPEN && member!!.expire - clock() < TIPS_BEFORE_EXPIRE_SECONDS
        val extend = if (member == null) emptyMap()
                else mapOf("endtime" to "${member.expire * 1000}", "fanLevel" to "${member.level}", "clubname" to clubName(anchorId))
        return PMpQryFanClubRelatRsp(anchorId, status, if (nearExpiry) 1 else 0, extend)
    }

    private fun open(uid: Long, request: PMpOpenUpFanClubReq): PMpOpenUpFanClubRsp {
        val anchorId = request.anchorId
        val member = members[anchorId to uid]
        val cost = request.months * MONTH_PRICE
        fun reply(result: Int, status: Int, message: String, member: Member?) = PMpOpenUpFanClubRsp(anchorId, result, status,
                request.opt, member?.expire ?: 0, member?.level ?: 0, clubName(anchorId), message)
        return when {
            uid == 0L -> reply(1, 0, "请先登录", member)
            request.months <= 0 || request.opt != FansClubMgr.USER_OPEN_FANCLUB && request.opt != FansClubMgr.USER_RENEWALFEE_FANCLUB ->
                reply(1, 0, "开通参数有误", member)
            uid == anchorId -> reply(0, 2, "不能加入自己的粉丝团", member)
            request.opt == FansClubMgr.USER_OPEN_FANCLUB && status(member) == FansClubMgr.FANSCLUB_STATE_OPEN -> reply(0, 2, "你已经是粉丝团成员", member)
            request.opt == FansClubMgr.USER_RENEWALFEE_FANCLUB && member == null -> reply(0, 2, "请先开通粉丝团", member)
            (balances[uid] ?: 0) < cost -> reply(0, 1, "余额不足", member)
            else -> {
                balances[uid] = balances.getValue(uid) - cost
                val opened = members.getOrPut(anchorId to uid) { Member(0) }
                opened.expire = maxOf(clock(), opened.expire) + request.months * MONTH_SECONDS
                reply(0, 0, "", opened)
            }
        }
    }

    private fun optMedal(uid: Long, request: PMpOptUserMedalsReq): Int {
        if (status(members[request.anchorId to uid]) != FansClubMgr.FANSCLUB_STATE_OPEN) {
            return FansClubMgr.MEDAL_CANT_USER
        }
        if (request.opt == FansClubMgr.MODEL_STATUS_USE) {
            medalsWorn[uid] = request.anchorId
        } else {
            medalsWorn.remove(uid, request.anchorId)
        }
        return 0
    }

    /** A daily sign-in also ends the sign-in task and adds its intimacy; a weekly one counts for the team. */
    private fun signIn(request: FansclubSignInReq): Int {
        val type = request.extendInfo["type"] ?: "1"
        if (status(members[request.anchorId to request.uid]) != FansClubMgr.FANSCLUB_STATE_OPEN ||
                !signIns.add(listOf(request.anchorId, request.uid, type, today()))) {
            return 1
        }
        return if (type == WEEKLY_SIGN_IN) 0 else reward(request.anchorId, request.uid, FansClubMgr.TASKTYPE_SIGN_IN)
    }

    private fun reward(anchorId: Long, uid: Long, behaviourMark: String): Int {
        members.getValue(anchorId to uid).intimacy += tasks.first { it.behaviourMark == behaviourMark }.intimacy
        taskStates[listOf(anchorId, uid, today(), behaviourMark)] = FansClubMgr.TASK_ISEND
        return 0
    }

    private fun teamTask(uid: Long, anchorId: Long): FansclubTeamTaskRsp {
        val today = today()
        val monday = today.with(DayOfWeek.MONDAY)
        val weekSignIns = signIns.count { it[0] == anchorId && it[2] == WEEKLY_SIGN_IN && !(it[3] as LocalDate).isBefore(monday) }
        val giftsToday = taskStates.count { (key, state) ->
            key[0] == anchorId && key[2] == today && key[3] == FansClubMgr.TASKTYPE_FIRSTSENDGIFT_DAILY && state >= FansClubMgr.TASK_FNNISH
        }
        val finished = listOf(giftsToday, weekSignIns).count { it >= TEAM_TASK_TARGET }
        return FansclubTeamTaskRsp(0, finished,
                mapOf("tips1" to "团任务每周一0点重置", "tips2" to "本周已完成${finished}/2个团任务"),
                mapOf("id" to FansClubMgr.TASKTYPE_FIRSTSENDGIFT_DAILY, "taskText" to "今日${TEAM_TASK_TARGET}位团员送出礼物",
                        "current" to "$giftsToday", "target" to "$TEAM_TASK_TARGET"),
                mapOf("isOpen" to if (status(members[anchorId to uid]) == FansClubMgr.FANSCLUB_STATE_OPEN) "1" else "0",
                        "current" to "$weekSignIns", "target" to "$TEAM_TASK_TARGET",
                        "isSignIn" to if (listOf(anchorId, uid, WEEKLY_SIGN_IN, today) in signIns) "1" else "0"))
    }
}
