package brirolin.net.res.service;

import java.util.List;

import modulebase.net.res.MBaseResult;

public class HelperChatsRes  extends MBaseResult {

    public List<ConsultMessageDTO> list;
    public String obj;
}
