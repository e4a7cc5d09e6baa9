package com.yy.mobile.unionyyfansclub.common

/**
 * How a fans medal is drawn: normal for a member, gray for an expired one.
 */
enum class MedalState {
    /**
     * Only normal is compared against, so any other state draws gray.
     */
    normal, gray
}
