/*
 * Binds the products-list layout, a FrameLayout root whose descendants include a LinearLayout, a
 * toolbar, a SearchBarView, a CartIconView, related-category and product RecyclerViews, filter and
 * sort labels, an InlineSelectorPillsView of active filters, two error TextViews and a progress
 * bar. inflate delegates to bind, which resolves thirteen child views by id in declaration order.
 * It returns an instance only when all are present and otherwise throws with the first absent id.
 * The fields are final and set once in the private constructor, so a binding always points at one
 * view tree.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.utils.customviews.CartIconView;
import co.belvirex.app.utils.customviews.SearchBarView;
import co.belvirex.commonui.customviews.InlineSelectorPillsView;

import co.belvirex.app.search.R;

/**
 * Binding for R.layout.activity_products_list.
 */
public final class ActivityProductsListBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind; it is what getRoot returns, whereas rootLayout below is a
   * separate LinearLayout found inside it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final Toolbar productListToolbar;

  @NonNull
  public final SearchBarView searchBar;

  /**
   * CartIconView and SearchBarView come from another package; the lookup only checks that a view
   * with the id exists and can be assigned to that type.
   */
  @NonNull
  public final CartIconView cartIconView;

  @NonNull
  public final RecyclerView rvRelatedCategories;

  @NonNull
  public final LinearLayout actionsCard;

  @NonNull
  public final TextView filterBy;

  @NonNull
  public final TextView sortByTextView;

  @NonNull
  public final InlineSelectorPillsView activeFilters;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView errorState;

  @NonNull
  public final TextView errorStateSearch;

  @NonNull
  public final ProgressBar progressIndicator;

  private ActivityProductsListBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rootLayout, @NonNull Toolbar productListToolbar, @NonNull SearchBarView searchBar, @NonNull CartIconView cartIconView, @NonNull RecyclerView rvRelatedCategories, @NonNull LinearLayout actionsCard, @NonNull TextView filterBy, @NonNull TextView sortByTextView, @NonNull InlineSelectorPillsView activeFilters, @NonNull RecyclerView recyclerView, @NonNull TextView errorState, @NonNull TextView errorStateSearch, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.productListToolbar = productListToolbar;
    this.searchBar = searchBar;
    this.cartIconView = cartIconView;
    this.rvRelatedCategories = rvRelatedCategories;
    this.actionsCard = actionsCard;
    this.filterBy = filterBy;
    this.sortByTextView = sortByTextView;
    this.activeFilters = activeFilters;
    this.recyclerView = recyclerView;
    this.errorState = errorState;
    this.errorStateSearch = errorStateSearch;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, which leaves the caller to place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the inflated root. Attaching is done
    // separately so the root can still be handed to bind, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_products_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductsListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit: every failed lookup breaks to the code after it,
    // while a full success returns from inside. The throw below therefore runs only when some view
    // is absent.
    missingId: {
      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.productListToolbar;
      Toolbar productListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (productListToolbar == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchBarView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.cartIconView;
      CartIconView cartIconView = ViewBindings.findChildViewById(rootView, id);
      if (cartIconView == null) {
        break missingId;
      }

      id = R.id.rvRelatedCategories;
      RecyclerView rvRelatedCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvRelatedCategories == null) {
        break missingId;
      }

      id = R.id.actionsCard;
      LinearLayout actionsCard = ViewBindings.findChildViewById(rootView, id);
      if (actionsCard == null) {
        break missingId;
      }

      id = R.id.filterBy;
      TextView filterBy = ViewBindings.findChildViewById(rootView, id);
      if (filterBy == null) {
        break missingId;
      }

      id = R.id.sortByTextView;
      TextView sortByTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortByTextView == null) {
        break missingId;
      }

      id = R.id.activeFilters;
      InlineSelectorPillsView activeFilters = ViewBindings.findChildViewById(rootView, id);
      if (activeFilters == null) {
        break missingId;
      }

      // Two RecyclerViews share this type, rvRelatedCategories and recyclerView, so their ids, not
      // their types, tell them apart.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.errorState;
      TextView errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.errorStateSearch;
      TextView errorStateSearch = ViewBindings.findChildViewById(rootView, id);
      if (errorStateSearch == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a FrameLayout; another root type fails here
      // with ClassCastException after all lookups have succeeded.
      return new ActivityProductsListBinding((FrameLayout) rootView, rootLayout, productListToolbar, searchBar, cartIconView, rvRelatedCategories, actionsCard, filterBy, sortByTextView, activeFilters, recyclerView, errorState, errorStateSearch, progressIndicator);
    }
    // Example: a layout without errorStateSearch passes the first eleven lookups and breaks at the
    // twelfth, and the message names errorStateSearch by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
