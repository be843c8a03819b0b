package brirolin.net.res.service;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceRes {
    public int waitReplyNoReadNum;
    public int noReadNum;
    public int haveNoReadNum;
    public int endNoReadNum;
}
