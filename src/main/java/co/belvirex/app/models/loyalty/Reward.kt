package co.belvirex.app.models.loyalty

/**
 * A loyalty reward of the shopper's. The code in the build reads none of its fields.
 */
class Reward
