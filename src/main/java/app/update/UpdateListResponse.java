/*
 * HttpResponse whose data field carries an UpdateList, which is null until set.
 */
package app.update;

import app.http.HttpResponse;

public class UpdateListResponse extends HttpResponse {
    public UpdateList data;

    public UpdateList getData() {
        return data;
    }

    public void setData(UpdateList data) {
        this.data = data;
    }

}
