/*
 * Inflates item_dashboard_not_implemented through the base holder and never binds any data into
 * it.
 */
package co.belvirex.app.dashboard.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.dashboard.R
import co.belvirex.app.dashboard.utils.sealeds.DashboardBlock

/**
 * An empty row for a block type the app does not show.
 */
class DashboardNotImplementedViewHolder(
    parent: ViewGroup
) : DashboardBlockViewHolder(parent, R.layout.item_dashboard_not_implemented) {

    /**
     * Accepts every block type and leaves the row unchanged.
     */
    override fun onBlockChange(block: DashboardBlock) {}
}
