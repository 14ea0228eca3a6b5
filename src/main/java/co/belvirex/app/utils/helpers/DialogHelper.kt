package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.NumberPicker
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.utils.adapters.AbandonedItemsAdapter
import co.belvirex.app.utils.adapters.PaymentOptionsAdapter
import co.belvirex.app.utils.adapters.ShippingOptionsAdapter
import co.belvirex.app.utils.adapters.SubscriptionOptionsAdapter
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.PaymentOptionsDialogListener
import co.belvirex.app.utils.pokos.AbandonedDialogData
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.repositories.resourcerepository.ResourceRepository
import co.belvirex.commonandroid.extensions.getCompatColor
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.extensions.edittext.showKeyboard
import co.belvirex.commonandroid.extensions.view.gone
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonandroid.helpers.DimensionHelper
import co.belvirex.commondomain.global.BelvirexConfiguration
import co.belvirex.commonui.databinding.DialogAbandonedItemsBinding
import co.belvirex.commonui.databinding.DialogCheckoutQueueBinding
import co.belvirex.commonui.databinding.DialogImageWithMessageBinding
import co.belvirex.commonui.databinding.DialogInputBinding
import co.belvirex.commonui.enums.PaymentType
import co.belvirex.commonui.enums.ShippingSelection
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.AccountCreateSource

/**
 * This helper shows dialogs with preconfigured behaviours.
 */
object DialogHelper {
    private fun getDialogBuilder(context: Context): AlertDialog.Builder {
        return AlertDialog.Builder(context)
    }

