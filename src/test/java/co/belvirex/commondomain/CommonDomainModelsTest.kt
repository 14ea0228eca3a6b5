/*
 * Checks domain models. A Destination parsed by Gson maps its URL to a page and to query values. A
 * FilterQuery copy keeps its subtype and related category. A BelvirexCollection survives a Parcel
 * round trip for each value of its nullable Boolean.
 */
package co.belvirex.commondomain

import android.os.Parcel
import co.belvirex.commondomain.commerce.BelvirexCollection
import co.belvirex.commondomain.models.Destination
import co.belvirex.commondomain.models.customnotifications.DestinationPage
import co.belvirex.commondomain.models.customnotifications.QueryParameter
import co.belvirex.commondomain.models.filter.FilterQuery
import co.belvirex.commondomain.models.filter.RelatedCategoryData
import co.belvirex.commondomain.settings.Filter
import co.belvirex.commondomain.settings.FilterCategory
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonDomainModelsTest {

    /**
     * Parses with Gson, as the app receives destinations as JSON.
     */
    private fun destination(json: String) = Gson().fromJson(json, Destination::class.java)

    @Test
    fun anInternalDestinationNamesItsPageByTheFirstPathSegment() {
        // The first path segment, products, picks PRODUCT. No id query parameter is present, so
        // the ID comes from the last path segment, abc.
        val product = destination("""{"type":"internal","url":"https://shop.example/products/abc?handle=tee"}""")
        assertEquals(DestinationPage.PRODUCT, product.page)
        assertEquals("abc", product.getQueryParameterOrLastPathSegment(QueryParameter.ID))
        assertEquals("tee", product.getQueryParameter(QueryParameter.HANDLE))

        val bare = destination("""{"type":"internal","url":"https://shop.example/products"}""")
        // With only the page segment in the path, no ID is returned; the page segment itself is
        // not taken as the ID.
        assertNull(bare.getQueryParameterOrLastPathSegment(QueryParameter.ID))
        // Only internal destinations map to a page; a web destination has none.
        assertNull(destination("""{"type":"web","url":"https://shop.example/cart"}""").page)
    }

    @Test
    fun copyingAQueryKeepsItsKindAndRelatedCategory() {
        val related = RelatedCategoryData(originalCategoryName = "Tops", position = 2)
        val query = FilterQuery.Search("tee", relatedCategoryData = related)
        val sort = BaseSortOption("Newest")
        val filters = listOf(FilterCategory("Size", listOf(Filter("M", null, "size:m"))))

        // copy on a Search keeps its term and related category and replaces only the given fields.
        val copy = query.copy(sortOption = sort, filterCategories = filters)

        assertEquals(FilterQuery.Search("tee", filters, sort, related), copy)
        assertTrue(copy.hasFilters)
        // A category that holds no filters does not make hasFilters true.
        assertFalse(query.copy(filterCategories = listOf(FilterCategory("Size", emptyList()))).hasFilters)
    }

    @Test
    fun aCollectionSurvivesAParcelWithItsOptionalFlag() {
        // null, true and false are each written and read back, so all three states of the optional
        // flag must survive the Parcel.
        for (flag in listOf(null, true, false)) {
            val collection = BelvirexCollection("1", "tops", "Tops", "All tops", true, "tag", flag)
            val parcel = Parcel.obtain()
            collection.writeToParcel(parcel, 0)
            // The read position is rewound to the start before the collection is rebuilt from the
            // same Parcel.
            parcel.setDataPosition(0)
            assertEquals(collection, BelvirexCollection.createFromParcel(parcel))
            parcel.recycle()
        }
    }
}
