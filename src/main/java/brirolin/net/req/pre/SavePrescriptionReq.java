/*
 * Bundles the chosen drugs (GetDurgListRes.DrugObj items), the diagnosis strings and the consult,
 * consulter and doctor ids for saving one prescription.
 */
package brirolin.net.req.pre;

import java.util.ArrayList;

import brirolin.net.res.pre.GetDurgListRes;

import modulebase.net.req.MBasePageReq;

//保存处方
public class SavePrescriptionReq extends MBasePageReq {
    public ArrayList<GetDurgListRes.DrugObj> drugList;
    public String consultInfoId;
    public String consulterId;
    public String docId;
    public ArrayList<String> diagnosisList;
}
