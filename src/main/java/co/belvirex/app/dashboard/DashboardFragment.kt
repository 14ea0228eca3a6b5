/*
 * Shows the dashboard as a pager with one page per MultiBlock and an optional tab strip. The
 * fragment passes the screen size to DashboardViewModel, then observes three streams that all come
 * from the same block list: the block list rebuilds the pager and tabs, a flag switches tabs to
 * scrollable mode, and an optional list replaces tab icons and titles. Pager and tab state live on
 * the view binding, so they are rebuilt whenever the view is recreated.
 */
package co.belvirex.app.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.dashboard.databinding.FragmentDashboardBinding
import co.belvirex.app.dashboard.utils.adapters.DashboardPagerAdapter
import co.belvirex.app.dashboard.utils.pokos.TabWithIcon
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.commonandroid.setupObserver
import co.belvirex.commonandroid.extensions.strings.asTransparentColor
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commondomain.settings.MultiBlock
import co.belvirex.utilities.extensions.kotlin.numbers.orZero
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DashboardFragment : BaseFragmentBinding<FragmentDashboardBinding>() {

    /**
     * Scoped to this fragment, so the block list and derived streams survive configuration changes
     * but not removal of the fragment.
     */
    private val viewModel: DashboardViewModel by lazy {
        ViewModelProvider(this).get(DashboardViewModel::class.java)
    }

    private val defaultOffscreenPageLimit = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
        registerObservers()
    }

    override fun onDestroyView() {
        // Detaches the adapter before the view goes away, because the adapter is built with this
        // fragment and would otherwise stay referenced by the pager.
        binding.viewPager.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        binding.viewPager.offscreenPageLimit = defaultOffscreenPageLimit
        // Must run before registerObservers, because the scrollable-mode mapping reads
        // screenLayout when the block list is delivered; while it is null, scrollable mode is
        // always false.
        viewModel.screenLayout = context?.resources?.configuration?.screenLayout
    }

    private fun registerObservers() {
        // Each stream is derived from multiBlocksLiveData, so all three observers fire after every
        // new block list.
        setupObserver(viewModel.multiBlocksLiveData to this::multiBlocksObserver)
        setupObserver(viewModel.isScrollableModeLiveEvent to this::tabModeObserver)
        setupObserver(viewModel.setupTabsWithIconLiveEvent to this::setupTabsWithIconLiveEventObserver)
    }

    private fun multiBlocksObserver(multiBlocks: List<MultiBlock>) {
        // A new adapter is built on each emission, replacing any pages from an earlier list.
        binding.viewPager.adapter = DashboardPagerAdapter(this, multiBlocks)

        // Set up the tab layout with the view pager if > 1 tab
        if (multiBlocks.size > 1) {
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
                tab.text = multiBlocks.getOrNull(position)?.name
            }.attach()

            val accent = BelvirexConfiguration.merchantThemeAccent

            // set text color
            val colorStateList = accent?.asTransparentColor(alpha = "70") ?: return
            val selectedColorStateList = BelvirexConfiguration.merchantThemeAccent?.asColor ?: return
            binding.tabLayout.apply {
                visible()
                setTabTextColors(colorStateList, selectedColorStateList)

                // set underline color
                setSelectedTabIndicatorColor(selectedColorStateList)

                // A missing tabIndex argument gives tab 0; with tabIndex 2 and three tabs the
                // third tab is selected, while an index past the last tab finds no tab and nothing
                // changes.
                val index = arguments?.getInt("tabIndex").orZero()
                getTabAt(index)?.select()
            }
        }
    }

    private fun setupTabsWithIconLiveEventObserver(tabsWithIcons: List<TabWithIcon>?) {
        val context = activity?.baseContext ?: return
        if (tabsWithIcons == null) return
        // Reads tabsWithIcons by tab position, so the list needs an entry for every tab; with zero
        // tabs the loop does nothing.
        for (index in 0 until binding.tabLayout.tabCount) {
            binding.tabLayout.getTabAt(index)?.apply {
                icon = ContextCompat.getDrawable(context, tabsWithIcons[index].tabIconRes)
                text = tabsWithIcons[index].tabTitle
            }
        }
    }

    private fun tabModeObserver(isScrollableMode: Boolean){
        // Only switches to scrollable mode; a false value leaves the current mode as it is.
        if (isScrollableMode) binding.tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
    }
}
