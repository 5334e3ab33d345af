/*
 * Wraps a list of UpdateItem that starts empty, though setList can replace it with null.
 */
package app.update;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateList implements Serializable{
    public ArrayList<UpdateItem> list = new ArrayList<>();

    public ArrayList<UpdateItem> getList() {
        return list;
    }

    public void setList(ArrayList<UpdateItem> list) {
        this.list = list;
    }
}
