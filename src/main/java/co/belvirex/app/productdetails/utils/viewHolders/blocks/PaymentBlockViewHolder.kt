/*
 * Binds the payment block. The availability type picks the add-to-cart button's text, whether the
 * button is enabled and what a tap does. The shopPayButton depends on both the shop's flag and the
 * availability.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockPaymentBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.enums.ProductAvailabilityType
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PaymentViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * The add-to-cart button: it adds the chosen variant, offers a back-in-stock notice, or shows the
 * product sold out; the Shop Pay button shows when the shop offers it.
 */
class PaymentBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_payment) {

    private val binding = ItemBlockPaymentBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val payment = block as? PaymentViewItem ?: return
        val context = itemView.context
        with(binding.addToCartButton) {
            when (payment.productAvailabilityType) {
                ProductAvailabilityType.AVAILABLE -> {
                    // Only this case uses the block's own add-to-cart text; the other two cases
                    // use fixed strings.
                    text = payment.addToCartText
                    isEnabled = true
                    setSafeOnClickListener { listener.addToCartAttempt() }
                }
                ProductAvailabilityType.NOTIFY_WHEN_AVAILABLE -> {
                    text = context.getString(R.string.pdp_notify_when_available)
                    isEnabled = true
                    setSafeOnClickListener { listener.notifyWhenAvailable() }
                }
                ProductAvailabilityType.OUT_OF_STOCK -> {
                    text = context.getString(R.string.pdp_sold_out)
                    // The button is disabled here and gets no new listener.
                    isEnabled = false
                }
            }
        }
        // Shown only when the flag is on and the type is AVAILABLE; for example, an enabled flag
        // with NOTIFY_WHEN_AVAILABLE still hides the button.
        binding.shopPayButton.setVisible(payment.shopPayButtonEnabled && payment.productAvailabilityType == ProductAvailabilityType.AVAILABLE)
        // The listener is set on every bind, whatever the button's visibility.
        binding.shopPayButton.setSafeOnClickListener { listener.openShopPayCheckout() }
    }
}
