/*
 * Wraps item_block_products: a LinearLayout root holding a productsTitle text view and a
 * productsRecyclerView. The binding only holds references, and nothing here sets an adapter or
 * layout manager on the RecyclerView. bind checks the title first, then the list, before building
 * the binding.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_products.
 */
public final class ItemBlockProductsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productsTitle;

  @NonNull
  public final RecyclerView productsRecyclerView;

  private ItemBlockProductsBinding(@NonNull LinearLayout rootView, @NonNull TextView productsTitle, @NonNull RecyclerView productsRecyclerView) {
    this.rootView = rootView;
    this.productsTitle = productsTitle;
    this.productsRecyclerView = productsRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params during inflation. The addView below does the attach, and
    // needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_block_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockProductsBinding bind(@NonNull View rootView) {
    // If the title is found but the recycler view is missing, id equals R.id.productsRecyclerView
    // at the break, so the message names the list.
    int id;
    missingId: {
      id = R.id.productsTitle;
      TextView productsTitle = ViewBindings.findChildViewById(rootView, id);
      if (productsTitle == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      // Reached with both children present. The root must be a LinearLayout or the cast throws.
      return new ItemBlockProductsBinding((LinearLayout) rootView, productsTitle, productsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
