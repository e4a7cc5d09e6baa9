/**
 * Stand-in for the sniper framework's DelegateBind: names the presenter an MvpFragment creates.
 */
package com.yy.android.sniper.annotation.mvp

import kotlin.reflect.KClass

annotation class DelegateBind(val presenter: KClass<*>)
