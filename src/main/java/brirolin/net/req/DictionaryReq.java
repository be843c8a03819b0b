package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * describe：字典req
 */

public class DictionaryReq extends MBaseReq {

    /**
     * Set by default, as DictionaryRequest sets only the dictionary name.
     */
    public String service = "smarthos.sys.dictionary.list";

    //字典名称
    public String dicName;
}
