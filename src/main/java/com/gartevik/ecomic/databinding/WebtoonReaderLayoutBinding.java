/*
 * Gives typed access to the root of the webtoon_reader_layout layout and its single
 * WebtoonRecyclerView child. Inflate builds the view tree without attaching it, adds it to the
 * parent only on request, and then hands the root to bind, which looks up the list and wraps it
 * together with the root.
 */
package com.gartevik.ecomic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartevik.ecomic.R;
import com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon.WebtoonRecyclerView;

public final class WebtoonReaderLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebtoonRecyclerView rvWebtoon;

  public WebtoonReaderLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull WebtoonRecyclerView rvWebtoon) {
    this.rootView = rootView;
    this.rvWebtoon = rvWebtoon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebtoonReaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebtoonReaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives the root the parent's layout params, yet still
    // returns the layout root itself for bind.
    View root = inflater.inflate(R.layout.webtoon_reader_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebtoonReaderLayoutBinding bind(@NonNull View rootView) {
    // The list is looked up among the root's children by its id; if it is missing, the id is named.
    int id;
    // The block is left only when rv_webtoon is absent, so on the error path id always names that
    // list.
    missingId: {
      id = R.id.rv_webtoon;
      WebtoonRecyclerView rvWebtoon = ViewBindings.findChildViewById(rootView, id);
      if (rvWebtoon == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException.
      return new WebtoonReaderLayoutBinding((FrameLayout) rootView, rvWebtoon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
