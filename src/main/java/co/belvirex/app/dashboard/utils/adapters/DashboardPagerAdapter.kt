/*
 * Feeds a ViewPager2 one DashboardTabFragment per MultiBlock, built from that block's name.
 */
package co.belvirex.app.dashboard.utils.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import co.belvirex.app.dashboard.modules.DashboardTabFragment
import co.belvirex.commondomain.settings.MultiBlock

class DashboardPagerAdapter(fragment: Fragment, private val multiBlocks: List<MultiBlock>) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = multiBlocks.size

    override fun createFragment(position: Int): Fragment {
        // An out-of-range position gives null, so the fragment gets a null name.
        val multiBlock = multiBlocks.getOrNull(position)

        return DashboardTabFragment.newInstance(multiBlock?.name)
    }
}
