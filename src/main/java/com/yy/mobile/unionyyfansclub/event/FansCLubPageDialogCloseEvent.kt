package com.yy.mobile.unionyyfansclub.event

/**
 * Asks every open fans club dialog to close when close is true.
 */
class FansCLubPageDialogCloseEvent(val close: Boolean)
