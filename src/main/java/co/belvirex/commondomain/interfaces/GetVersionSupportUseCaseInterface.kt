/*
 * Single-operation contract, called like a function through its invoke operator.
 */
package co.belvirex.commondomain.interfaces

interface GetVersionSupportUseCaseInterface {
    /**
     * Whether [version] ("1.2.0") is [minimumVersion] or newer.
     */
    operator fun invoke(version: String, minimumVersion: String): Boolean
}
