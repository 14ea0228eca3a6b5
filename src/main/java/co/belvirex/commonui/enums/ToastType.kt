/*
 * Two message styles; no constant carries data beyond its name.
 */
package co.belvirex.commonui.enums

/**
 * How a message to the shopper is styled.
 */
enum class ToastType {
    SUCCESS,
    ERROR
}
