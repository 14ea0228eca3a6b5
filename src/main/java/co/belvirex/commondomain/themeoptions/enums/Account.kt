package co.belvirex.commondomain.themeoptions.enums

/**
 * Whether shoppers must sign in, from the theme options' "accounts" value.
 */
enum class Account(val value: String) {
    REQUIRED("required"),
    OPTIONAL("optional");

    companion object {
        /**
         * The mode named by [value]; a missing or unknown value leaves sign-in optional.
         */
        fun getAccount(value: String?): Account = values().firstOrNull { it.value == value } ?: OPTIONAL
    }
}
