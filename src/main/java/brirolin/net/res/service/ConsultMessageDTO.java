package brirolin.net.res.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import brirolin.net.res.consult1.ConsultMessage;

import modulebase.data.SysAttachment;
import modulebase.net.res.pat.UserPat;
import modulebase.net.res.user.Doc;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultMessageDTO {

    public ConsultMessage consultMessage;
    public List<SysAttachment> attaList;
    public UserPat userPat;
    public Doc userDocVo;
}
