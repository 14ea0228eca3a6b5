/*
 * Wraps the item_block_installment layout, whose LinearLayout root holds a text view and a logo
 * image. inflate creates the tree and delegates to bind. bind resolves installmentText and then
 * installmentLogo, and builds the binding only when both exist.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;

/**
 * Binding for R.layout.item_block_installment.
 */
public final class ItemBlockInstallmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView installmentText;

  @NonNull
  public final ImageView installmentLogo;

  private ItemBlockInstallmentBinding(@NonNull LinearLayout rootView, @NonNull TextView installmentText, @NonNull ImageView installmentLogo) {
    this.rootView = rootView;
    this.installmentText = installmentText;
    this.installmentLogo = installmentLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockInstallmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockInstallmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The explicit addView below attaches the view, and
    // it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_block_installment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockInstallmentBinding bind(@NonNull View rootView) {
    // If installmentText is missing, the block breaks before installmentLogo is checked. So when
    // both are absent, the exception reports installmentText.
    int id;
    missingId: {
      id = R.id.installmentText;
      TextView installmentText = ViewBindings.findChildViewById(rootView, id);
      if (installmentText == null) {
        break missingId;
      }

      id = R.id.installmentLogo;
      ImageView installmentLogo = ViewBindings.findChildViewById(rootView, id);
      if (installmentLogo == null) {
        break missingId;
      }

      return new ItemBlockInstallmentBinding((LinearLayout) rootView, installmentText, installmentLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name comes from rootView's Resources, so the message shows a readable resource name
    // rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
