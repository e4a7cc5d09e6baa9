/*
 * Views implement this to return a string tag that is used to tell them apart.
 */
package com.yy.mobile.unionyyfansclub.ui

interface IViewTag {
    // tag标签(View用来做判断用的)
    fun viewTag(): String
}
