/*
 * 平台替身: 代替宿主平台的业务异常。
 */
package kd.bos.exception;

public class KDBizException extends RuntimeException {
    public KDBizException(String message) {
        super(message);
    }
}
