/*
 * Holds the reviews header's root LinearLayout, its summary text and its write-review button. Both
 * inflate overloads end in bind, which finds the two children by id. If one is missing, bind
 * throws a NullPointerException naming the first absent view, so a layout out of step with this
 * class fails at bind time.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_reviews_header.
 */
public final class ItemReviewsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reviewsSummary;

  @NonNull
  public final Button writeReviewButton;

  private ItemReviewsHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView reviewsSummary, @NonNull Button writeReviewButton) {
    this.rootView = rootView;
    this.reviewsSummary = reviewsSummary;
    this.writeReviewButton = writeReviewButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_reviews_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewsHeaderBinding bind(@NonNull View rootView) {
    // The order of lookups decides which id a failure reports: with both views missing, the
    // message names reviewsSummary, because the search breaks before it reaches writeReviewButton.
    int id;
    missingId: {
      id = R.id.reviewsSummary;
      TextView reviewsSummary = ViewBindings.findChildViewById(rootView, id);
      if (reviewsSummary == null) {
        break missingId;
      }

      id = R.id.writeReviewButton;
      Button writeReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (writeReviewButton == null) {
        break missingId;
      }

      return new ItemReviewsHeaderBinding((LinearLayout) rootView, reviewsSummary, writeReviewButton);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
