package co.belvirex.app.models.app

import co.belvirex.commondomain.settings.SettingsMenu

/**
 * One text row of the main menu, shown from its configured [settingsMenu].
 */
data class MenuEntry(val settingsMenu: SettingsMenu)
