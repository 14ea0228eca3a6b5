/*
 * Lets code without a view read string and color resources. The annotations let lint check the ids
 * passed in.
 */
package co.belvirex.app.utils.repositories.resourcerepository

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

interface ResourceRepositoryInterface {

    fun getString(@StringRes resId: Int, vararg formatArgs: Any?): String

    fun getColorInt(@ColorRes resId: Int): Int
}
