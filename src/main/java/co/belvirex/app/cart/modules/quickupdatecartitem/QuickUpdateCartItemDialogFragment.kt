/*
 * Opens the product picker for an item already in the cart and asks the view model to swap in the
 * chosen variant when the user confirms. newInstance stores the item's position in
 * CartRepository.products instead of the item itself. processArguments looks the item up again at
 * that position, so the list must still hold it there when the arguments are processed.
 */
package co.belvirex.app.cart.modules.quickupdatecartitem

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.BaseQuickOpenProductDialogFragment
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener

class QuickUpdateCartItemDialogFragment: BaseQuickOpenProductDialogFragment() {

    override val viewModel: QuickUpdateCartItemViewModel by lazy {
        ViewModelProvider(this).get(QuickUpdateCartItemViewModel::class.java)
    }

    companion object {
        fun newInstance(cartItem: CartItem): BaseQuickOpenProductDialogFragment {
            val args = Bundle()
            // indexOf matches by equality, so if equal items exist, the position of the first one
            // is stored.
            val index = CartRepository.products.indexOf(cartItem)
            args.putInt("cartItemIndex", index)
            return QuickUpdateCartItemDialogFragment().apply {
                arguments = args
            }
        }
    }

    override fun processArguments() {
        arguments?.let {
            val cartItemIndex = it.getInt("cartItemIndex")
            val cartItem = CartRepository.products[cartItemIndex]
            viewModel.init(cartItem)
        }
    }

    override fun setupView() {
        super.setupView()
        // The done button applies the change to the cart instead of returning a selection to a
        // caller.
        doneButton.text = getString(R.string.update_cart_button)
        doneButton.setSafeOnClickListener {
            viewModel.onUpdateCartClicked()
        }
    }
}
