/*
 * Pairs each province field kind with a plain label and a string resource, and finds a kind by its
 * label.
 */
package co.belvirex.app.address.utils.enums

import androidx.annotation.StringRes
import co.belvirex.app.R

enum class ProvinceFieldType(
    val label: String,
    @StringRes val nameRes: Int
) {
    STATE("State", R.string.address_field_state),
    PROVINCE("Province", R.string.address_field_province);

    companion object {
        private val map = values().associateBy(ProvinceFieldType::label)

        /**
         * Matching is exact and case-sensitive: "State" gives STATE, while "state" gives null.
         */
        fun from(label: String) = map[label]
    }
}
