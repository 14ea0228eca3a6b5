/*
 * Binds the instalment block. The whole row hides when the offer text is null or empty, the logo
 * shows only when a drawable resource is given, and a tap anywhere on the row opens the instalment
 * dialog.
 */
package co.belvirex.app.productdetails.utils.viewHolders.blocks

import android.view.ViewGroup
import co.belvirex.app.productdetails.R
import co.belvirex.app.productdetails.databinding.ItemBlockInstallmentBinding
import co.belvirex.app.productdetails.modules.details.PDPStateListener
import co.belvirex.app.productdetails.utils.pokos.viewitems.InstallmentProviderViewItem
import co.belvirex.app.productdetails.utils.pokos.viewitems.PDPBlockViewItem
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible

/**
 * The instalment offer for the chosen variant's price with the provider's logo; a tap explains
 * it. Hidden while the block's provider gives no offer.
 */
class InstallmentBlockViewHolder(parent: ViewGroup, private val listener: PDPStateListener) :
    PDPBlockViewHolder(parent, R.layout.item_block_installment) {

    private val binding = ItemBlockInstallmentBinding.bind(itemView)

    override fun onItemChanged(block: PDPBlockViewItem) {
        val installment = block as? InstallmentProviderViewItem ?: return
        itemView.setVisible(!installment.text.isNullOrEmpty())
        binding.installmentText.text = installment.text
        binding.installmentLogo.setVisible(installment.logo != null)
        // The logo is an Int resource id set through setImageResource; when it is null the image
        // view stays hidden with whatever it held before.
        installment.logo?.let { binding.installmentLogo.setImageResource(it) }
        // The tap always opens the same dialog and passes nothing from the block.
        itemView.setSafeOnClickListener { listener.openInstallmentPaymentDialog() }
    }
}
