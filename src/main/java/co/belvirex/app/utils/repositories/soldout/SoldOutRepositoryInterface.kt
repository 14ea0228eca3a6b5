/*
 * Offers one read-only switch that product lists check before hiding items that are sold out.
 */
package co.belvirex.app.utils.repositories.soldout

interface SoldOutRepositoryInterface {

    /** Whether lists show products that are sold out. */
    val displaySoldOutProducts: Boolean
}
