/*
 * Gives typed access to the contact list screen's root frame, its recycler view, its progress bar
 * and its send button. inflate produces the view and passes it to bind, which resolves the three
 * children by id and returns only when all of them exist, so the fields can be used without null
 * checks.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.referral.R;

/**
 * Binding for R.layout.fragment_contact_list.
 */
public final class FragmentContactListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView contactListView;

  @NonNull
  public final ProgressBar contactListProgressbar;

  @NonNull
  public final Button contactListSend;

  private FragmentContactListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView contactListView, @NonNull ProgressBar contactListProgressbar, @NonNull Button contactListSend) {
    this.rootView = rootView;
    this.contactListView = contactListView;
    this.contactListProgressbar = contactListProgressbar;
    this.contactListSend = contactListSend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the root; it is added to parent only when attachToParent
    // is set, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return with id left on that view, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.contactListView;
      RecyclerView contactListView = ViewBindings.findChildViewById(rootView, id);
      if (contactListView == null) {
        break missingId;
      }
      id = R.id.contactListProgressbar;
      ProgressBar contactListProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (contactListProgressbar == null) {
        break missingId;
      }
      id = R.id.contactListSend;
      Button contactListSend = ViewBindings.findChildViewById(rootView, id);
      if (contactListSend == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout.
      return new FragmentContactListBinding((FrameLayout) rootView, contactListView, contactListProgressbar, contactListSend);
    }
    // getResourceName gives the id's full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
