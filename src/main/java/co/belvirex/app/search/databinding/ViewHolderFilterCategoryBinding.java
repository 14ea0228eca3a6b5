/*
 * Binds a collapsible filter category row: a clickable bar with the category's name, amount and
 * arrow, and a RecyclerView for its entries, all under a LinearLayout root. The inflate overloads
 * create the view and hand it to bind. bind resolves the five children by id and throws when any
 * is absent, so a returned binding never holds a null view.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Binding for R.layout.view_holder_filter_category.
 */
public final class ViewHolderFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewHolderFilterCategoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout barButton, @NonNull TextView name, @NonNull TextView amount, @NonNull ImageView arrowImageView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.barButton = barButton;
    this.name = name;
    this.amount = amount;
    this.arrowImageView = arrowImageView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the view is added by hand when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderFilterCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id tracks the current one. The first null breaks out
    // with id still set, so only that first missing view is reported, even if later ones are
    // absent too.
    missingId: {
      id = R.id.barButton;
      LinearLayout barButton = ViewBindings.findChildViewById(rootView, id);
      if (barButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ViewHolderFilterCategoryBinding((LinearLayout) rootView, barButton, name, amount, arrowImageView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
