/*
 * Holds the review row's root LinearLayout and its four text views for score, title, content and
 * user. They are found once, so code filling a row needs no further lookups. Both inflate
 * overloads end in bind, which looks up each view below the root and fails as a whole if any of
 * them is absent.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_review.
 */
public final class ItemReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reviewScore;

  @NonNull
  public final TextView reviewTitle;

  @NonNull
  public final TextView reviewContent;

  @NonNull
  public final TextView reviewUser;

  private ItemReviewBinding(@NonNull LinearLayout rootView, @NonNull TextView reviewScore, @NonNull TextView reviewTitle, @NonNull TextView reviewContent, @NonNull TextView reviewUser) {
    this.rootView = rootView;
    this.reviewScore = reviewScore;
    this.reviewTitle = reviewTitle;
    this.reviewContent = reviewContent;
    this.reviewUser = reviewUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false and the view added afterwards, inflate returns the row itself;
    // passing parent still gives the row matching layout params.
    View root = inflater.inflate(R.layout.item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so on a break it names the first missing view. For
    // example, with reviewTitle absent the search stops there and the message names reviewTitle,
    // without checking reviewContent or reviewUser.
    int id;
    missingId: {
      id = R.id.reviewScore;
      TextView reviewScore = ViewBindings.findChildViewById(rootView, id);
      if (reviewScore == null) {
        break missingId;
      }

      id = R.id.reviewTitle;
      TextView reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.reviewContent;
      TextView reviewContent = ViewBindings.findChildViewById(rootView, id);
      if (reviewContent == null) {
        break missingId;
      }

      id = R.id.reviewUser;
      TextView reviewUser = ViewBindings.findChildViewById(rootView, id);
      if (reviewUser == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemReviewBinding((LinearLayout) rootView, reviewScore, reviewTitle, reviewContent, reviewUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
