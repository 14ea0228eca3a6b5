/*
 * Answers, in one place, the shop's wording resources, its store URLs and domain, and a set of
 * flags that each tell whether the app runs for one particular shop. Callers branch on these flags
 * instead of comparing shop names themselves.
 */
package co.belvirex.app.utils.repositories.shopifystore

import co.belvirex.app.utils.enums.CultureKingsCountry

/**
 * The shop's wording, URLs and which of the known shops this app runs for, read from the settings.
 */
interface ShopifyStoreRepositoryInterface {

    /**
     * These return string resource ids rather than text, so callers resolve them in their own
     * context.
     */
    fun getMyCartRes(): Int
    fun getAddToCartRes(): Int
    fun getAddCheckoutNotesMessage(): String
    fun getFoursixtyHeaderMessage(): String
    /**
     * The URLs are returned as strings that are never null, while the domain may be null.
     */
    fun getAccountURL(): String
    fun getStoreBaseURL(): String
    fun getStoreDomain(): String?
    fun isDoseOfColors(): Boolean
    fun isUrbanPlanet(): Boolean
    fun isUrbanPlanetEnglishStore(): Boolean
    fun isUrbanPlanetFrenchStore(): Boolean
    fun isDressBarn(): Boolean
    fun isFashionNovaProd(): Boolean
    fun isFashionNovaDev(): Boolean
    fun isAnyFashionNova(): Boolean
    fun isKirill(): Boolean
    fun isCharlotteRusse(): Boolean
    fun isUberChic(): Boolean
    fun isPetalAndPup(): Boolean
    fun isCultureKings(): Boolean
    fun getCultureKingsCountry(): CultureKingsCountry?
    fun isISawItFirst(): Boolean
    fun isTheAyurvedaExperience(): Boolean
    fun isLeClubLeaderPrice(): Boolean
    fun isClarosa(): Boolean
}
