package com.yy.mobile.unionyyfansclub.event

/**
 * Asks the live room to show the fans club dialog again.
 */
class FansClubOpenDialogEvent(val open: Boolean, val extend: MutableMap<String, String>)
