/*
 * Holds the views of the province picker dialog: a LinearLayout root, a search EditText and a
 * RecyclerView. Both inflate methods build the layout and pass it to bind. bind looks up each
 * required child by id and creates the binding only when every child is found. If a child is
 * missing, it throws a NullPointerException that names the resource of the first missing id.
 */
package co.belvirex.app.address.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.address.R;

/**
 * Binding for R.layout.dialog_fragment_provinces.
 */
public final class DialogFragmentProvincesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText provincesSearch;

  @NonNull
  public final RecyclerView provincesRecyclerView;

  private DialogFragmentProvincesBinding(@NonNull LinearLayout rootView, @NonNull EditText provincesSearch, @NonNull RecyclerView provincesRecyclerView) {
    this.rootView = rootView;
    this.provincesSearch = provincesSearch;
    this.provincesRecyclerView = provincesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentProvincesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentProvincesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. When attachToParent is
    // true, parent must therefore be non-null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_fragment_provinces, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentProvincesBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block leaves id holding the id of the last lookup. After a break, that id is
    // the one that failed, and the message below reports it.
    missingId: {
      id = R.id.provincesSearch;
      EditText provincesSearch = ViewBindings.findChildViewById(rootView, id);
      if (provincesSearch == null) {
        break missingId;
      }

      id = R.id.provincesRecyclerView;
      RecyclerView provincesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (provincesRecyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A layout with a different root type throws
      // ClassCastException here.
      return new DialogFragmentProvincesBinding((LinearLayout) rootView, provincesSearch, provincesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
