package app.http;

public class HttpResponse {
    public int code;
    public String msg;
}
