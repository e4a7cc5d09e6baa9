/*
 * Declares the request and reply pairs exchanged with the server as plain classes. The private
 * constructor leaves the outer class as a namespace only. UnionFansClubCoreImpl sends requests
 * through EntCore and recognises replies by their Kotlin class, so each reply class must stay
 * distinct. Replies it doesn't turn into events are posted on the RxBus as these objects
 * themselves; FansClubMainComponent, for instance, subscribes to MobUserFanclubPageRsp directly.
 */
package com.yy.mobile.unionyyfansclub.core

import com.yy.mobile.unionyyfansclub.bean.FansClubMemberBean
import com.yy.mobile.unionyyfansclub.bean.FansTask

/**
 * Requests the fans club core sends and the replies it receives. The sender's uid travels with the
 * session, so a request carries a uid only when it asks about a given user.
 */
class FansClubProtocol private constructor() {
    class PMpQryFanClubRelatReq(val anchorId: Long)
    /**
     * The core stores this reply for the top-mic anchor. It compares status with
     * FansClubMgr.FANSCLUB_STATE_OPEN and parses the fanLevel entry of extend as the club level.
     */
    class PMpQryFanClubRelatRsp(val anchorId: Long, val status: Int, val isShowTips: Int, val extend: Map<String, String>)

    /**
     * FansClubMainComponent sends months 1 and opt FansClubMgr.USER_OPEN_FANCLUB or
     * USER_RENEWALFEE_FANCLUB.
     */
    class PMpOpenUpFanClubReq(val anchorId: Long, val months: Int, val opt: Int, val source: ChannelSource)
    /**
     * The core matches this reply to a waiting callback by anchorId. It treats result 0 together
     * with status USER_NOT_OPEN_FANCLUB as the cue to query the relation again.
     */
    class PMpOpenUpFanClubRsp(val anchorId: Long, val result: Int, val status: Int, val opt: Int, val expire: Long,
                              val level: Int, val clubName: String, val retMsg: String)

    class PMpAnchorFanClubBasicReq(val uid: Long, val anchorId: Long)
    class PMpAnchorFanClubBasicRsp(val uid: Long, val anchorId: Long, val status: Int, val level: Int,
                                   val intimacy: Int, val clubName: String)

    class MobUserFanclubPageReq(val uid: Long, val anchorId: Long)
    class MobUserFanclubPageRsp(val anchorId: Long, val taskInfo: FansTask)

    class AnchorFanClubInfoReq(val anchorId: Long, val start: Int, val limit: Int)
    /**
     * Echoes the request's start, so a page of members can be told apart from others.
     */
    class AnchorFanClubInfoRsp(val anchorId: Long, val start: Int, val members: List<FansClubMemberBean>)

    class MobFanClubAdminReq(val anchorId: Long)
    class MobFanClubAdminRsp(val anchorId: Long, val isAdmin: Boolean)

    class MobFanClubChangeNameReq(val anchorId: Long, val name: String)
    class MobFanClubChangeNameRsp(val anchorId: Long, val result: Int, val name: String)

    class PMpQryUserMedalsReq(val start: Int, val limit: Int)
    class UserMedal(val anchorId: Long, val clubName: String, val level: Int, val status: Int)
    class PMpQryUserMedalsRsp(val medals: List<UserMedal>)

    class PMpOptUserMedalsReq(val anchorId: Long, val opt: Int)
    class PMpOptUserMedalsRsp(val anchorId: Long, val result: Int, val opt: Int)

    /**
     * The sign-in, team task and intimacy replies are never posted on the bus. They reach only the
     * Single that the matching core call returns.
     */
    class FansclubSignInReq(val uid: Long, val anchorId: Long, val extendInfo: Map<String, String>)
    class FansclubSignInRsp(val result: Int)

    class FansclubTeamTaskReq(val anchorId: Long, val extendInfo: Map<String, String>)
    class FansclubTeamTaskRsp(val result: Int, val finishTask: Int, val extendInfo: Map<String, String>,
                              val giftTaskInfo: Map<String, String>, val signInTaskInfo: Map<String, String>)

    class FansclubInitmacyReq(val uid: Long, val anchorId: Long, val taskId: String, val extendInfo: Map<String, String>)
    class FansclubInitmacyRsp(val result: Int, val taskId: String)
}
