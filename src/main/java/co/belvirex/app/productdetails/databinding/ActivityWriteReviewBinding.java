/*
 * Keeps typed references to the views of the write-review layout: the LinearLayout root, a
 * Toolbar, the productTitle text, a RatingBar, four EditTexts for the review title, the review
 * body and the reviewer's name and email, a submit Button and a ProgressBar. A caller gets a
 * binding from inflate, which builds the layout and then calls bind, or by passing an existing
 * view tree to bind. bind needs all nine children; it walks them in field order and throws on the
 * first one missing, so every public field of a returned binding refers to a real view.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.activity_write_review.
 */
public final class ActivityWriteReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final EditText reviewTitle;

  @NonNull
  public final EditText reviewBody;

  @NonNull
  public final EditText reviewerName;

  @NonNull
  public final EditText reviewerEmail;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * The constructor is private, so bind is the only way in and no binding can be made with an
   * unchecked null view.
   */
  private ActivityWriteReviewBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextView productTitle, @NonNull RatingBar ratingBar, @NonNull EditText reviewTitle, @NonNull EditText reviewBody, @NonNull EditText reviewerName, @NonNull EditText reviewerEmail, @NonNull Button submitButton, @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.productTitle = productTitle;
    this.ratingBar = ratingBar;
    this.reviewTitle = reviewTitle;
    this.reviewBody = reviewBody;
    this.reviewerName = reviewerName;
    this.reviewerEmail = reviewerEmail;
    this.submitButton = submitButton;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no parent's layout params and the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView once keeps parent's layout params
    // without adding the root twice.
    View root = inflater.inflate(R.layout.activity_write_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteReviewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup breaks to the code after it, and only a run in which all
    // nine lookups succeed reaches the return.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The order matters only for error messages: if reviewBody and submitButton were both
      // missing, the lookups would stop at reviewBody and only that ID would be named.
      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.reviewTitle;
      EditText reviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (reviewTitle == null) {
        break missingId;
      }

      id = R.id.reviewBody;
      EditText reviewBody = ViewBindings.findChildViewById(rootView, id);
      if (reviewBody == null) {
        break missingId;
      }

      id = R.id.reviewerName;
      EditText reviewerName = ViewBindings.findChildViewById(rootView, id);
      if (reviewerName == null) {
        break missingId;
      }

      id = R.id.reviewerEmail;
      EditText reviewerEmail = ViewBindings.findChildViewById(rootView, id);
      if (reviewerEmail == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; the nine arguments must stay in the same order as
      // the constructor parameters, since several of them share the type EditText.
      return new ActivityWriteReviewBinding((LinearLayout) rootView, toolbar, productTitle, ratingBar, reviewTitle, reviewBody, reviewerName, reviewerEmail, submitButton, progressIndicator);
    }
    // id still holds the ID of the failed lookup, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
