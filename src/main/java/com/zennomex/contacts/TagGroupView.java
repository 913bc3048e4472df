/*
 * Shows one tag group as a title plus a wrapping flexbox list of its tags, ending in an inline
 * text field for adding a tag. setTagGroup copies the group's tags into mItems and appends an
 * empty Tag as the placeholder, which the adapter renders as that field. Pressing Enter there
 * inserts a new, non-duplicate name before the placeholder, also appends it to the group's own
 * list, and passes the group to OnTagChangeListener. The edit and delete buttons only forward
 * their clicks to the same listener.
 */
package com.zennomex.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.widget.TagView;

import java.util.ArrayList;

public class TagGroupView extends RelativeLayout {
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    private View contentView;
    @BindView(R2.id.rcv_tag_list)
    RecyclerView rcvTagList;
    private TagAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so every change to it must be followed by a
     * notify call.
     */
    private ArrayList<TagGroup.Tag> mItems = new ArrayList<>();
    /**
     * Non-null once Enter can be handled, because the edit field exists only after setTagGroup has
     * added the placeholder.
     */
    private TagGroup tagGroup;
    private OnTagChangeListener mOnTagChangeListener;

    public TagGroupView(Context context) {
        this(context, null);
    }

    public TagGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(R.layout.contact_item_tag_group, this);
        ButterKnife.bind(this, contentView);
        // init runs after binding because it uses rcvTagList, which is null until ButterKnife has
        // bound it.
        init();
    }

    private void init() {
        mAdapter = new TagAdapter(getContext(), mItems);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        // ROW with WRAP places tags left to right and continues on a new line when a row is full.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        rcvTagList.setLayoutManager(layoutManager);
        rcvTagList.setAdapter(mAdapter);
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        this.mOnTagChangeListener = listener;
    }

    public void setTagGroup(TagGroup group) {
        this.tagGroup = group;

        tvTitle.setText(group.getGroupName());
        // mItems is appended to without being cleared, so a second call adds to the items from the
        // first call.
        mItems.addAll(group.getTagList());
        // An empty Tag, with no id and no name, acts as the edit placeholder and is kept as the
        // last item.
        mItems.add(new TagGroup.Tag());
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R2.id.ll_edit)
    void onEditClick(View v) {
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.onEditClick();
        }
    }

    @OnClick(R2.id.ll_delete)
    void onDeleteClick(View v) {
        if (mOnTagChangeListener != null) {
            mOnTagChangeListener.onDeleteClick();
        }
    }

    /**
     * Matching is exact and case-sensitive against the group's own list, which also receives each
     * newly added tag.
     */
    private boolean isExist(String tagName) {
        for (TagGroup.Tag tag : tagGroup.getTagList()) {
            if (tagName.equals(tag.getTagName())) {
                return true;
            }
        }
        return false;
    }

    private class TagAdapter extends RecyclerView.Adapter {
        private final int TYPE_EDIT = 0;
        private final int TYPE_TAG = 1;

        private Context mContext;
        private ArrayList<TagGroup.Tag> mTags;

        public TagAdapter(Context context, ArrayList<TagGroup.Tag> tags) {
            mContext = context;
            mTags = tags;
        }

        @Override
        public int getItemViewType(int position) {
            TagGroup.Tag tag = mTags.get(position);
            // A typed tag always has a name, so it renders as a normal tag; only the empty
            // placeholder becomes the edit field.
            if (StringUtils.isEmpty(tag.getTagId()) && StringUtils.isEmpty(tag.getTagName())) {
                return TYPE_EDIT;
            }
            return TYPE_TAG;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TAG) {
                return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_tag, parent, false));
            } else {
                return new EditViewHolder(LayoutInflater.from(mContext).inflate(R.layout.contact_item_tag_edit, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);
            if (type == TYPE_TAG) {
                TagViewHolder tagViewHolder = (TagViewHolder) holder;
                TagGroup.Tag tag = mTags.get(position);
                tagViewHolder.tvTag.setText(tag.getTagName());
                if (tagGroup != null) {
                    tagViewHolder.tvTag.setMainColor(tagGroup.getGroupColor());
                }
                tagViewHolder.tvTag.setSelected(true);
            } else {
                final EditViewHolder editViewHolder = (EditViewHolder) holder;
                // Set on every bind; setOnKeyListener replaces the field's previous listener, so
                // only one handler is active.
                editViewHolder.editText.setOnKeyListener((v, keyCode, event) -> {
                    // Only the key-up of Enter is consumed; every other event returns false so the
                    // field handles typing normally.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        String tagName = editViewHolder.editText.getText().toString();
                        // The field is cleared before the checks, so empty or duplicate input is
                        // discarded without notice.
                        editViewHolder.editText.setText("");

                        // An empty or duplicate name still consumes the key, so Enter never
                        // reaches the field as a newline.
                        if (tagName.isEmpty() || isExist(tagName)) {
                            return true;
                        }

                        TagGroup.Tag tag = new TagGroup.Tag();
                        tag.setTagName(tagName);
                        // Inserting at size − 1 keeps the placeholder last: [A, B, placeholder]
                        // becomes [A, B, C, placeholder].
                        mItems.add(mItems.size() - 1, tag);
                        notifyDataSetChangedAndFocus();

                        // The group's list is updated too, so later duplicate checks see the tag
                        // and the listener receives the updated group.
                        tagGroup.getTagList().add(tag);
                        if (mOnTagChangeListener != null) {
                            mOnTagChangeListener.onAddTag(tagGroup);
                        }
                        return true;
                    }
                    return false;
                });
            }
        }

        public void notifyDataSetChangedAndFocus() {
            notifyDataSetChanged();
            // Posting waits until the layout pass triggered by notifyDataSetChanged has run, so
            // the last child, normally the edit field, exists; if it is absent, the exception is
            // ignored and no focus is requested.
            rcvTagList.post(() -> {
                try {
                    rcvTagList.getChildAt(mItems.size() - 1).requestFocus();
                } catch (Exception e) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTags.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TagView tvTag;

        public TagViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
        }
    }

    private static class EditViewHolder extends RecyclerView.ViewHolder {
        EditText editText;

        public EditViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(R.id.edt);
        }
    }

    public interface OnTagChangeListener {
        void onEditClick();

        void onDeleteClick();

        void onAddTag(TagGroup tagGroup);
    }
}
