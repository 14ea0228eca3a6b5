package co.belvirex.app.subscriptions.utils.pokos

/** The intervals to pick from, the current one at [selectedFrequencyIndex]. */
data class FrequencyDialogData(val selectedFrequencyIndex: Int, val frequencies: List<Frequency>)
