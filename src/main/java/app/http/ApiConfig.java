/*
 * Constants for the network layer: the negative local error codes ApiCallback reports for failures
 * that carry no server error_code, and the whole-call timeout that ApiClient applies.
 */
package app.http;

/**
 * 网络请求配置。
 */
public class ApiConfig {

    /**
     * 常用错误码。
     */
    public static class ErrorCode {
        public static final int NO_NETWORK = -1000;     //无网络
        public static final int REQUEST_TIMEOUT = -1001;    //请求超时
        public static final int EMPTY_BODY = -1002; //null body
        public static final int PARSE_ERROR = -1003;    //解析异常
        public static final int CONNECT_TIMEOUT = -1004;    //连接超时
        public static final int SOCKET_ERROR = -1005;   //SOCKET ERROR
        public static final int UNKNOWN_ERROR = -1999;  //未知错误
    }

    /**
     * 超时时间(毫秒)
     */
    public static final long TIMEOUT_MILLIS = 60_000L;
}
