/*
 * Binds the filter bottom-sheet layout, a LinearLayout root with a title, a clear label, a close
 * icon, a divider, an error label, a RecyclerView of filter options, an apply button and a
 * progress indicator. inflate produces the root and hands it to bind, which finds the eight
 * children by id in order. It builds the instance only when all are present and otherwise throws a
 * NullPointerException naming the first absent id.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.search.R;

/**
 * Binding for R.layout.filter_dialog_bottom_sheet.
 */
public final class FilterDialogBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * clearButton is declared as a TextView, not a Button, so any TextView subclass under this id
   * passes the lookup.
   */
  @NonNull
  public final TextView clearButton;

  @NonNull
  public final ImageView closeButton;

  /**
   * Plain View type: the lookup accepts any widget with this id.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView errorState;

  @NonNull
  public final RecyclerView filterOptions;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final ProgressBar progressIndicator;

  private FilterDialogBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView clearButton, @NonNull ImageView closeButton, @NonNull View dividerView, @NonNull TextView errorState, @NonNull RecyclerView filterOptions, @NonNull Button applyButton, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.title = title;
    this.clearButton = clearButton;
    this.closeButton = closeButton;
    this.dividerView = dividerView;
    this.errorState = errorState;
    this.filterOptions = filterOptions;
    this.applyButton = applyButton;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller receives a detached root and is responsible for placing
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterDialogBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the root here because attach is false. A non-null parent still provides
    // layout params, and attachToParent true requires parent to be non-null for addView.
    View root = inflater.inflate(R.layout.filter_dialog_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterDialogBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the constructor and lands on the throw. For example, a layout
    // without applyButton passes six lookups and reports applyButton.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.clearButton;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.errorState;
      TextView errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.filterOptions;
      RecyclerView filterOptions = ViewBindings.findChildViewById(rootView, id);
      if (filterOptions == null) {
        break missingId;
      }

      id = R.id.applyButton;
      Button applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise ClassCastException is
      // thrown here instead of the missing-view exception.
      return new FilterDialogBottomSheetBinding((LinearLayout) rootView, title, clearButton, closeButton, dividerView, errorState, filterOptions, applyButton, progressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
