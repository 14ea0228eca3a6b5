package co.belvirex.app.models.app

import co.belvirex.commondomain.settings.SettingsMenu

/**
 * One entry of the app's main menu, as the settings describe it.
 */
data class MenuEntry(val settingsMenu: SettingsMenu)
