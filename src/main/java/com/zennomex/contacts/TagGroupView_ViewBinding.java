/*
 * Binds TagGroupView's annotated members: it looks up the title and list views in the source view,
 * failing if either is missing or has the wrong type, and connects the edit and delete views to
 * onEditClick and onDeleteClick through debouncing click listeners. The target and both clickable
 * views are kept so that unbind can clear the fields and listeners, and unbind may run only once.
 */
package com.zennomex.contacts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TagGroupView_ViewBinding implements Unbinder {
  private TagGroupView target;

  private View view7f0b018b;

  private View view7f0b0189;

  public TagGroupView_ViewBinding(TagGroupView target) {
    // Uses the view itself as the source, since TagGroupView inflates its layout into itself.
    this(target, target);
  }

  public TagGroupView_ViewBinding(final TagGroupView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcvTagList = Utils.findRequiredViewAsType(source, R.id.rcv_tag_list, "field 'rcvTagList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_edit, "method 'onEditClick'");
    view7f0b018b = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onDeleteClick'");
    view7f0b0189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TagGroupView target = this.target;
    // target is cleared on the first unbind, so a second call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rcvTagList = null;

    view7f0b018b.setOnClickListener(null);
    view7f0b018b = null;
    view7f0b0189.setOnClickListener(null);
    view7f0b0189 = null;
  }
}
