/*
 * Wraps item_block_reviews: a summary text view and two Buttons inside a LinearLayout root.
 * inflate builds the tree, and bind resolves the three children in the order reviewsSummary,
 * seeAllReviewsButton, writeReviewButton. Nothing here sets listeners or text; that is done
 * through the exposed fields.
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
 * Binding for R.layout.item_block_reviews.
 */
public final class ItemBlockReviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reviewsSummary;

  @NonNull
  public final Button seeAllReviewsButton;

  @NonNull
  public final Button writeReviewButton;

  private ItemBlockReviewsBinding(@NonNull LinearLayout rootView, @NonNull TextView reviewsSummary, @NonNull Button seeAllReviewsButton, @NonNull Button writeReviewButton) {
    this.rootView = rootView;
    this.reviewsSummary = reviewsSummary;
    this.seeAllReviewsButton = seeAllReviewsButton;
    this.writeReviewButton = writeReviewButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached using parent's layout params. The addView below attaches it when asked,
    // and it throws if parent is null.
    View root = inflater.inflate(R.layout.item_block_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockReviewsBinding bind(@NonNull View rootView) {
    // Example: reviewsSummary is found but seeAllReviewsButton is missing. The break leaves id at
    // R.id.seeAllReviewsButton, the message names it, and writeReviewButton is never checked.
    int id;
    missingId: {
      id = R.id.reviewsSummary;
      TextView reviewsSummary = ViewBindings.findChildViewById(rootView, id);
      if (reviewsSummary == null) {
        break missingId;
      }

      id = R.id.seeAllReviewsButton;
      Button seeAllReviewsButton = ViewBindings.findChildViewById(rootView, id);
      if (seeAllReviewsButton == null) {
        break missingId;
      }

      id = R.id.writeReviewButton;
      Button writeReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (writeReviewButton == null) {
        break missingId;
      }

      // All three children exist here. A root that is not a LinearLayout still fails with
      // ClassCastException.
      return new ItemBlockReviewsBinding((LinearLayout) rootView, reviewsSummary, seeAllReviewsButton, writeReviewButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
