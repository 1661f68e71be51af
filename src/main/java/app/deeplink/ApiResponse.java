/*
 * Pairs an integer code with any number of extra arguments, both set by the constructor.
 */
package app.deeplink;

public class ApiResponse {
    public int code;
    public Object[] args;

    public ApiResponse(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
