/*
 * Gives typed access to a contact list header row: its root and the letter text. bind resolves the
 * letter by id and throws with the view's name when it is absent, so contactHeaderLetter is never
 * null on an instance.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.referral.R;

/**
 * Binding for R.layout.item_contact_header.
 */
public final class ItemContactHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contactHeaderLetter;

  private ItemContactHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView contactHeaderLetter) {
    this.rootView = rootView;
    this.contactHeaderLetter = contactHeaderLetter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for layout params but added to it only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contact_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single view the block has one exit: either it returns the binding, or id names
    // contactHeaderLetter in the error.
    missingId: {
      id = R.id.contactHeaderLetter;
      TextView contactHeaderLetter = ViewBindings.findChildViewById(rootView, id);
      if (contactHeaderLetter == null) {
        break missingId;
      }

      return new ItemContactHeaderBinding((LinearLayout) rootView, contactHeaderLetter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
