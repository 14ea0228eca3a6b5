/*
 * Draws a generic Material dropdown menu from a list of options, coloring the option equal to the
 * selected value as active and, if asked, separating items with padded dividers. The menu does not
 * hold its own open state: the caller passes expanded and reacts to onClick and onDismissRequest.
 * The private country example keeps the chosen item and the open flag in remembered state. An icon
 * button opens the menu, and picking an item or dismissing it closes the menu again.
 */
package co.belvirex.commonuicompose.components.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import co.belvirex.commondomain.commerce.BelvirexCountry
import co.belvirex.commonuicompose.data.getDummyCountries
import co.belvirex.commonuicompose.theme.BelvirexTheme

@Composable
internal fun <T> BelvirexDSLDropdown(
    options: List<T>,
    selectedOption: T,
    label: (T) -> String,
    onClick: (T) -> Unit,
    modifier: Modifier = Modifier,
    includeDivider: Boolean = true,
    expanded: Boolean = false,
    onDismissRequest: () -> Unit,
) {

    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = modifier
    ) {
        // Selection and the last-item check both use equals(), so an option equal to the last one
        // gets no divider even when it is not the final item; an empty list draws no items.
        options.forEach { option ->

            DropdownMenuItem(onClick = { onClick(option) }) {
                // The selected option is drawn in the active color, the others in the disabled one.
                Label(
                    text = label(option),
                    color = if (option == selectedOption) DropdownDefaults.ActiveColor else DropdownDefaults.DisabledColor,
                )
            }

            // Separate items with a divider, except after the last one
            if (includeDivider && option != options.last()) {
                BelvirexDSLDivider(
                    modifier = Modifier
                        .padding(
                            start = BelvirexTheme.spacing.margin,
                            end = BelvirexTheme.spacing.gutter,
                        ),
                    color = DropdownDefaults.DividerColor,
                )
            }
        }
    }
}

@Composable
private fun CountryDropdown(
    countries: List<BelvirexCountry>,
    modifier: Modifier = Modifier,
) {

    // The list must be non-empty, since the first country is the initial selection; remember has
    // no key, so a new countries list keeps the old selection.
    val selectedCountry: MutableState<BelvirexCountry> = remember { mutableStateOf(countries[0]) }
    val expanded: MutableState<Boolean> = remember { mutableStateOf(false) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .wrapContentSize(Alignment.TopStart),
    ) {

        // The button only opens the menu; closing goes through onClick or onDismissRequest below.
        IconButton(onClick = { expanded.value = true }) {
            Label(
                text = "${selectedCountry.value.currencySymbol} ${selectedCountry.value.countryCode}",
            )
        }

        BelvirexDSLDropdown(
            options = countries,
            selectedOption = selectedCountry.value,
            label = { "${it.currencySymbol} ${it.countryCode}" },
            onClick = {
                selectedCountry.value = it
                expanded.value = false
            },
            modifier = Modifier.width(160.dp),
            includeDivider = true,
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
        )
    }
}

@Preview
@Composable
fun CurrencyDropdownPreview() {
    // The preview depends on the dummy list being non-empty, because CountryDropdown reads its
    // first element.
    CountryDropdown(countries = getDummyCountries())
}
