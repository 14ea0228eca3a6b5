/*
 * Fills one related-category row with the item's title and reports clicks on the whole row to the
 * listener.
 */
package co.belvirex.app.search.modules.search

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.search.databinding.ItemRelatedCategoriesBinding
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commondomain.models.RelatedCategory

class RelatedCategoriesViewHolder(
    private val binding: ItemRelatedCategoriesBinding,
    private val listener: RelatedCategoriesViewHolderListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: RelatedCategory) {
        binding.tvCategory.text = item.title

        itemView.setSafeOnClickListener {
            // adapterPosition is read when the click happens, not when the row is bound, so it
            // follows later moves and is -1 if the item was removed.
            listener.onRelatedCategoryClick(item, adapterPosition)
        }
    }

}
