/*
 * Holds typed references to the six required views of the processing layout, all found under a
 * LinearLayout root. The inflate overloads build the layout and hand its root to bind. bind looks
 * each id up in a fixed order and either builds the holder or throws, naming the first id it could
 * not find. Callers then read the public fields and use getRoot as the view to display.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.checkout.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for R.layout.activity_processing.
 */
public final class ActivityProcessingBinding implements ViewBinding {
  /**
   * The root the layout produced; bind casts it to LinearLayout, so a layout whose root is another
   * view type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView processingIcon;

  @NonNull
  public final TextView processingTitle;

  @NonNull
  public final TextView processingSubtitle;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final MaterialButton continueButton;

  private ActivityProcessingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar, @NonNull ImageView processingIcon, @NonNull TextView processingTitle, @NonNull TextView processingSubtitle, @NonNull RecyclerView productsRecyclerView, @NonNull MaterialButton continueButton) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.processingIcon = processingIcon;
    this.processingTitle = processingTitle;
    this.processingSubtitle = processingSubtitle;
    this.productsRecyclerView = productsRecyclerView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root rather than
    // parent, and parent only supplies layout params. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProcessingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id at the
    // first missing view and later lookups are not tried. For example, if the icon is found but
    // the title is not, id holds R.id.processingTitle.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.processingIcon;
      ImageView processingIcon = ViewBindings.findChildViewById(rootView, id);
      if (processingIcon == null) {
        break missingId;
      }

      id = R.id.processingTitle;
      TextView processingTitle = ViewBindings.findChildViewById(rootView, id);
      if (processingTitle == null) {
        break missingId;
      }

      id = R.id.processingSubtitle;
      TextView processingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (processingSubtitle == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new ActivityProcessingBinding((LinearLayout) rootView, progressBar, processingIcon, processingTitle, processingSubtitle, productsRecyclerView, continueButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // the method throws instead of returning a holder with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
