/*
 * Binds the views of the item_map_info_window layout to typed final fields: two text views, a
 * SparkButton and a Button under a ConstraintLayout root. Callers either inflate the layout with
 * inflate, which always ends in bind, or pass an already inflated root to bind. bind looks up each
 * child by ID in a fixed order and stops at the first one it cannot find.
 */
package co.belvirex.app.storeLocator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.storeLocator.R;

import com.varunest.sparkbutton.SparkButton;

public final class ItemMapInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final SparkButton favoriteButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button pickUpButton;

  private ItemMapInfoWindowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView address,
      @NonNull SparkButton favoriteButton, @NonNull TextView name, @NonNull Button pickUpButton) {
    this.rootView = rootView;
    this.address = address;
    this.favoriteButton = favoriteButton;
    this.name = name;
    this.pickUpButton = pickUpButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMapInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_map_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMapInfoWindowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so leaving the labeled block reports the exact
    // view that was missing.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      SparkButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pickUpButton;
      Button pickUpButton = ViewBindings.findChildViewById(rootView, id);
      if (pickUpButton == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemMapInfoWindowBinding((ConstraintLayout) rootView, address, favoriteButton,
          name, pickUpButton);
    }
    // The numeric ID is turned into its resource name so the exception message identifies the view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
