/*
 * Builds labelled form blocks for sign-in, sign-up, shipping, review and card entry by stacking
 * BelvirexDSLInputField calls with BelvirexDSLDivider between them. Larger forms reuse smaller
 * ones instead of repeating fields. NameField sits inside ContactInformationField, which sits
 * inside ShippingField, which ShippingFieldWithEmail and then ShippingFieldWithEmailAndPhone wrap
 * in turn, while SignUpField combines NameField with SignInField. Each composable takes only the
 * current strings and forwards each one to a single field, so values flow downward and no state is
 * kept here. Fields that share a line go into a Row where each takes an equal weight, with
 * vertical dividers between them.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import co.belvirex.commonuicompose.components.internal.DividerOrientation
import co.belvirex.commonuicompose.components.internal.BelvirexDSLDivider
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A single input field that can be used for various purposes.
 * @param input The text input for the field.
 * @param trailingIcon An optional trailing icon to display at the end of the field, uses a Composable that takes no parameters and returns a Unit.
 * @param isError Indicates whether the field is in an error state.
 */
@Composable
fun StandardSingleField(
    input: String,
    modifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
) {
    // Unlike the grouped forms below, this field sets its container color from the theme's fixed
    // main background and passes the caller's error flag through. No label is passed, so the field
    // uses whatever label default BelvirexDSLInputField has.
    BelvirexDSLInputField(
        input = input,
        trailingIcon = trailingIcon,
        isError = isError,
        containerColor = BelvirexTheme.colors.fixedColors.mainBackground,
        modifier = modifier,
    )
}

/**
 * Stacks an email field over a password field. Only the email field receives the theme's field
 * shape, so the two outlines can differ, and SignUpField inherits that same mix.
 */
@Composable
fun SignInField(
    email: String,
    password: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BelvirexDSLInputField(
            input = email,
            label = { Text(text = "Email") },
            shape = BelvirexTheme.shapes.field,
        )

        BelvirexDSLDivider()

        // PasswordVisualTransformation masks only what is drawn; the password string itself is
        // forwarded unchanged.
        BelvirexDSLInputField(
            input = password,
            label = { Text(text = "Password") },
            visualTransformation = PasswordVisualTransformation(),
        )
    }
}

/**
 * Puts a first/last name row above the sign-in pair, giving four fields in the order first name,
 * last name, email, password.
 */
@Composable
fun SignUpField(
    firstName: String,
    lastName: String,
    email: String,
    password: String,
    modifier: Modifier = Modifier,
) {
    // This is the only form here that adds fillMaxWidth to the caller's modifier, so it spans the
    // available width even when the caller did not ask for that.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        NameField(
            firstName = firstName,
            lastName = lastName,
        )

        BelvirexDSLDivider()

        // No modifier is passed to the nested form, so the caller's modifier affects only the
        // outer Column.
        SignInField(
            email = email,
            password = password,
        )
    }
}

/**
 * Lays out eight inputs in four visual rows: the name pair, the street address, unit with city,
 * then postal code, state and country. A horizontal divider separates each row from the next.
 */
@Composable
fun ShippingField(
    firstName: String,
    lastName: String,
    streetAddress: String,
    unit: String,
    city: String,
    postalCode: String,
    state: String,
    country: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ContactInformationField(
            firstName = firstName,
            lastName = lastName,
            streetAddress = streetAddress,
        )

        BelvirexDSLDivider()

        // IntrinsicSize.Min bounds the row to the minimum intrinsic height of its tallest child.
        // This gives the vertical divider between the fields a definite height rather than an
        // unbounded one.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Weight 1f on both fields splits the width left after the divider equally, so unit
            // and city each get half.
            BelvirexDSLInputField(
                input = unit,
                label = { Text("Unit") },
                modifier = Modifier.weight(1f),
            )

            BelvirexDSLDivider(orientation = DividerOrientation.VERTICAL)

            BelvirexDSLInputField(
                input = city,
                label = { Text("City") },
                modifier = Modifier.weight(1f),
            )
        }

        BelvirexDSLDivider()

        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Three fields at weight 1f each take one third of the width that remains after the
            // two vertical dividers.
            BelvirexDSLInputField(
                input = postalCode,
                label = { Text("Postal Code") },
                modifier = Modifier.weight(1f),
            )

            BelvirexDSLDivider(orientation = DividerOrientation.VERTICAL)

            BelvirexDSLInputField(
                input = state,
                label = { Text("State") },
                modifier = Modifier.weight(1f),
            )

            BelvirexDSLDivider(orientation = DividerOrientation.VERTICAL)

            BelvirexDSLInputField(
                input = country,
                label = { Text("Country") },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Appends an email field beneath the complete shipping block and forwards the shipping values
 * unchanged.
 */
@Composable
fun ShippingFieldWithEmail(
    firstName: String,
    lastName: String,
    streetAddress: String,
    unit: String,
    city: String,
    postalCode: String,
    state: String,
    country: String,
    email: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShippingField(
            firstName = firstName,
            lastName = lastName,
            streetAddress = streetAddress,
            unit = unit,
            city = city,
            postalCode = postalCode,
            state = state,
            country = country,
        )

        BelvirexDSLDivider()

        BelvirexDSLInputField(
            input = email,
            label = { Text("Email") },
        )
    }
}

