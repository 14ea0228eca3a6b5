/*
 * Each provider's parsed customer result converts itself into the shared Loyalty model through
 * toLoyalty.
 */
package co.belvirex.app.loyalty.models.responses

import co.belvirex.commondomain.models.Loyalty

/**
 * The loyalty customer that a provider's customer call answers; each provider's result gives its
 * own [Loyalty] model.
 */
abstract class BaseCustomerResponseResult {
    abstract fun toLoyalty(): Loyalty
}
