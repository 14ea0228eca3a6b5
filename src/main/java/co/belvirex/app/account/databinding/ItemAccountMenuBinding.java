/*
 * Ties the item_account_menu layout to typed fields. inflate builds the view tree and hands it to
 * bind, which finds the single iconButton child and wraps it together with the FrameLayout root;
 * the binding holds nothing but these two view references.
 */
package co.belvirex.app.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.account.R;
import co.belvirex.app.account.utils.customviews.AccountMenuButton;

/**
 * Binding for R.layout.item_account_menu.
 */
public final class ItemAccountMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AccountMenuButton iconButton;

  private ItemAccountMenuBinding(@NonNull FrameLayout rootView, @NonNull AccountMenuButton iconButton) {
    this.rootView = rootView;
    this.iconButton = iconButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, with parent only supplying layout parameters, so
    // that bind receives the inflated root and not the parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.item_account_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a failed lookup breaks out with id naming the
    // missing view for the exception after the block.
    missingId: {
      id = R.id.iconButton;
      AccountMenuButton iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      return new ItemAccountMenuBinding((FrameLayout) rootView, iconButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
