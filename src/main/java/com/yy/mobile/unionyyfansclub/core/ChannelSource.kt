package com.yy.mobile.unionyyfansclub.core

/**
 * Where an opening or renewal was asked from.
 */
enum class ChannelSource {
    /**
     * This is the only source, and it is what the overload without a source sends.
     */
    YY
}
