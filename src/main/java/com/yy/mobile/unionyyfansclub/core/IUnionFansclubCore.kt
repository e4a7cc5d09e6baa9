/*
 * Declares the fans club operations a core must provide. Most methods return Unit and only send a
 * request, so their results must reach callers some other way. The basic-info query returns a
 * Flowable, and sign-in, team task and intimacy return a Single for one response. Those three also
 * take an extendInfo map of extra string fields. The two final methods answer synchronously about
 * the user's relation to the current anchor.
 */
package com.yy.mobile.unionyyfansclub.core

import com.unionyy.mobile.vivo.api.VV2YYFansClubCallBack
import com.yymobile.core.IBaseCore

import io.reactivex.Flowable
import io.reactivex.Single

interface IUnionFansclubCore : IBaseCore {


    /**
     * 请求粉丝团首页信息
     */
    fun onMobUserFanclubPageReq(userId: Long, anchorId: Long)


    /**
     * 查询是否为团管理员请求
     */
    fun onMobFanClubAdminReq(anchorId: Long)

    /**
     *  修改粉丝团名称
     */
    fun onMobFanClubChangeNameReq(anchorId: Long,name:String)

    /**
     * 开通取消续费粉丝团
     */
    fun onOpenUpFanClubReq(anchorId: Long,months:Int,opt:Int)
    /**
     * Same operation as the three-argument overload, plus a ChannelSource and a callback that
     * callers may pass as null.
     */
    fun onOpenUpFanClubReq(anchorId: Long,months:Int,opt:Int,source: ChannelSource,callback:VV2YYFansClubCallBack?)


    /**
     *  点击粉丝团获取基础相关信息
     */
    fun onAnchorFanClubBasicReq(userUid: Long, anchorId: Long) : Flowable<FansClubProtocol.PMpAnchorFanClubBasicRsp>

    /**
     * 获取主播粉丝团信息
     */
    fun onAnchorFanClubInfoReq(anchorId: Long,start: Int,limit: Int)

    /**
     * 关联查询粉丝团请求
     */
    fun onQueryFanClubRelatdReq(anchorId: Long)

    /**
     * 获取用户徽章
     */
    fun onPMpQryUserMedalsReq(start:Int,limit:Int)

    /**
     * 修改佩戴勋章
     */
    fun onPMpOptUserMedalsReq(anchorId: Long, opt: Int)

    /**
     * 闪钻签到
     */
    fun onFansclubSignInReq(userId: Long,anchorId:Long,extendInfo:Map<String,String>):Single<FansClubProtocol.FansclubSignInRsp>

    /**
     * 团任务
     */
    fun onFansclubTeamTaskReq(anchorId:Long,extendInfo:Map<String,String>):Single<FansClubProtocol.FansclubTeamTaskRsp>

    /**
     * 团亲密度
     */
    fun onGetIntimacyReq(userId: Long,anchorId:Long,taskId:String,extendInfo:Map<String,String>):Single<FansClubProtocol.FansclubInitmacyRsp>

    /**
     * 用户在当前频道下是否有粉丝团关联
     */
    fun userRelatdWithCurrrentAnchorIsFans():Boolean

    /**
     * 用户在当前频道的粉丝团level
     */
    fun currentAnchorFansclubLevel():Int
}
