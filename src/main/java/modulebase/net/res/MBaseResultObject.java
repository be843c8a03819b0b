/*
 * Extends the base envelope with a generic payload: one obj plus several lists of the same type T,
 * each null unless present in the JSON.
 */
package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 数据泛型解析实体基类
 */
@JsonIgnoreProperties(ignoreUnknown = true)//忽略多余字段
public class MBaseResultObject<T> extends MBaseResult {

    public T obj;
    public List<T> list;
    public List<T> diagnosisList;
    public List<T> drugList;
    public List<T> drugEntityList;
    public List<T> pharmacyList;
    public List<T> recordList;
}
