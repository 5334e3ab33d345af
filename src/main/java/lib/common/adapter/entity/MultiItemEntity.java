package lib.common.adapter.entity;

/**
 * A list item that tells which of its adapter's item layouts shows it.
 */
public interface MultiItemEntity {

    int getItemType(int position);
}
