/*
 * Gives typed access to the views of the item_page_webtoon layout through final fields, so callers
 * reach them without repeated lookups. Each inflate overload builds the view tree and passes its
 * root to bind, which checks every required child and builds the instance. Bind can also be called
 * directly on a view that was inflated elsewhere. The root must be a FrameLayout, because bind
 * casts it.
 */
package com.gartevik.ecomic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartevik.ecomic.R;
import com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon.WebtoonSubsamplingImageView;

public final class ItemPageWebtoonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final ImageView placeholder;

  @NonNull
  public final WebtoonSubsamplingImageView ssiv;

  @NonNull
  public final ImageView webpImage;

  public ItemPageWebtoonBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageError,
      @NonNull FrameLayout loading, @NonNull ImageView placeholder,
      @NonNull WebtoonSubsamplingImageView ssiv, @NonNull ImageView webpImage) {
    this.rootView = rootView;
    this.imageError = imageError;
    this.loading = loading;
    this.placeholder = placeholder;
    this.ssiv = ssiv;
    this.webpImage = webpImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPageWebtoonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageWebtoonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root rather than
    // the parent, so bind receives the right view. The root is added only when asked; a null
    // parent with attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.item_page_webtoon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageWebtoonBinding bind(@NonNull View rootView) {
    // Each view is looked up among the root's children by its id; a missing one names that id.
    int id;
    // The labelled block sends each failed lookup to one shared error path, with id still holding
    // the id that failed. For example, if loading is absent, id equals R.id.loading when the block
    // is left, so the order of the lookups decides which missing id is reported first.
    missingId: {
      id = R.id.image_error;
      ImageView imageError = ViewBindings.findChildViewById(rootView, id);
      if (imageError == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.ssiv;
      WebtoonSubsamplingImageView ssiv = ViewBindings.findChildViewById(rootView, id);
      if (ssiv == null) {
        break missingId;
      }

      id = R.id.webp_image;
      ImageView webpImage = ViewBindings.findChildViewById(rootView, id);
      if (webpImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new ItemPageWebtoonBinding((FrameLayout) rootView, imageError, loading, placeholder,
          ssiv, webpImage);
    }
    // getResourceName turns the integer id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
