/*
 * Generic response envelope whose result stays an untyped Object, so callers must cast or convert
 * it to the expected shape.
 */
package dranodor.net.res.to_duty;

public class BaseNormalRes {
    /**
     * success : true
     * message : 获取对应列表成功！
     * code : 200
     * result : [["2017-04","2017-05","2017-06","2017-07"],["[3, 19, 43,65,1, 22]"]]
     * timestamp : 1614248148340
     */

    public boolean success;
    public String message;
    public int code;
    public Object result;
    public String timestamp;
}
