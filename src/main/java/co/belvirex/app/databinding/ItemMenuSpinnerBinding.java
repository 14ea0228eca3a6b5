/*
 * Gives typed access to the single Spinner inside item_menu_spinner, a LinearLayout row. inflate
 * builds the row and runs bind. When that child is absent, bind throws a NullPointerException
 * naming menuItemSpinner's resource rather than returning a binding with a null field.
 */
package co.belvirex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.R;

/**
 * Binding for R.layout.item_menu_spinner.
 */
public final class ItemMenuSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null once constructed, because bind builds the binding only after the lookup succeeds.
   */
  @NonNull
  public final Spinner menuItemSpinner;

  private ItemMenuSpinnerBinding(@NonNull LinearLayout rootView, @NonNull Spinner menuItemSpinner) {
    this.rootView = rootView;
    this.menuItemSpinner = menuItemSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuSpinnerBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the failure message can only name menuItemSpinner.
    missingId: {
      id = R.id.menuItemSpinner;
      Spinner menuItemSpinner = ViewBindings.findChildViewById(rootView, id);
      if (menuItemSpinner == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemMenuSpinnerBinding((LinearLayout) rootView, menuItemSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
