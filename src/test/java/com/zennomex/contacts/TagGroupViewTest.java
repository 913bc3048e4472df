/*
 * Builds a TagGroupView in a host activity and gives it a group with one tag. The adapter shows
 * the tags plus one input row. Enter in the input adds only a name that is neither empty nor
 * already present. The edit and delete buttons reach the listener. The view adds to the same group
 * object it was given, so the new tag shows up in group.getTagList().
 */
package com.zennomex.contacts;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zennomex.applicationsb.SignedIn;
import com.zennomex.baselibrary.bean.TagGroup;
import com.zennomex.contacts.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A tag group shown and edited in TagGroupView (a library view; no screen of the app lists tag groups). */
@RunWith(RobolectricTestRunner.class)
public class TagGroupViewTest {

    @Test
    public void enterAddsNewTagOnceAndButtonsReachListener() {
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TagGroupView view = new TagGroupView(host);
        host.setContentView(view);
        // One existing tag, North, so the list holds that tag at position 0 and the input row at
        // position 1.
        TagGroup group = new Gson().fromJson("{\"groupName\":\"Routes\",\"groupColor\":\"#1E88E5\",\"tagList\":[{\"tagId\":\"1\",\"tagName\":\"North\"}]}", TagGroup.class);
        List<String> events = new ArrayList<>();
        view.setOnTagChangeListener(new TagGroupView.OnTagChangeListener() {
            public void onEditClick() { events.add("edit"); }
            public void onDeleteClick() { events.add("delete"); }
            public void onAddTag(TagGroup g) { events.add("add " + g.getTagList().size()); }
        });
        view.setTagGroup(group);
        RecyclerView tags = view.findViewById(R.id.rcv_tag_list);
        // RecyclerView creates its view holders only after measure and layout, so the input row
        // can be found at position 1 only from here on.
        tags.measure(0, 0);
        tags.layout(0, 0, 480, 800);
        assertEquals("Routes", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, tags.getAdapter().getItemCount());

        EditText input = tags.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edt);
        // a known name and an empty field add nothing
        for (String name : new String[]{"South", "North", ""}) {
            input.setText(name);
            // Enter is sent as ACTION_UP; only South is new, so one tag is added and the listener
            // sees the list at size 2.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // Two tags plus the input row.
        assertEquals(3, tags.getAdapter().getItemCount());
        assertEquals("South", group.getTagList().get(1).getTagName());
        SignedIn.click(view.findViewById(R.id.ll_edit));
        SignedIn.click(view.findViewById(R.id.ll_delete));
        assertEquals(java.util.Arrays.asList("add 2", "edit", "delete"), events);
    }
}
