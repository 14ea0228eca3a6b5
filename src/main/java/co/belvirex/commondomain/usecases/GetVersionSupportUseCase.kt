package co.belvirex.commondomain.usecases

import co.belvirex.commondomain.interfaces.GetVersionSupportUseCaseInterface

/**
 * Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0, so
 * "1.2" equals "1.2.0".
 */
class GetVersionSupportUseCase : GetVersionSupportUseCaseInterface {

    override fun invoke(version: String, minimumVersion: String): Boolean {
        val parts = version.split(".").map { it.toIntOrNull() ?: 0 }
        val minimumParts = minimumVersion.split(".").map { it.toIntOrNull() ?: 0 }
        for (index in 0 until maxOf(parts.size, minimumParts.size)) {
            val difference = parts.getOrElse(index) { 0 } - minimumParts.getOrElse(index) { 0 }
            if (difference != 0) return difference > 0
        }
        return true
    }
}
