/*
 * Shared body for adding, modifying or deleting a course-of-disease entry. medicalTime travels as
 * a string, and attaList holds the attachment values.
 */
package mpat.net.req.records;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 病程的添加、删除、修改；service 由 RecordDetailsApi 选定
 */
public class RecordDetailsReq extends MBaseReq {
    public String id;
    public String patId;
    public String medicalTime;
    public String medContent;
    public List<String> attaList;
}
