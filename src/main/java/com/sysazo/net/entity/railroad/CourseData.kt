/*
 * Serializable route value that carries only a route ID string.
 */
package com.sysazo.net.entity.railroad

import java.io.Serializable

/**
 * 路線情報
 */
data class CourseData (
    /**
     * 路線ID
     */
    val id: String
) : Serializable {

    companion object {
         private const val serialVersionUID : Long = 1
    }
}
