/*
 * Wraps the ways-to-earn layout: a LinearLayout root holding a RecyclerView of rows, a divider
 * View and a TextView for the expand action. inflate passes the inflated root to bind, which finds
 * the three children by id. bind returns the binding only when all three exist; otherwise it
 * throws a NullPointerException that names the missing id.
 */
package co.belvirex.app.loyalty.databinding;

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

import co.belvirex.app.loyalty.R;

/**
 * Binding for R.layout.view_ways_to_earn_extra.
 */
public final class ViewWaysToEarnExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so a view of any type with this id binds.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView expandActionTextView;

  private ViewWaysToEarnExtraBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull View dividerView, @NonNull TextView expandActionTextView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.dividerView = dividerView;
    this.expandActionTextView = expandActionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as this layout, which bind needs
    // as its root. A given parent only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.view_ways_to_earn_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      id = R.id.expandActionTextView;
      TextView expandActionTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandActionTextView == null) {
        break missingId;
      }

      return new ViewWaysToEarnExtraBinding((LinearLayout) rootView, recyclerView, dividerView, expandActionTextView);
    }
    // getResourceName gives the full resource name, with package, type and entry, of the id that
    // broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
