/*
 * Holds typed references to the sort bottom sheet's close icon, sort list and apply button under a
 * LinearLayout root. Both inflate overloads end in bind. bind looks each view up by id and builds
 * the binding only when all three are found, so a returned binding never holds a null view.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Binding for R.layout.sort_bottom_sheet_layout.
 */
public final class SortBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final ListView sortListView;

  @NonNull
  public final Button applyButton;

  private SortBottomSheetLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeDialogImageView, @NonNull ListView sortListView, @NonNull Button applyButton) {
    this.rootView = rootView;
    this.closeDialogImageView = closeDialogImageView;
    this.sortListView = sortListView;
    this.applyButton = applyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attachToRoot is false; the add is done by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sort_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortBottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first view not
    // found; reaching the end of the block means all three were present.
    missingId: {
      id = R.id.closeDialogImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      id = R.id.sortListView;
      ListView sortListView = ViewBindings.findChildViewById(rootView, id);
      if (sortListView == null) {
        break missingId;
      }

      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      // The root is cast unchecked, so bind throws ClassCastException when given any view other
      // than a LinearLayout.
      return new SortBottomSheetLayoutBinding((LinearLayout) rootView, closeDialogImageView, sortListView, applyButton);
    }
    // Turns the numeric id into its full resource name for the message, so a missing sort list is
    // reported by the name sortListView rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
