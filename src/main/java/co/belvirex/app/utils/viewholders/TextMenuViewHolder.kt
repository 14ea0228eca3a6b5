/*
 * Fills a text row of the main menu and reports clicks on it. bind sets the title and icon only
 * when given a Text holder, then attaches a click handler that passes that same holder to the
 * listener. When a merchant theme icon value is configured, it tints the icon, and it also colours
 * the title if it converts to a colour.
 */
package co.belvirex.app.utils.viewholders

import android.view.ViewGroup
import co.belvirex.app.R
import co.belvirex.app.databinding.TextItemMenuBinding
import co.belvirex.app.models.app.MenuEntry
import co.belvirex.app.models.dashboard.sealeds.MenuItemHolder
import co.belvirex.app.utils.listeners.MainMenuItemClickListener
import co.belvirex.commonandroid.extensions.strings.asColor
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.setColor
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.extensions.getImageResource

class TextMenuViewHolder(parent: ViewGroup, private val listener: MainMenuItemClickListener) :
    MainMenuViewHolder(parent.inflate(R.layout.text_item_menu)) {

    private val binding = TextItemMenuBinding.bind(itemView)

    override fun bind(menuItemHolder: MenuItemHolder) {
        (menuItemHolder as? MenuItemHolder.Text)?.menuEntry?.let { menuEntry: MenuEntry ->
            setupMenuEntry(menuEntry)
        }
        // This runs for any holder type, so a non-Text holder still gets a click that reports it.
        setupClickListener(menuItemHolder)
    }

    private fun setupMenuEntry(menuEntry: MenuEntry) = with(itemView) {
        menuEntry.settingsMenu.let { menuItem ->
            binding.titleTextView.text = menuItem.title

            menuItem.getImageResource()?.let {
                binding.iconImageView.setImageResource(it)

            } ?: binding.iconImageView.setImageDrawable(null)

            BelvirexConfiguration.merchantThemeIcon?.let {
                binding.iconImageView.setColor(it)
                it.asColor?.let { color ->
                    binding.titleTextView.setTextColor(color)
                }
            }
        }
    }

    private fun setupClickListener(menuItemHolder: MenuItemHolder) {
        itemView.setSafeOnClickListener {
            listener.onMainMenuItemClicked(menuItemHolder)
        }
    }
}
