/*
 * Reads videos, audio, files and contacts from the device's content providers and turns each row
 * into a bean. The three file lists share one query path: a caller picks a content URI and an
 * optional filter, and queryFiles maps the four FILE_COLUMNS of each row through a constructor
 * reference. Contacts take two queries, phone numbers first, grouped by contact id, then the
 * contacts themselves. Nothing is cached, so every call queries anew.
 */
package app.clean.core.data.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.example.cleanassistant.manger.phone.bean.ContactBean;
import com.example.cleanassistant.manger.phone.bean.FileBean;
import com.example.cleanassistant.manger.phone.bean.Music;
import com.example.cleanassistant.manger.phone.bean.Video;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Media, files and contacts read through the content resolver.
 */
public class ContactsProvider {
    /**
     * The order here fixes the cursor indexes queryFiles reads: 0 name, 1 path, 2 size in bytes, 3
     * modification time.
     */
    private static final String[] FILE_COLUMNS = {MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};

    /**
     * Lets one query method build Video, Music or FileBean from the same four columns.
     */
    private interface BeanFactory<T> {
        T create(String title, String path, long size, long time);
    }

    private final ContentResolver resolver;

    private ContactsProvider(Context context) {
        resolver = context.getContentResolver();
    }

    /** Holds only the resolver, so each call makes a new one. */
    public static ContactsProvider getInstance(Context context) {
        return new ContactsProvider(context);
    }

    public List<Video> getVideos() {
        return queryFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, Video::new);
    }

    public List<Music> getMusic() {
        return queryFiles(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, Music::new);
    }

    /** type 1: apk files; -1: all files. */
    public List<FileBean> getFiles(int type) {
        Uri uri = MediaStore.Files.getContentUri("external");
        // Any type other than 1 lists all files, not only -1.
        if (type == 1) {
            // Matches paths ending in .apk, such as /sdcard/Download/a.apk; the percent sign
            // stands for any prefix.
            return queryFiles(uri, MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%.apk"}, FileBean::new);
        }
        return queryFiles(uri, null, null, FileBean::new);
    }

    private <T> List<T> queryFiles(Uri uri, String selection, String[] args, BeanFactory<T> factory) {
        List<T> files = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, FILE_COLUMNS, selection, args, null)) {
            // A null cursor ends the loop at once and yields an empty list, and try-with-resources
            // skips closing a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // date_modified is in seconds.
                files.add(factory.create(cursor.getString(0), cursor.getString(1), cursor.getLong(2),
                        cursor.getLong(3) * 1000));
            }
        }
        return files;
    }

    public List<ContactBean> getContacts() {
        Map<String, List<String>> phones = new HashMap<>();
        // Phones are read first so each contact below can be given its numbers by id in one pass.
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // A contact with two numbers comes back as two rows with the same id, and both
                // numbers land in one list, in cursor order.
                List<String> numbers = phones.get(cursor.getString(0));
                if (numbers == null) {
                    numbers = new ArrayList<>();
                    phones.put(cursor.getString(0), numbers);
                }
                numbers.add(cursor.getString(1));
            }
        }
        List<ContactBean> contacts = new ArrayList<>();
        try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME},
                null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                ContactBean contact = new ContactBean();
                contact.id = cursor.getString(0);
                contact.name = cursor.getString(1);
                // A contact without any phone row gets an empty list rather than null.
                contact.phones = phones.containsKey(contact.id) ? phones.get(contact.id) : new ArrayList<>();
                contact.pinyin = initialOf(contact.name);
                contacts.add(contact);
            }
        }
        return contacts;
    }

    public void deleteContact(String id) {
        // Deletes every raw contact whose contact id equals id; how many rows were deleted is not
        // checked.
        resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                ContactsContract.RawContacts.CONTACT_ID + "=?", new String[]{id});
    }

    /** The upper-case initial of the name's first letter (a Chinese character by its pinyin); "#" otherwise. */
    private static String initialOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = name.charAt(0);
        // For 张 this gives readings such as zhang1, so first becomes z; a Latin letter or digit
        // has no reading and keeps its own character.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyins != null && pinyins.length > 0) {
            first = pinyins[0].charAt(0);
        }
        first = Character.toUpperCase(first);
        // So 张三 gives Z, alice gives A, and 1abc gives #.
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
