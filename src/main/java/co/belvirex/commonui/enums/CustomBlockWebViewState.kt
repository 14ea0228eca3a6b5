/*
 * Enum of five states with no fields; callers compare or switch on the constant.
 */
package co.belvirex.commonui.enums

/**
 * Where a custom block web view is in its loading.
 */
enum class CustomBlockWebViewState {
    INITIAL,
    LOADING_URL,
    LOADING_VARIABLES,
    LOAD_SUCCESS,
    LOAD_ERROR
}
