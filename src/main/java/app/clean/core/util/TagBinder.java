package app.clean.core.util;

import android.view.View;
import android.widget.TextView;

import com.example.cleanassistant.R;
import com.example.cleanassistant.bean.TagsBean;
import com.example.recyclerviewadapter.base.BaseViewHolder;

import java.util.List;

/**
 * A row's tag views item_tab1..3 show its first three tags; one with no tag is hidden.
 */
public class TagBinder {
    private static final int[] TAG_VIEWS = {R.id.item_tab1, R.id.item_tab2, R.id.item_tab3};

    public static void bind(List<TagsBean> tags, BaseViewHolder holder) {
        for (int i = 0; i < TAG_VIEWS.length; i++) {
            TextView view = holder.getView(TAG_VIEWS[i]);
            boolean shown = tags != null && i < tags.size();
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                view.setText(tags.get(i).getTag_name());
            }
        }
    }

    /** Every row type has its tags in the same views. */
    public static void bind(List<TagsBean> tags, int type, BaseViewHolder holder) {
        bind(tags, holder);
    }
}
