/**
 * Stand-in for the host's log: prints each line with its tag.
 */
package com.yy.mobile.util.log

object MLog {
    fun info(tag: String, message: String?) = println("I/$tag: $message")

    fun error(tag: String, message: String?) = System.err.println("E/$tag: $message")
}