/**
 * Extends ShippingFieldWithEmail with a phone field. The final order is name pair, street,
 * unit/city, postal/state/country, email, phone, with a divider between each neighbouring pair.
 */
@Composable
fun ShippingFieldWithEmailAndPhone(
    firstName: String,
    lastName: String,
    streetAddress: String,
    unit: String,
    city: String,
    postalCode: String,
    state: String,
    country: String,
    email: String,
    phone: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ShippingFieldWithEmail(
            firstName = firstName,
            lastName = lastName,
            streetAddress = streetAddress,
            unit = unit,
            city = city,
            postalCode = postalCode,
            state = state,
            country = country,
            email = email,
        )

        BelvirexDSLDivider()

        BelvirexDSLInputField(
            input = phone,
            label = { Text("Phone") },
        )
    }
}

/**
 * Groups the name row with a street address field, and ShippingField uses it as its top two rows.
 */
@Composable
fun ContactInformationField(
    firstName: String,
    lastName: String,
    streetAddress: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        NameField(
            firstName = firstName,
            lastName = lastName,
        )

        BelvirexDSLDivider()

        BelvirexDSLInputField(
            input = streetAddress,
            label = { Text("Street Address") },
        )
    }
}

/**
 * Places first and last name side by side at equal width with a vertical divider between them. The
 * same row appears in SignUpField, ContactInformationField and every shipping variant.
 */
@Composable
fun NameField(
    firstName: String,
    lastName: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is kept, and the height and width constraints are chained after it.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        BelvirexDSLInputField(
            input = firstName,
            label = { Text("First Name") },
            modifier = Modifier.weight(1f),
        )

        BelvirexDSLDivider(orientation = DividerOrientation.VERTICAL)

        BelvirexDSLInputField(
            input = lastName,
            label = { Text("Last Name") },
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Stacks four fields for a review. The message field is labelled optional, but nothing here treats
 * an empty message differently from a filled one.
 */
@Composable
fun ReviewField(
    name: String,
    email: String,
    title: String,
    message: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BelvirexDSLInputField(
            input = name,
            label = { Text(text = "Name") },
        )

        BelvirexDSLDivider()

        BelvirexDSLInputField(
            input = email,
            label = { Text(text = "Email") },
        )

        BelvirexDSLDivider()

        BelvirexDSLInputField(
            input = title,
            label = { Text(text = "Title") },
        )

        BelvirexDSLDivider()

        // The fixed 216.dp height gives the message field more vertical room than the fields above
        // it, whose heights are left to BelvirexDSLInputField.
        BelvirexDSLInputField(
            input = message,
            label = { Text(text = "Message (Optional)") },
            modifier = Modifier.height(216.dp),
        )
    }
}

/**
 * Collects card number, expiry and security code. Every field requests a numeric keyboard, and the
 * IME actions run Next, Next, Done in the order the fields are laid out.
 */
@Composable
fun CardField(
    number: String,
    expDate: String,
    cvv: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The placeholder shows the expected four-group digit pattern, and the icon's content
        // description gives screen readers a label for it.
        BelvirexDSLInputField(
            input = number,
            label = { Text(text = "Card Number") },
            placeholder = { Text(text = "0000 0000 0000 0000") },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.CreditCard,
                    contentDescription = "Credit Card",
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next,
            ),
        )

        BelvirexDSLDivider()

        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            BelvirexDSLInputField(
                input = expDate,
                label = { Text("Expiration Date") },
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Next,
                ),
            )

            BelvirexDSLDivider(orientation = DividerOrientation.VERTICAL)

            // Done is used only here because this is the last field in the form; the number and
            // expiry fields use Next.
            BelvirexDSLInputField(
                input = cvv,
                label = { Text("CCV") },
                modifier = Modifier.weight(1f),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
            )
        }
    }
}

/**
 * Renders four of the forms in one row inside the theme. Each field receives its own label text as
 * input, so every slot can be identified in the preview.
 */
@Preview
@Composable
fun FormFieldsPreview() {
    BelvirexTheme {
        // The green background and the 16.dp padding and spacing set each form's edges apart from
        // its neighbours.
        Row(
            modifier = Modifier
                .background(Color.Green)
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            ShippingField(
                firstName = "First Name",
                lastName = "Last Name",
                streetAddress = "Street Address",
                unit = "Unit",
                city = "City",
                postalCode = "Postal Code",
                state = "State",
                country = "Country",
            )

            ShippingFieldWithEmail(
                firstName = "First Name",
                lastName = "Last Name",
                streetAddress = "Street Address",
                unit = "Unit",
                city = "City",
                postalCode = "Postal Code",
                state = "State",
                country = "Country",
                email = "Email",
            )

            ShippingFieldWithEmailAndPhone(
                firstName = "First Name",
                lastName = "Last Name",
                streetAddress = "Street Address",
                unit = "Unit",
                city = "City",
                postalCode = "Postal Code",
                state = "State",
                country = "Country",
                email = "Email",
                phone = "Phone",
            )

            CardField(
                number = "Card Number",
                expDate = "Card Expiration Date",
                cvv = "Card CCV",
            )
        }
    }
}
