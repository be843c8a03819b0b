/*
 * Requests a prescription PDF by invoice and identification number. Unlike its siblings it extends
 * MBaseReq, and its service field comes preset to the queryPdf method name.
 */
package brirolin.net.req.pre_clinic;

import modulebase.net.req.MBaseReq;

//smarthos.book.ApiHosPayService.queryPdf
public class PrescriptionsPdfReq extends MBaseReq {
    public String invoicenumber;
    public String identificationnumber;
    public String service = "smarthos.book.ApiHosPayService.queryPdf";
}
