/*
 * Keeps typed references to the views of the description item layout: the LinearLayout root, a
 * title TextView and a body TextView. inflate creates the layout and calls bind, and bind can also
 * be given a view tree that was inflated elsewhere. bind requires both text views and throws on
 * the first one missing, naming its resource ID.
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
 * Binding for R.layout.item_block_description.
 */
public final class ItemBlockDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTitle;

  @NonNull
  public final TextView descriptionText;

  private ItemBlockDescriptionBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionTitle, @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.descriptionTitle = descriptionTitle;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params, and the root is added at most
    // once, by the addView below.
    View root = inflater.inflate(R.layout.item_block_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is looked up first, so if both views are absent only descriptionTitle appears in
      // the message.
      id = R.id.descriptionTitle;
      TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // The cast relies on the layout's root being a LinearLayout, the type returned by getRoot.
      return new ItemBlockDescriptionBinding((LinearLayout) rootView, descriptionTitle, descriptionText);
    }
    // Runs only after a break; getResourceName gives the full name of the missing ID for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
