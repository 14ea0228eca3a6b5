/*
 * Lists the payment types by their paymentMethod text instead of their toString.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import co.belvirex.commonui.enums.PaymentType

/**
 * The rows of the payment options dialog, one per payment method, by its name.
 */
class PaymentOptionsAdapter(context: Context, options: Array<PaymentType>) :
    ArrayAdapter<PaymentType>(context, android.R.layout.simple_list_item_1, options) {

    /**
     * simple_list_item_1 inflates a TextView, so the cast holds; the base fills it first and
     * paymentMethod then overwrites the text.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply {
            text = getItem(position)?.paymentMethod
        }
}
