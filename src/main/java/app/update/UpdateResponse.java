/*
 * Top-level update reply as Gson parses it: data and conf sit beside the inherited code and msg,
 * and either one is null when its key is absent.
 */
package app.update;

import app.http.HttpResponse;

public class UpdateResponse extends HttpResponse {
    public UpdateData data;
    public UpdateConf conf;

    public UpdateConf getConf() {
        return conf;
    }

    public UpdateData getData() {
        return data;
    }

    public void setConf(UpdateConf conf) {
        this.conf = conf;
    }

    public void setData(UpdateData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The null branch avoids calling toString on missing data and prints an empty data=
        // instead.
        return data == null ? "UpdateResponse{" +
                "data=" +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}' : "UpdateResponse{" +
                "data=" + data.toString() +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
