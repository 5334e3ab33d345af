/*
 * Flattens a map from group key to contacts into one Object list, where a String is a header row
 * and a ContactBean is a contact row, and picks the view type from that class. Check state lives
 * in each ContactBean's isCheck, so a header's box is not stored but worked out from its group on
 * every bind. A tap on a row's check view flips one contact or a whole group, redraws the list and
 * reports to the all-check listener. removeChecked later drops checked rows from the same list.
 */
package com.example.cleanassistant.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.cleanassistant.R;
import com.example.cleanassistant.manger.phone.bean.ContactBean;
import com.example.recyclerviewadapter.base.BaseRecyclerAdapter;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contacts under a header row per pinyin initial, A to Z, then "#". The header's box checks its
 * whole group; every change tells the listener whether all contacts are now checked.
 */
public class ContactsInfoRecAdapter extends BaseRecyclerAdapter<Object> {
    /**
     * Told after each tap whether every contact in the list is now checked; setAllChecked does not
     * call it.
     */
    public interface OnItemAllCheckClickListener {
        void onAllCheckChanged(boolean isChecked);
    }

    /**
     * View type for header rows; contact rows use 0.
     */
    private static final int TYPE_GROUP = 1;
    public Context context;
    public OnItemAllCheckClickListener onItemAllCheckClickListener;

    public ContactsInfoRecAdapter(Map<String, List<ContactBean>> groups, Context context) {
        // The base list starts empty and the loop below appends headers and contacts to it.
        super(new ArrayList<>());
        this.context = context;
        addItemLayout(R.layout.item_contacts_group, TYPE_GROUP);
        addItemLayout(R.layout.item_clean_file, 0);
        List<String> letters = new ArrayList<>(groups.keySet());
        // Natural string order puts "#" before "A", so it is taken out and put back at the end:
        // keys B, #, A sort to #, A, B and end as A, B, #.
        Collections.sort(letters);
        if (letters.remove("#")) {
            letters.add("#");
        }
        // Each header string is followed directly by its group's contacts, in the order of the
        // map's list.
        for (String letter : letters) {
            data.add(letter);
            data.addAll(groups.get(letter));
        }
        setOnItemChildClickListener((adapter, view, position) -> {
            Object item = getItem(position);
            if (item instanceof String) {
                // A header flips its group as a unit: if all its contacts are checked they are all
                // cleared, otherwise all are checked. With one of two checked, isGroupChecked is
                // false, so both become checked.
                boolean checked = !isGroupChecked((String) item);
                for (ContactBean contact : getContacts()) {
                    // A contact belongs to the group when its pinyin equals the header string.
                    if (item.equals(contact.pinyin)) {
                        contact.isCheck = checked;
                    }
                }
            } else {
                ((ContactBean) item).isCheck = !((ContactBean) item).isCheck;
            }
            // A full redraw, as a header tap changes several rows and each header's box is
            // recomputed in convert.
            notifyDataSetChanged();
            if (onItemAllCheckClickListener != null) {
                // Compares the number of checked contacts with the number of contacts; with no
                // contacts left both are 0 and the listener gets true.
                onItemAllCheckClickListener.onAllCheckChanged(getCheckedIds().size() == getContacts().size());
            }
        });
    }

    public void setOnItemAllCheckClickListener(OnItemAllCheckClickListener listener) {
        onItemAllCheckClickListener = listener;
    }

    /**
     * Sets every contact without calling the all-check listener; the headers follow because
     * convert recomputes them.
     */
    public void setAllChecked(boolean checked) {
        for (ContactBean contact : getContacts()) {
            contact.isCheck = checked;
        }
        notifyDataSetChanged();
    }

    /**
     * Ids of the checked contacts, in list order.
     */
    public List<String> getCheckedIds() {
        List<String> ids = new ArrayList<>();
        for (ContactBean contact : getContacts()) {
            if (contact.isCheck) {
                ids.add(contact.id);
            }
        }
        return ids;
    }

    /** Drops the checked contacts, and the headers left without contacts. */
    public void removeChecked() {
        // Two passes are needed because a header comes before its contacts, so whether it keeps
        // any is known only after the contacts are filtered. The first pass removes checked
        // contacts through the iterator, avoiding a ConcurrentModificationException, and collects
        // the keys of the contacts that stay.
        Set<String> letters = new HashSet<>();
        Iterator<Object> iterator = data.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof ContactBean) {
                if (((ContactBean) item).isCheck) {
                    iterator.remove();
                } else {
                    letters.add(((ContactBean) item).pinyin);
                }
            }
        }
        iterator = data.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            // A header is removed when no remaining contact has its key.
            if (item instanceof String && !letters.contains(item)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Built fresh on each call by scanning data, so it costs a full pass; isGroupChecked runs it
     * once per header bind.
     */
    private List<ContactBean> getContacts() {
        List<ContactBean> contacts = new ArrayList<>();
        for (Object item : data) {
            if (item instanceof ContactBean) {
                contacts.add((ContactBean) item);
            }
        }
        return contacts;
    }

    /**
     * True when no contact of the group is unchecked, which includes a group with no contacts.
     */
    private boolean isGroupChecked(String letter) {
        for (ContactBean contact : getContacts()) {
            if (letter.equals(contact.pinyin) && !contact.isCheck) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the types given to addItemLayout in the constructor.
        return getItem(position) instanceof String ? TYPE_GROUP : 0;
    }

    @Override
    public void onViewHolderCreated(@NonNull BaseViewHolder holder) {
        holder.addOnClickListener(R.id.check);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        if (item instanceof String) {
            // The header's box shows whether its whole group is checked.
            holder.setText(R.id.letter, (String) item).setChecked(R.id.check, isGroupChecked((String) item));
            return;
        }
        ContactBean contact = (ContactBean) item;
        // An empty name and a missing or empty phone list fall back to resource strings; several
        // numbers are joined with a comma and a space.
        holder.setText(R.id.title, TextUtils.isEmpty(contact.name) ? context.getString(R.string.no_name) : contact.name)
                .setText(R.id.size, contact.phones == null || contact.phones.isEmpty()
                        ? context.getString(R.string.no_number) : TextUtils.join(", ", contact.phones))
                .setChecked(R.id.check, contact.isCheck);
    }
}
