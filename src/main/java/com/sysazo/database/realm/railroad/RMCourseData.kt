/*
 * Maps a course between the Realm-stored form, which holds only a course id, and the CourseData
 * entity. The list helpers turn each element into a managed object or convert it back, and a null
 * input gives an empty list.
 */
package com.sysazo.database.realm.railroad

import com.sysazo.net.entity.railroad.CourseData
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

open class RMCourseData : RealmObject() {

    open var courseId = ""

    fun convert(): CourseData {
        return CourseData(
                courseId
        )
    }

    companion object {

        const val COLUMN_COURSE_ID = "courseId"

        fun create(realm: Realm, courseId: String?): RMCourseData {
            return realm.createObject(RMCourseData::class.java).apply {
                // The stored field is non-null, so a null id is saved as an empty string.
                this.courseId = courseId ?: ""
            }
        }

        @JvmStatic
        fun create(realm: Realm, params: Collection<CourseData>?): RealmList<RMCourseData> {
            return RealmList<RMCourseData>().apply {
                // Each element becomes its own managed object through the single-id create, so
                // this must run inside a write transaction.
                params?.mapTo(this) { create(realm, it.id) }
            }
        }

        @JvmStatic
        fun convert(params: RealmList<RMCourseData>?): List<CourseData> {
            return arrayListOf<CourseData>().apply {
                params?.mapTo(this) { it.convert() }
            }
        }
    }
}
