/*
 * Exposes an activity's runtime class simple name, such as "MainActivity".
 */
package ir.dorravo.utils.common

import android.app.Activity

val Activity.activityName: String get() = javaClass.simpleName
