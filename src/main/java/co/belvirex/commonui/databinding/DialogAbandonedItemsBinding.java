package co.belvirex.commonui.databinding;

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

import co.belvirex.commonui.R;

/**
 * Binding for R.layout.dialog_abandoned_items.
 */
public final class DialogAbandonedItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final TextView itemsCountTextView;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final TextView titleTextView;

  private DialogAbandonedItemsBinding(@NonNull LinearLayout rootView, @NonNull ImageView appLogoImageView, @NonNull TextView itemsCountTextView, @NonNull RecyclerView productsRecyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.appLogoImageView = appLogoImageView;
    this.itemsCountTextView = itemsCountTextView;
    this.productsRecyclerView = productsRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAbandonedItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAbandonedItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_abandoned_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAbandonedItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appLogoImageView;
      ImageView appLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (appLogoImageView == null) {
        break missingId;
      }

      id = R.id.itemsCountTextView;
      TextView itemsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemsCountTextView == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogAbandonedItemsBinding((LinearLayout) rootView, appLogoImageView, itemsCountTextView, productsRecyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