    /**
     * Shows an alert dialog.
     *
     * @param context Context to show dialog in.
     * @param title Optional title to be shown to the user.
     * @param message Optional message to be shown to the user
     * @param positiveButtonText Optional text for the positive button. If this parameter is not passed,
     * default text will be applied ([android.R.string.ok]). If you do not want to see a positive button,
     * pass null as the value for this parameter.
     * @param negativeButtonText Optional text for the negative button.
     * @param positiveCallback Optional callback for clicks on the positive button.
     * @param negativeCallback Optional callback for clicks on the negative button.
     * @param adapter list of actions to show the user.
     * @param adapterClickListener callback for clicks on items in the list.
     */
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        @StringRes positiveButtonText: Int? = android.R.string.ok,
        @StringRes negativeButtonText: Int? = null,
        positiveCallback: (() -> Unit)? = null,
        negativeCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
        cancelable: Boolean = true,
        adapter: ListAdapter? = null,
        adapterClickListener: DialogInterface.OnClickListener? = null,
        view: View? = null,
    ) {
        val dialogBuilder = getDialogBuilder(context)

        if (title != null) {
            dialogBuilder.setTitle(title)
        }

        if (message != null) {
            dialogBuilder.setMessage(message)
        }

        // The dismiss listener runs on every way the dialog closes, including after a button
        // click, a cancel, or a list selection.
        dismissCallback?.let {
            dialogBuilder.setOnDismissListener {
                dismissCallback()
            }
        }

        // Passing null hides the positive button entirely. When it is omitted, the default
        // android.R.string.ok text is used.
        positiveButtonText?.let {
            // The dialog is dismissed before the callback runs, so the callback may open another
            // dialog.
            dialogBuilder.setPositiveButton(positiveButtonText) { dialog, _ ->
                dialog.dismiss()
                positiveCallback?.invoke()
            }
        }

        negativeButtonText?.let {
            dialogBuilder.setNegativeButton(negativeButtonText) { dialog, _ ->
                dialog.dismiss()
                negativeCallback?.invoke()
            }
        }

        dialogBuilder.setCancelable(cancelable)

        // Add list of actions if any
        adapter?.let { listAdapter ->
            dialogBuilder.setAdapter(listAdapter, adapterClickListener)
        }

        view?.let { view -> dialogBuilder.setView(view) }

        dialogBuilder.create().show()
    }

    /**
     * Shows an error dialog with an "Ok" button. Error title is shown in the dialog
     * by default.
     *
     * @param context Context to show dialog in.
     * @param message Error message to be shown to the user.
     */
    fun showErrorDialog(
        context: Context,
        message: String,
        callback: (() -> Unit)? = null
    ) {
        val errorTitle = ResourceRepository.getString(R.string.common_error_title)

        // The callback is given only as the dismiss callback, so it runs once whether the dialog
        // is closed with OK or cancelled.
        showAlertDialog(
            context,
            title = errorTitle,
            message = message,
            dismissCallback = callback
        )
    }

    fun showErrorDialog(
        context: Context,
        @StringRes messageResource: Int,
        callback: (() -> Unit)? = null
    ) {
        val message = ResourceRepository.getString(messageResource)
        showErrorDialog(context, message, callback)
    }

    /**
     * Shows a dialog informing the user that they must be in a session to track their favorites.
     */
    fun showSessionRequiredToTrackFavsAlertDialog(
        activity: Activity,
        noSessionMessage: String,
        source: AccountCreateSource,
        sourceProduct: Storefront.Product
    ) {

        // The theme's favorites background is preferred. When it is absent, the app logo is used
        // instead, with padding and fit-center so the logo is not cropped to the edges.
        var image = BelvirexConfiguration.themeOptions?.favoritesBackground
        var addMargins = false
        if (image == null) {
            image = BelvirexConfiguration.app?.mainLogo
            addMargins = true
        }
        imageWithMessageDialog(
            activity,
            noSessionMessage,
            image,
            addMargins,
            getPositiveMessage(),
            FavsSessionRequiredAction(activity, source, sourceProduct)
        )
    }

    /**
     * Shows a dialog with an input.
     *
     * @return the binding of the shown dialog
     */
    fun inputDialog(
        activity: Activity,
        title: String,
        positiveMessage: String,
        backgroundUrl: String?,
        placeholderBackground: Int?,
        placeholder: String?,
        hasCenteredText: Boolean = false,
        text: String? = null,
        positiveAction: (Pair<String, String>) -> Unit,
        secondPlaceholder: String? = null,
        pillListener: InlineSelectorPillListener? = null,
        pills: List<InlineSelectorPillViewItem> = emptyList(),
    ): DialogInputBinding {
        val binding = DialogInputBinding.inflate(activity.layoutInflater)
        val builder = getDialogBuilder(activity)

        binding.titleTextView.text = title
        binding.dialogImageView.setUrlWithOwner(activity, backgroundUrl, placeholderBackground)

        // A blank preset text is treated as absent, so the placeholder hint is shown instead of an
        // empty or whitespace value.
        if (text.isNullOrBlank()) {
            binding.input.hint = placeholder
        } else {
            binding.input.setText(text)
        }

        // The pill row is set up only when a listener is given, and it stays hidden while the pill
        // list is empty.
        if (pillListener != null) {
            binding.inlineDiscountCodes.init(pillListener, true, true)
            binding.inlineDiscountCodes.setPills(pills)
            binding.inlineDiscountCodes.setVisible(pills.isNotEmpty())
        }

        // The second input is revealed only when it has a placeholder. Otherwise it stays as
        // inflated and contributes its text, usually empty, as the second value of the Pair.
        if (!secondPlaceholder.isNullOrEmpty()) {
            binding.input2.hint = secondPlaceholder
            binding.input2.visible()
        }

        if (hasCenteredText) {
            binding.titleTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        builder.setView(binding.root)

        builder.setPositiveButton(positiveMessage) { dialog, _ ->
            binding.input.hideKeyboard()
            // The Pair holds (first input, second input) text and is read at click time, so it
            // reflects any edits the user made.
            positiveAction.invoke(Pair(binding.input.text.toString(), binding.input2.text.toString()))
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.common_cancel) { dialog, _ ->
            binding.input.hideKeyboard()
            dialog.dismiss()
        }
        builder.create()
        // The keyboard is requested after show() so the input is attached to a visible window when
        // focus is requested.
        builder.show()
        binding.input.showKeyboard()

        // The binding is returned so the caller can update the shown views, for example the pills,
        // while the dialog is open.
        return binding
    }

    /**
     * Shows a dialog with abandoned items
     * @param data object that contains all the necessary info to show an abandoned dialog
     */
    fun abandonedDialog(
        activity: Activity,
        data: AbandonedDialogData,
        callback: () -> Unit
    ) {
        val builder = AlertDialog.Builder(activity)
        val binding = DialogAbandonedItemsBinding.inflate(activity.layoutInflater)
        setAbandonedLayoutView(data.titleRes, data.productImageUrls, binding)
        builder.setView(binding.root)

        builder.setPositiveButton(data.buttonTextRes) { dialog, _ ->
            dialog.dismiss()
            callback.invoke()
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        builder.create()
        builder.show()
    }

    private fun setAbandonedLayoutView(
        title: Int,
        urls: List<String>?,
        binding: DialogAbandonedItemsBinding
    ) {
        val glideRequestManager = Glide.with(binding.root)
        val context = binding.root.context

        BelvirexConfiguration.app?.mainLogo?.let {
            binding.appLogoImageView.setUrlWithOwner(glideRequestManager, it, null)
        }

        binding.titleTextView.text = context.getString(title)

        val maxSpanSize = 4
        val maxItemsCount = 8

        // Caps the preview so it fills whole rows of up to 4. For example, 0–3 urls are shown as
        // they are, 4–7 are cut to 4, and 8 or more are cut to 8. With 6 urls, 4 are shown and the
        // remaining 2 are counted below.
        val itemsCount = when {
            urls?.size ?: 0 >= maxItemsCount -> maxItemsCount
            urls?.size ?: 0 >= maxSpanSize -> maxSpanSize
            else -> urls?.size ?: 0
        }

        val adapter = AbandonedItemsAdapter(glideRequestManager).apply {
            urls?.subList(0, itemsCount)?.let { this.setUrls(it) }
        }

        binding.productsRecyclerView.adapter = adapter
        // Any urls beyond itemsCount are not shown as images but summarized as a count. For
        // example, 11 urls gives 8 images plus a quantity of 3 in the plural message.
        if (urls?.size ?: 0 > itemsCount) {
            binding.itemsCountTextView.visible()
            val quantity = urls?.size?.minus(itemsCount) ?: 0
            binding.itemsCountTextView.text = context.resources.getQuantityString(
                R.plurals.common_plurals_extra_items_message,
                quantity,
                quantity
            )
        } else {
            binding.itemsCountTextView.gone()
        }

        // itemsCount is above 4 only when it is 8, which gives a 4-column grid of two rows. Every
        // smaller count is shown as a single horizontal row.
        val layoutManager = when {
            itemsCount > maxSpanSize -> GridLayoutManager(context, 4)
            else -> LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        binding.productsRecyclerView.layoutManager = layoutManager
    }

    fun imageWithMessageDialog(
        activity: Activity,
        message: String,
        backgroundUrl: String?,
        addMargins: Boolean,
        positiveMessage: String,
        positiveAction: () -> Unit
    ) {
        val builder = getDialogBuilder(activity)
        val binding = DialogImageWithMessageBinding.inflate(activity.layoutInflater)
        binding.messageTextView.text = message
        val imageView = binding.dialogImageView
        if (addMargins) {
            setPadding(imageView, 24f, 24f, 32f)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        // The image is loaded only after the padding and scale type are set, so the first frame
        // drawn already uses them.
        imageView.setUrlWithOwner(activity, backgroundUrl)

        builder.setView(binding.root)
        // AlertDialog buttons close the dialog on click, so no explicit dismiss is needed before
        // positiveAction runs.
        builder.setPositiveButton(positiveMessage) { _, _ ->
            positiveAction.invoke()
        }
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Shows an dialog that lets user select payment options.
     *
     * @param context Context to show dialog in.
     * @param dialogListener Listener for when an option is selected.
     * @param options Options to be available as payment options.
     */
    fun showPaymentOptionsDialog(
        context: Context,
        dialogListener: PaymentOptionsDialogListener,
        options: List<PaymentType>
    ) {
        val title = ResourceRepository.getString(R.string.cart_pay_with)

        showAlertDialog(
            context,
            title = title,
            positiveButtonText = null,
            adapter = PaymentOptionsAdapter(context, options.toTypedArray()),
            adapterClickListener = { dialog, position ->
                dialogListener.onItemClicked(options.getOrNull(position) ?: PaymentType.WEB_CHECKOUT)
                dialog?.dismiss()
            }
        )
    }

    /**
     * Shows an dialog that presents a subscription options for the user to select one.
     *
     * @param context Context to show dialog in.
     * @param callback callback provides the selected option if any was selected. If non was selected, then null is given.
     * @param options Options to be available as subscription options.
     */
    fun showSubscriptionOptionsDialog(
        context: Context,
        options: List<SubscriptionOption>,
        callback: (SubscriptionOption?) -> Unit
    ) {
        val title = ResourceRepository.getString(R.string.subscriptions_purchase_options)

        showAlertDialog(
            context,
            title = title,
            positiveButtonText = null,
            adapter = SubscriptionOptionsAdapter(context, options),
            adapterClickListener = { dialog, position ->
                callback(options.getOrNull(position))
                dialog.dismiss()
            }
        )
    }

    /**
     * Shows an dialog that lets user select shipping options.
     *
     * @param context Context to show dialog in.
     * @param callback Listener for when an option is selected.
     */
    fun showShippingOptionsDialog(context: Context, callback: (ShippingSelection) -> Unit) {
        val options = ShippingSelection.values().toList()

        showAlertDialog(
            context,
            title = null,
            positiveButtonText = null,
            adapter = ShippingOptionsAdapter(context, options.toTypedArray()),
            adapterClickListener = { dialog, position ->
                callback.invoke(options.getOrNull(position) ?: ShippingSelection.SHIP_TO_ME)
                dialog.dismiss()
            }
        )
    }

    /**
     * Show a dialog with a number picker.
     *
     * @param context Context to show dialog in.
     * @param titleRes String resource for the title of the dialog.
     * @param minValue Minimum value for the numeric spinner.
     * @param maxValue Maximum value for the numeric spinner.
     * @param selectedValue Initial value of the picker.
     * @param displayedValues Values to be used in place of the values from min to max.
     * If passed, index i in this array will correspond to the value (i + minValue).
     * @param callback Listener that returns the value chosen by the user.
     */
    fun showIntegerPickerDialog(
        context: Context,
        @StringRes titleRes: Int,
        minValue: Int,
        maxValue: Int,
        selectedValue: Int,
        callback: (picked: Int) -> Unit,
        displayedValues: Array<String>? = null
    ) {
        val picker = NumberPicker(context)
        picker.minValue = minValue
        picker.maxValue = maxValue
        picker.value = selectedValue
        // NumberPicker keeps its divider drawable in a private field, so it is set by reflection.
        // If the field is missing or inaccessible, the exception is only logged and the picker is
        // shown with its default divider.
        try {
            // To set divider color
            val selectionDivider = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            selectionDivider.isAccessible = true
            selectionDivider.set(
                picker,
                ColorDrawable(context.getCompatColor(R.color.divider_gray))
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // NumberPicker expects displayedValues to hold at least maxValue - minValue + 1 entries.
        // Entry i is shown for the value i + minValue.
        if (displayedValues != null) {
            picker.displayedValues = displayedValues
        }

        // The positive button keeps its default text. The picked value is read only when that
        // button is clicked, so scrolling alone never calls callback.
        showAlertDialog(
            context,
            title = ResourceRepository.getString(titleRes),
            negativeButtonText = R.string.common_cancel,
            positiveCallback = {
                callback.invoke(picker.value)
            },
            view = picker
        )
    }

    /**
     * Show a dialog with a list picker.
     *
     * @param context Context to show dialog in.
     * @param titleRes String resource for the title of the dialog.
     * @param list List of options to choose from.
     * @param selectedValueIndex Index of the initially chosen option.
     * @param textTransformation Function to convert the list's options into displayable strings.
     * @param callback Listener that returns the value chosen by the user.
     */
    fun <T> showListPickerDialog(
        context: Context,
        @StringRes titleRes: Int,
        list: List<T>,
        selectedValueIndex: Int,
        textTransformation: (T) -> String,
        callback: (T) -> Unit
    ) {
        // Lists with zero or one option return without showing anything, and the callback is never
        // invoked in that case.
        if (list.size <= 1) {
            return
        }

        // The picker runs from 0 to size - 1, so each picker value is also an index into list and
        // into displayedValues.
        val maxValue: Int = list.size - 1

        // ListPickerCallback receives the picked index and maps it back to the element of list.
        val pickerDialogListener = ListPickerCallback(list, callback)

        val displayedValues: Array<String> = list.map(textTransformation).toTypedArray()

        showIntegerPickerDialog(
            context,
            titleRes,
            0,
            maxValue,
            selectedValueIndex,
            pickerDialogListener,
            displayedValues
        )
    }

    /**
     * @return a builder of a not dismissible checkout loading queue dialog with given products urls
     * @param itemsUrls list of products images urls
     * @param closeCallback a callback for a close button
     */
    fun getCheckoutQueueDialog(
        activity: Activity,
        itemsUrls: List<String>,
        closeCallback: () -> Unit
    ): AlertDialog.Builder {
        val dialogBuilder = AlertDialog.Builder(activity)
        val binding = DialogCheckoutQueueBinding.inflate(activity.layoutInflater)
        setCheckoutQueueLayoutView(itemsUrls, binding)

        binding.closeDialogImageView.setOnClickListener { closeCallback.invoke() }

        dialogBuilder.setView(binding.root)
        // The dialog cannot be dismissed by back press or an outside tap. The close image, through
        // closeCallback, is the only way out offered here.
        dialogBuilder.setCancelable(false)
        // The builder is returned rather than a shown dialog, so the caller decides when to call
        // show().
        dialogBuilder.create()
        return dialogBuilder
    }

    private fun setPadding(imageView: ImageView, horizontal: Float, top: Float, bottom: Float) {
        val context = imageView.context
        // The dp values are converted for the current screen density and truncated to whole
        // pixels. The horizontal value is applied to both left and right.
        val horizontalPadding = DimensionHelper.convertDpToPixel(horizontal, context).toInt()
        val topPadding = DimensionHelper.convertDpToPixel(top, context).toInt()
        val bottomPadding = DimensionHelper.convertDpToPixel(bottom, context).toInt()

        imageView.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
    }

    private fun setCheckoutQueueLayoutView(
        urls: List<String>?,
        binding: DialogCheckoutQueueBinding
    ) {
        val glideRequestManager = Glide.with(binding.root)
        val context = binding.root.context

        BelvirexConfiguration.app?.mainLogo?.let {
            binding.appLogoImageView.setUrlWithOwner(glideRequestManager, it, null)
        }

        val maxSpanSize = 4
        val maxItemsCount = 8

        // This uses the same capping as the abandoned dialog: 0–3 stay as they are, 4–7 become 4,
        // and 8 or more become 8.
        val itemsCount = when {
            urls?.size ?: 0 >= maxItemsCount -> maxItemsCount
            urls?.size ?: 0 >= maxSpanSize -> maxSpanSize
            else -> urls?.size ?: 0
        }

        val adapter = AbandonedItemsAdapter(glideRequestManager).apply {
            urls?.subList(0, itemsCount)?.let { this.setUrls(it) }
        }

        binding.cartProductsRecyclerView.adapter = adapter

        // Columns follow the item count up to 4. For example, 3 items give 3 columns, while 4 or 8
        // items give 4 columns, with 8 filling two rows; no items still get one (empty) column.
        val spanCount = if (itemsCount < maxSpanSize) {
            itemsCount.coerceAtLeast(1)
        } else {
            maxSpanSize
        }

        val layoutManager = GridLayoutManager(context, spanCount)
        binding.cartProductsRecyclerView.layoutManager = layoutManager
    }

    private fun getPositiveMessage(): String {
        // The button text offers account creation only when the configuration enables it.
        // Otherwise it offers sign-in alone.
        return if (BelvirexConfiguration.isAccountCreationEnabled()) {
            ResourceRepository.getString(R.string.common_create_account_or_sign_in)
        } else {
            ResourceRepository.getString(R.string.common_sign_in)
        }
    }
}
