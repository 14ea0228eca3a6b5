/*
 * Hosts the orders screen as its own activity. onCreate inflates the view binding, makes its root
 * the content view, then gives the toolbar the orders title.
 */
package co.belvirex.app.order

import android.os.Bundle
import co.belvirex.app.modules.base.BaseToolbarActivity
import co.belvirex.app.order.databinding.ActivityMyOrdersBinding
import co.belvirex.commonandroid.setupToolbar

class MyOrdersActivity : BaseToolbarActivity() {

    private lateinit var binding: ActivityMyOrdersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMyOrdersBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setupView()
    }

    private fun setupView() {
        setupToolbar(binding.toolbar, R.string.my_orders_toolbar_title)
    }
}
