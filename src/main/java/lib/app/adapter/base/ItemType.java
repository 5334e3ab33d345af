package lib.app.adapter.base;

/**
 * The item layout an adapter inflates for one view type.
 */
public class ItemType {
    public int layout;
    public int type;

    public ItemType(int layout, int type) {
        this.layout = layout;
        this.type = type;
    }
}
