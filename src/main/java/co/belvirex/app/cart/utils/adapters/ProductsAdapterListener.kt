/*
 * Merges three view holder listener interfaces into one type, so one implementing object can serve
 * wherever any of them is expected.
 */
package co.belvirex.app.cart.utils.adapters

import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.ProtectionViewHolderListener

interface ProductsAdapterListener: EmptyCartViewHolderListener, ProtectionViewHolderListener, ProductVariantViewHolderListener
